/*
 * Bridges LibVLC renderer discoverer callbacks to the static RendererConnector.onRendererEvent
 * handler, pairing each event with the connector given at construction.
 */
package common;

import org.videolan.libvlc.RendererDiscoverer;

import chromecast.vlc.RendererConnector;

/**
 * Passes the events of the renderer discoverers to their RendererConnector.
 */
public final class RendererEventListener implements RendererDiscoverer.EventListener {
    private final RendererConnector connector;

    public RendererEventListener(RendererConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onEvent(RendererDiscoverer.Event event) {
        // No filtering happens here; every event type reaches the connector.
        RendererConnector.onRendererEvent(connector, event);
    }
}

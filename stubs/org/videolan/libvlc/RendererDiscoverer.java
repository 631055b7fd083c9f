// Stand-in for the native libVLC engine (org.videolan.libvlc): renderer discovery. The engine's
// discovery service is listed and can be started, but with no network renderer support it finds
// none, so no ItemAdded event is ever raised.
package org.videolan.libvlc;

import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.interfaces.ILibVLC;

public class RendererDiscoverer {
    private final ILibVLC libVLC;
    private final String name;
    private EventListener listener;
    private volatile boolean started;

    public static final class Description {
        public final String name;
        public final String longName;

        private Description(String name, String longName) {
            this.name = name;
            this.longName = longName;
        }
    }

    public static class Event extends AbstractVLCEvent {
        public static final int ItemAdded = 0x502;
        public static final int ItemDeleted = 0x503;

        private final RendererItem item;

        Event(int type, RendererItem item) {
            super(type);
            this.item = item;
        }

        public RendererItem getItem() {
            return item;
        }
    }

    public interface EventListener extends AbstractVLCEvent.Listener<Event> {
    }

    public static Description[] list(ILibVLC libVLC) {
        // The list here is fixed and ignores the engine argument, whereas libVLC asks the native
        // engine for its discovery services.
        return new Description[]{new Description("microdns_renderer", "mDNS renderers")};
    }

    public RendererDiscoverer(ILibVLC libVLC, String name) {
        this.libVLC = libVLC;
        this.name = name;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public boolean start() {
        if (libVLC.isReleased()) {
            return false;
        }
        // Only a flag is set here, whereas libVLC starts native discovery.
        started = true;
        return true;
    }

    public void stop() {
        started = false;
    }

    @Override
    public String toString() {
        return name + (started ? " started" : "");
    }
}

/*
 * Gates player events by host: a player passed to accept reaches the wrapped consumer only while
 * the stored host is, by reference, the service's active player, and events for any other host are
 * dropped.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.core.util.Consumer;

public final class ActiveControllerConsumer implements Consumer {
    public final PlaybackService.PlayerEventReceiver service;
    public final VideoHost activity;
    public final Consumer delegate;

    public ActiveControllerConsumer(PlaybackService.PlayerEventReceiver playbackService,
                                    VideoHost videoHost,
                                    Consumer consumer) {
        service = playbackService;
        activity = videoHost;
        delegate = consumer;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        // Accepting anything but a BasePlayer fails here with a ClassCastException.
        BasePlayer player = (BasePlayer) obj;
        // only forward while this host is the active one
        if (activity == service.service.activePlayer) {
            delegate.accept(player);
        }
    }
}

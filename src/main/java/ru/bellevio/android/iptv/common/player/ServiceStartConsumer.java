/*
 * Reacts to whether casting started: when it did not, the service starts locally with the stored
 * decoder type and start parameters.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.core.util.Consumer;

import app.playback2.StreamSettings;

public final class ServiceStartConsumer implements Consumer {
    public final PlaybackService.CastCallback service;
    public final StreamSettings.DecoderType state;
    public final PlayerStartParams params;

    public ServiceStartConsumer(PlaybackService.CastCallback playbackService,
                                StreamSettings.DecoderType decoderType,
                                PlayerStartParams playerStartParams) {
        service = playbackService;
        state = decoderType;
        params = playerStartParams;
    }

    @Override
    public final void accept(Object object) {
        // Unboxing means the accepted value must be a non-null Boolean; true leaves everything as
        // it is.
        Boolean started = (Boolean) object;
        // casting did not start: play locally instead
        if (!started) {
            this.service.service.startWithType(this.state, false);
            // The parameters are stored on the service before the player is started with them.
            this.service.service.startParams = this.params;
            this.service.service.player.startInternal(this.params);
        }
    }
}

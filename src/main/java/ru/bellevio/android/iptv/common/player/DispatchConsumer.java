/*
 * Turns one accepted value into one of four actions chosen by the kind code fixed at construction.
 * Kind 0 delivers a service request, kind 1 registers a playback listener, kind 2 shows track info
 * on a video activity, and any other kind detaches the activity.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.core.util.Consumer;

import app.playback2.StreamSettings;

public final class DispatchConsumer
        implements Consumer {
    public final int kind;
    public final Object target;

    public DispatchConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        // Both the stored target and the accepted value are cast according to the kind, so a value
        // of the wrong type for that kind throws ClassCastException inside accept.
        switch (kind) {
            case 0 -> ServiceRequest.deliver(
                    (ServiceRequest) target,
                    (PlaybackService) value);
            case 1 -> ((PlaybackService) value)
                    .addPlaybackListener((MediaControllerFragment) target);
            case 2 -> ((VideoActivity) value)
                    .showTrackInfo((StreamSettings.DecoderType) target);
            // Any kind other than 0, 1 or 2 tells the service that the activity is destroyed.
            default -> ((PlaybackService) value)
                    .detachActivity((VideoActivity) target);
        }
    }
}

package ru.bellevio.android.iptv.common.player;

import androidx.core.util.Consumer;

import app.playback2.StreamSettings;

/**
 * One Consumer for several callbacks. kind decides how target and value are cast, and a mismatch
 * throws ClassCastException.
 */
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
        switch (kind) {
            case 0 -> PlaybackServiceConnector.PendingRequest.deliver(
                    (PlaybackServiceConnector.PendingRequest) target,
                    (PlaybackService) value);
            case 1 -> ((PlaybackService) value)
                    .addListener((MediaControllerFragment) target);
            case 2 -> ((VideoActivity) ((VideoHost) value).getActivity())
                    .applyDecoderType((StreamSettings.DecoderType) target);
            // Any kind other than 0, 1 or 2 registers target as the activity.
            default -> ((PlaybackService) value)
                    .registerActivity((VideoActivity) target);
        }
    }
}

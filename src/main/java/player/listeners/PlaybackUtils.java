package player.listeners;

import playback.service.PlaybackState;

public final class PlaybackUtils {
    private PlaybackUtils() {
    }

    /**
     * A stream without a known duration is live.
     */
    public static boolean isLive(PlaybackState state) {
        return state.getDuration() <= 0;
    }
}

/*
 * Stores the latest position and duration from a RemoteMediaClient progress listener and exposes
 * them as PlaybackState. Both are -1 before the first update and after reset.
 */
package app.cast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import player.listeners.PlaybackUtils;
import playback.service.PlaybackState;

public final class ProgressTracker implements PlaybackState, RemoteMediaClient.ProgressListener {
    private long position = -1L;
    private long duration = -1L;

    @Override
    public final void onProgressUpdated(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }

    @Override
    public final boolean isPlaying() {
        // Decided by PlaybackUtils.isLive on this state, not by the remote player state.
        return PlaybackUtils.isLive(this);
    }

    final void reset() {
        duration = -1L;
        position = -1;
    }

    @Override
    public final long getDuration() {
        return duration;
    }

    @Override
    public final long getPosition() {
        return position;
    }
}

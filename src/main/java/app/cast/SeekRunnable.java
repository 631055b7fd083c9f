/*
 * Main-thread task queued by CastPlayer.doSeek that seeks the player's remote client to the stored
 * position.
 */
package app.cast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class SeekRunnable implements Runnable {
    public final CastPlayer player;
    public final long position;

    public SeekRunnable(final CastPlayer player, final long position) {
        this.player = player;
        this.position = position;
    }

    @Override
    public final void run() {
        final CastPlayer player = this.player;
        final long position = this.position;
        // The client is read when the task runs, not when it was queued, so a session that ended
        // in between turns this into a no-op.
        final RemoteMediaClient remoteMediaClient = player.remoteMediaClient;
        if (remoteMediaClient != null) {
            remoteMediaClient.seek(position);
        }
    }
}

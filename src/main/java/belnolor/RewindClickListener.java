package belnolor;

import android.view.View;

import com.google.android.gms.cast.framework.media.d_2;

/**
 * Moves the remote position back by a fixed 30 s step from the current g() value.
 */
final class RewindClickListener implements View.OnClickListener {
    final PlayerControls controls;
    final long seekIntervalMs;

    RewindClickListener(final PlayerControls controls) {
        this.controls = controls;
        seekIntervalMs = 30000L;
    }

    @Override
    public final void onClick(final View view) {
        final d_2 remoteMediaClient = this.controls.getRemoteMediaClient();
        if(remoteMediaClient == null || !remoteMediaClient.o()) {
            return;
        }
        // Only the d0() branch applies a floor; the else branch subtracts with no lower bound.
        if(remoteMediaClient.d0()) {
            // Do not seek before the start of the seekable range
            final long position = remoteMediaClient.g();
            final PlaybackTimeline timeline = this.controls.timeline;
            final long minOffset = timeline.getMinSeekOffset();
            // Example: position 20000, base 0, min offset 5000 gives max(-10000, 5000) = 5000.
            remoteMediaClient.E(Math.max(position - seekIntervalMs, timeline.getBasePosition() + minOffset));
        } else {
            remoteMediaClient.E(remoteMediaClient.g() - seekIntervalMs);
        }
    }
}

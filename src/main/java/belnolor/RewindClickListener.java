/*
 * Moves remote Cast playback 30 seconds back when clicked. For live streams the target is raised
 * to the start of the seekable range, which comes from PlayerControls.timeline.
 */
package belnolor;

import android.view.View;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

final class RewindClickListener implements View.OnClickListener {
    final PlayerControls controls;
    final long seekIntervalMs;

    RewindClickListener(final PlayerControls controls) {
        this.controls = controls;
        seekIntervalMs = 30000L;
    }

    @Override
    public final void onClick(final View view) {
        final RemoteMediaClient remoteMediaClient = this.controls.getRemoteMediaClient();
        // Without a client or an active media session the click is ignored.
        if(remoteMediaClient == null || !remoteMediaClient.hasMediaSession()) {
            return;
        }
        if(remoteMediaClient.isLiveStream()) {
            // Do not seek before the start of the seekable range
            final long position = remoteMediaClient.getApproximateStreamPosition();
            final PlaybackTimeline timeline = this.controls.timeline;
            final long minOffset = timeline.getMinSeekOffset();
            // The floor is base position plus min offset. For example, position 40000, base 20000
            // and min offset 0 give max(10000, 20000) = 20000.
            remoteMediaClient.seek(Math.max(position - seekIntervalMs, timeline.getBasePosition() + minOffset));
        } else {
            remoteMediaClient.seek(remoteMediaClient.getApproximateStreamPosition() - seekIntervalMs);
        }
    }
}

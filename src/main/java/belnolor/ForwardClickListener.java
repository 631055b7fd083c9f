/*
 * Moves remote Cast playback 30 seconds ahead when clicked. For live streams the target is capped
 * at the end of the seekable range, which comes from PlayerControls.timeline.
 */
package belnolor;

import android.view.View;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

final class ForwardClickListener implements View.OnClickListener {
    final PlayerControls controls;
    final long seekIntervalMs;

    ForwardClickListener(final PlayerControls controls) {
        this.controls = controls;
        seekIntervalMs = 30000L;
    }

    @Override
    public final void onClick(final View view) {
        final RemoteMediaClient remoteMediaClient = this.controls.getRemoteMediaClient();
        // Without a client or an active media session the click is ignored, so nothing is sent
        // before casting starts.
        if(remoteMediaClient == null || !remoteMediaClient.hasMediaSession()) {
            return;
        }
        if(remoteMediaClient.isLiveStream()) {
            // Do not seek past the end of the seekable range
            final long position = remoteMediaClient.getApproximateStreamPosition();
            final PlaybackTimeline timeline = this.controls.timeline;
            final long maxOffset = timeline.getMaxSeekOffset();
            // The cap is base position plus max offset. For example, position 100000, base 20000
            // and max offset 90000 give min(130000, 110000) = 110000.
            remoteMediaClient.seek(Math.min(position + seekIntervalMs, timeline.getBasePosition() + maxOffset));
        } else {
            remoteMediaClient.seek(remoteMediaClient.getApproximateStreamPosition() + seekIntervalMs);
        }
    }
}

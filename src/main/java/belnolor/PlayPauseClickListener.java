/*
 * Toggles play and pause on the Cast RemoteMediaClient that PlayerControls currently supplies.
 */
package belnolor;

import android.view.View;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

final class PlayPauseClickListener implements View.OnClickListener {
    final PlayerControls controls;
    PlayPauseClickListener(final PlayerControls controls) {
        this.controls = controls;
    }

    @Override
    public final void onClick(final View view) {
        final RemoteMediaClient remoteMediaClient = this.controls.getRemoteMediaClient();
        // Returns early when there is no client or no media session, so togglePlayback is only
        // reached once a session exists.
        if(remoteMediaClient == null || !remoteMediaClient.hasMediaSession()) {
            return;
        }
        remoteMediaClient.togglePlayback();
    }
}

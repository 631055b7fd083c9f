/*
 * Declares what a video screen must give playback code: its surface and surface manager, the info
 * text view, the dialog repository, finishing and picture-in-picture state, posting to the UI
 * thread, hiding controls, and a listener told whether controls are shown.
 */
package ru.bellevio.android.iptv.common.player;

import android.view.SurfaceView;
import android.widget.TextView;

import app.dialog.DeferredDialogManager;
import app.player.internal.VideoSurfaceManager;

import ru.bellevio.android.iptv.common.PlaylistActions;

public interface VideoHost extends PlaylistActions {

    interface ControlsVisibilityListener {

        void onControlsVisibilityChanged(boolean controlsShown);
    }

    SurfaceView getSurfaceView();
    VideoSurfaceManager getPlayerState();
    boolean isFinishing();
    TextView getInfoView();

    void runOnUiThread(Runnable runnable);
    @Override
    DeferredDialogManager getRepository();
    void finish();
    boolean isInPictureInPictureMode();
    ControlsVisibilityListener getGestureHandler();
    void hideControls();
}

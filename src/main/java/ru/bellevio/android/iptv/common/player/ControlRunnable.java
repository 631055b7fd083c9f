/*
 * Runs one of three unrelated actions, chosen by an integer kind fixed at construction, and casts
 * the untyped target to the type that branch needs.
 */
package ru.bellevio.android.iptv.common.player;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;

/**
 * kind 0 enables the aspect ratio button, and kind 1 hands the callback to the remote media
 * client. Any other kind raises the player volume.
 */
public final class ControlRunnable implements Runnable {

    /**
     * Selects the branch in run(). A target of the wrong type for its kind fails with
     * ClassCastException only when run() executes.
     */
    public final int kind;
    public final Object target;

    public ControlRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MediaControllerView.PlaybackListener playbackListener = (MediaControllerView.PlaybackListener) target;
                playbackListener.view.aspectRatioButton.setEnabled(true);
                break;
            case 1:
                PlaybackService.CastCallback callback = (PlaybackService.CastCallback) target;
                com.google.android.gms.cast.framework.media.RemoteMediaClient remoteMediaClient = ChromecastService.getInstance(callback.service).getRemoteMediaClient();
                if (remoteMediaClient != null) {
                    // Removes the callback from the remote media client's queue. When there is no
                    // remote client, the step is skipped.
                    remoteMediaClient.getMediaQueue().unregisterCallback(callback);
                }
                break;
            default:
                BasePlayer basePlayer = (BasePlayer) target;
                basePlayer.increaseVolume();
                break;
        }
    }

}

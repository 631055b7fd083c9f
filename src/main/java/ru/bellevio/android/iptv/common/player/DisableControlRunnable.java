/*
 * Disables the aspect ratio button of the view held by a MediaControllerView.PlaybackListener
 * target. Any other target type fails with ClassCastException in run().
 */
package ru.bellevio.android.iptv.common.player;

public final class DisableControlRunnable implements Runnable {
    public final Object target;

    public DisableControlRunnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        MediaControllerView.PlaybackListener playbackListener = (MediaControllerView.PlaybackListener) target;
        playbackListener.view.aspectRatioButton.setEnabled(false);
    }

}

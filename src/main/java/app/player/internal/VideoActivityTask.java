/*
 * A Runnable that, for the held VideoActivity, updates the cast state when kind is 0 and hides the
 * overlay for any other kind.
 */
package app.player.internal;

import ru.bellevio.android.iptv.common.player.VideoActivity;

public final class VideoActivityTask implements Runnable {

    public final int kind;
    public final VideoActivity activity;

    public VideoActivityTask(VideoActivity videoActivity, int n) {
        this.kind = n;
        this.activity = videoActivity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                VideoActivity.updateCastState(activity);
                break;
            default:
                VideoActivity.hideOverlay(activity);
                break;
        }
    }
}

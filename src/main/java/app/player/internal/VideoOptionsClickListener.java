package app.player.internal;

import android.view.MenuItem;

import ru.bellevio.android.iptv.common.player.VideoActivity;

/**
 * Forwards a subtitle menu click to the activity and returns true, marking it handled.
 */
public final class VideoOptionsClickListener implements MenuItem.OnMenuItemClickListener {
    public final VideoActivity activity;

    public VideoOptionsClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        VideoActivity.applyAudioMenuChoice(this.activity, menuItem);
        return true;
    }
}

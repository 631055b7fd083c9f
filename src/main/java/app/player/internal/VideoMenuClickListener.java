package app.player.internal;

import android.view.MenuItem;

import ru.bellevio.android.iptv.common.player.VideoActivity;

/**
 * Forwards an audio track menu click to the activity and returns true, so the click counts as
 * handled.
 */
public final class VideoMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final VideoActivity activity;

    public VideoMenuClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        VideoActivity.applyMenuChoice(this.activity, menuItem);
        return true;
    }
}

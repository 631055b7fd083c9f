/*
 * Schedule screen for one channel, started through launch with a title, playlist id and channel id
 * as intent extras. Its content is a ScheduleFragment, and its ads come from
 * AdsSinglePaneActivity.
 */
package ru.bellevio.android.iptv;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import ru.bellevio.android.iptv.common.tvg.ScheduleFragment;
import ru.bellevio.android.iptv.common.util.ThemeUtils;

public class ScheduleActivity extends AdsSinglePaneActivity {

    @Override
    public final void applyTheme() {
        ThemeUtils.applyNoActionBarTheme(this);
    }

    public static void launch(Context context, String streamUrl, long playlistId, long channelId) {
        final Intent intent = new Intent(context, ScheduleActivity.class);
        // The passed text goes under the standard title extra key, and "_id" carries the channel
        // id.
        intent.putExtra("android.intent.extra.TITLE", streamUrl);
        intent.putExtra("playlist_id", playlistId);
        intent.putExtra("_id", channelId);

        context.startActivity(intent);
    }

    @Override
    protected final Fragment createContentFragment() {
        return new ScheduleFragment();
    }
}

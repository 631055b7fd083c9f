/*
 * Callback that, once a Playlist is delivered, starts the stored Intent from the stored Activity
 * through ActivityLauncher; the delivered playlist itself is not read.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.content.Intent;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.data.Playlist;

public final class PlaylistIntentConsumer implements Consumer<Playlist> {

    public final Activity activity;
    public final Intent intent;

    public PlaylistIntentConsumer(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void accept(Playlist playlist) {
        ActivityLauncher.startInternalActivity(activity, intent);
    }
}

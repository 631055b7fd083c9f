/*
 * A Callable that reads the highest channel number for the given key from the app database's
 * channel DAO.
 */
package app.player.internal;

import android.content.Context;

import java.util.concurrent.Callable;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.player.MediaControllerFragment;

public final class LookupCallable implements Callable {

    public final Context context;
    public final Long key;

    public LookupCallable(Context context, Long key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public Object call() {
        var context = this.context;
        var key = this.key;
        var requestNone = MediaControllerFragment.REQUEST_NONE;

        // Runs on whatever thread invokes call, and gets the database instance from the context on
        // each call.
        return AppDatabase.getInstance(context).channelDao().getMaxChannelNumber(key);
    }
}

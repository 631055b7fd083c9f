/*
 * Runs on its own thread and removes the cached guide data downloaded from one URL, but only when
 * no guide source in the database still uses that URL.
 */
package app.epg;

import android.content.Context;

import app.tvg.cache.TvgCacheRepository;
import ru.bellevio.android.iptv.common.data.AppDatabase;

final class ClearSourcesThread extends Thread {
    final Context context;
    final String sourceUrl;

    ClearSourcesThread(Context context, String sourceUrl) {
        super("clearTvgSources");
        this.context = context;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public final void run() {
        if (!AppDatabase.getInstance(context).tvgSourceDao().existsByUrl(sourceUrl)) {
            Context context = this.context;
            new TvgCacheRepository(context).deleteByUrl(sourceUrl);
        }
    }
}

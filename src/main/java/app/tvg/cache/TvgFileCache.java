/*
 * Resolves per-source cache files inside a tvg folder of the app's external cache directory,
 * naming each file after the CacheStamp id; for example, stamp 42 maps to tvg/42.
 */
package app.tvg.cache;

import android.content.Context;

import java.io.File;

public final class TvgFileCache {

    private final File cacheDir;

    public TvgFileCache(Context context) {
        cacheDir = ensureCacheDir(context);
    }

    public static File ensureCacheDir(Context context) {
        File cache = context.getExternalCacheDir();
        // Without external cache storage the directory is null, and fileFor then returns null for
        // every stamp.
        if (cache == null) {
            return null;
        }

        File tvg = new File(cache, "tvg");
        if (!tvg.exists()) {
            //noinspection ResultOfMethodCallIgnored
            tvg.mkdirs();
        }
        return tvg;
    }

    public File fileFor(CacheStamp stamp) {
        return cacheDir == null ? null : new File(cacheDir, String.valueOf(stamp.getId()));
    }
}

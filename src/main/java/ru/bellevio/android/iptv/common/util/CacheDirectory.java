package ru.bellevio.android.iptv.common.util;

import android.content.Context;

import java.io.File;

/**
 * The folder of the channel icon cache, inside the application's cache folder.
 */
public final class CacheDirectory {

    private CacheDirectory() {
    }

    public static File get(Context context) {
        File dir = new File(context.getCacheDir(), "icons");
        if (!dir.exists())
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        return dir;
    }
}

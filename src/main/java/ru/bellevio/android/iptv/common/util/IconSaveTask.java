package ru.bellevio.android.iptv.common.util;

import android.net.Uri;

import androidx.core.util.Consumer;

import com.squareup.picasso.Picasso;

/**
 * Drops the fixed uri from the cache of every image loader it receives, so the new icon is loaded.
 */
public final class IconSaveTask implements Consumer<Picasso> {

    public final Uri uri;

    public IconSaveTask(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void accept(Picasso picasso) {
        // runWithImageLoader passes null before the loader exists; nothing is cached then.
        if (picasso != null)
            picasso.invalidate(this.uri);
    }
}

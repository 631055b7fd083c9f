package ru.bellevio.android.iptv.common.util;

import android.net.Uri;

import androidx.core.util.Consumer;

import tvg.TvgResult;

/**
 * Hands the fixed uri to every TvgResult it receives.
 */
public final class IconSaveTask implements Consumer<TvgResult> {

    public final Uri uri;

    public IconSaveTask(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void accept(TvgResult tvgResult) {
        tvgResult.handleUri(this.uri);
    }
}

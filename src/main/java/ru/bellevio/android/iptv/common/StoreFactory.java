package ru.bellevio.android.iptv.common;

import android.content.Context;

import app.icons.IconLoader;
import tvg.TvgResult;

/**
 * Creates IconLoader instances from a context and wraps TvgResult callbacks for the caller.
 */
public interface StoreFactory {

    IconLoader createStore(Context context);

    IconLoader createDatabase(Context context);

    TvgResult.Callback wrapListener(TvgResult.Callback source);
}

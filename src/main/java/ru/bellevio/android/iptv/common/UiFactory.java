package ru.bellevio.android.iptv.common;

import android.content.Context;

import app.icons.DefaultIconLoader;
import app.icons.IconLoader;
import ru.bellevio.android.iptv.common.leanback.ChannelIconPresenter;
import tvg.TvgResult;

/**
 * Default factory: icons via ChannelIconPresenter, database via DefaultIconLoader, and listeners
 * passed through unchanged.
 */
final class UiFactory implements StoreFactory {

    @Override
    public final IconLoader createStore(Context context) {
        return new ChannelIconPresenter(context);
    }

    @Override
    public final TvgResult.Listener wrapListener(TvgResult.Listener listener) {
        return listener;
    }

    @Override
    public final IconLoader createDatabase(Context context) {
        return new DefaultIconLoader(context);
    }
}

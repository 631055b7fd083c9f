/*
 * Package-private default returned by IptvApplication.createUiFactory. Each create method returns
 * a new loader per call.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;

import app.icons.DefaultIconLoader;
import app.icons.IconLoader;
import ru.bellevio.android.iptv.common.leanback.ChannelIconPresenter;
import com.squareup.picasso.Picasso;

/**
 * Default factory: icons via ChannelIconPresenter, database via DefaultIconLoader, and builders
 * passed through unchanged.
 */
final class UiFactory implements StoreFactory {

    @Override
    public final IconLoader createStore(Context context) {
        return new ChannelIconPresenter(context);
    }

    @Override
    public final Picasso.Builder wrapListener(Picasso.Builder listener) {
        return listener;
    }

    @Override
    public final IconLoader createDatabase(Context context) {
        return new DefaultIconLoader(context);
    }
}

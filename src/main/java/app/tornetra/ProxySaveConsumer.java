/*
 * Callback that makes the TorneTra it receives the selected proxy through ProxyPrefs.saveProxy.
 */
package app.tornetra;

import android.content.Context;

import androidx.core.util.Consumer;

import app.channel.dao.TorneTra;

public final class ProxySaveConsumer implements Consumer {
    public final Context context;

    public ProxySaveConsumer(Context context) {
        this.context = context;
    }

    @Override
    public final void accept(Object p) {
        // Consumer is used raw, so the argument is cast, and a non-TorneTra value throws
        // ClassCastException.
        ProxyPrefs.saveProxy(context, ((TorneTra) p).getId(), ((TorneTra) p).getHost(), ((TorneTra) p).getPort(), ((TorneTra) p).getType());
    }
}

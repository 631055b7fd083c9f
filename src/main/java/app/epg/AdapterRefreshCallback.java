/*
 * Handler callback that redraws the sources list: message code 22, which SourcesAdapter posts when
 * import states change, calls notifyDataSetChanged, and every message is reported handled.
 */
package app.epg;

import android.os.Handler;
import android.os.Message;

import java.util.Objects;

public final class AdapterRefreshCallback implements Handler.Callback {
    public final EpgSourcesFragment.SourcesAdapter adapter;

    public AdapterRefreshCallback(EpgSourcesFragment.SourcesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean handleMessage(Message message) {
        var adapter = this.adapter;
        Objects.requireNonNull(adapter);
        if (message.what == 22) {
            adapter.notifyDataSetChanged();
        }
        return true;
    }
}

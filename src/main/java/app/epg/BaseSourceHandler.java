/*
 * Abstract base holding a Context; subclasses receive loaded ChannelProgress arrays and implement
 * refresh.
 */
package app.epg;

import android.content.Context;

public abstract class BaseSourceHandler {

    protected final Context context;

    protected BaseSourceHandler(Context context) {
        this.context = context;
    }

    public abstract void onSourcesLoaded(ChannelProgress[] channelProgresses);

    public abstract void refresh();
}

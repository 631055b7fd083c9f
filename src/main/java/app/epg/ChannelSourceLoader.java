/*
 * Background loader that reads one channel's details by id and builds the request for playing it.
 * It caches the last delivered result so that a restart redelivers it without touching the
 * database.
 */
package app.epg;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import app.channel.dao.ChannelDetails;
import app.playback2.PlaybackRequest;
import app.playback2.StreamResolver;
import ru.bellevio.android.iptv.common.data.AppDatabase;

/**
 * Loads a channel's details from the database and resolves its playback request.
 */
public final class ChannelSourceLoader extends AsyncTaskLoader {
    private ChannelSource data;
    private final long channelId;

    public ChannelSourceLoader(Context context, long channelId) {
        super(context);
        this.channelId = channelId;
    }

    @Override
    public final void deliverResult(Object object) {
        // Cached here so onStartLoading can redeliver it. A null result is cached too, and it
        // makes the next start load again.
        this.data = (ChannelSource) object;
        super.deliverResult(data);
    }

    @Override
    public final Object loadInBackground() {
        final ChannelDetails details = AppDatabase.getInstance(getContext()).channelDao()
                .getChannelDetails(channelId);
        // A channel that is no longer stored has no source; the loader's caller then shows no
        // schedule.
        if (details == null) {
            return null;
        }
        final PlaybackRequest source = StreamResolver.createChannelData(getContext(), details,
                null, false);
        return new ChannelSource(details.getChannel(), source);
    }

    @Override
    protected final void onReset() {
    }

    @Override
    protected final void onStartLoading() {
        // Delivers the cached result at once if there is one; otherwise it runs loadInBackground
        // on a worker thread.
        ChannelSource result = this.data;
        if (result != null) {
            this.data = result;
            super.deliverResult(result);
        } else {
            forceLoad();
        }
    }
}

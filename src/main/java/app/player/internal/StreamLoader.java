/*
 * A Callable that picks a channel item by page, timestamp and offset, then resolves it into
 * channel data. The archive flag chooses between the DAO's two lookups. An all-content preference
 * swaps the page for Page.categories() before either lookup runs.
 */
package app.player.internal;

import java.util.Objects;
import java.util.concurrent.Callable;

import app.channel.dao.Page;
import app.playback2.StreamResolver;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class StreamLoader implements Callable {

    public final PlaybackService service;
    public final Page params;
    public final boolean archive;
    public final long timestamp;
    public final int offset;

    public StreamLoader(PlaybackService playbackService, Page page, boolean archive, long timestamp, int offset) {
        this.service = playbackService;
        this.params = page;
        this.archive = archive;
        this.timestamp = timestamp;
        this.offset = offset;
    }

    @Override
    public Object call() {
        var service = this.service;
        var params = this.params;
        var archive = this.archive;
        var timestamp = this.timestamp;
        var offset = this.offset;
        Objects.requireNonNull(service);

        // The preference is read on each call. Unlike in ProgramLoader, the swapped page also
        // decides which item the DAO returns.
        if(Preferences.getInstance(service).isChannelListContentAll()) {
            params = Page.categories();
        }

        var dao = AppDatabase.getInstance(service).channelDao();
        // When archive is true this uses createChannelItem, and otherwise
        // createChannelItemForSource; both get the same page, timestamp and offset.
        var stream = archive
                ? dao.createChannelItem(service, params, timestamp, offset)
                : dao.createChannelItemForSource(service, params, timestamp, offset);

        // The result is labelled with the name and favorites flag of the page, taken from the
        // swapped page when the swap applies.
        return StreamResolver.createChannelData(service, stream, params.getName(), params.isFavorites());
    }
}

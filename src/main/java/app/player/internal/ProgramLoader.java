/*
 * A Callable that builds channel data for the channel found by programId and index. It labels the
 * data from a page, or from Page.categories() when preferences ask for all content.
 */
package app.player.internal;

import java.util.Objects;
import java.util.concurrent.Callable;

import app.channel.dao.Page;
import app.playback2.StreamResolver;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class ProgramLoader implements Callable {

    public final PlaybackService service;
    public final long programId;
    public final int index;
    public final Page params;

    public ProgramLoader(PlaybackService playbackService, long programId, int index, Page page) {
        this.service = playbackService;
        this.programId = programId;
        this.index = index;
        this.params = page;
    }

    @Override
    public Object call() {
        var service = this.service;
        var programId = this.programId;
        var index = this.index;
        var params = this.params;
        Objects.requireNonNull(service);
        // The lookup depends only on programId and index; the page choice below affects just the
        // name and favorites flag passed on.
        var channel = AppDatabase.getInstance(service).channelDao().createChannelItemForPlaylist(service, programId, index);
        // The preference is read on each call. Without this swap, a null page fails at getName
        // once a channel is found.
        if(Preferences.getInstance(service).isChannelListContentAll()) {
            params = Page.categories();
        }

        // No channel has the number: null, which the caller reports as not found.
        return channel == null ? null : StreamResolver.createChannelData(service, channel, params.getName(), params.isFavorites());
    }
}

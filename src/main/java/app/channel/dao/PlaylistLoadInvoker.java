/*
 * Captures every input of one paged channel query (page, playlist, sort mode, favorites flag, name
 * filter and lock flag) so the query can run later when invoke is called.
 */
package app.channel.dao;

import kotlin.jvm.functions.Function0;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class PlaylistLoadInvoker implements Function0 {

    public final ChannelsViewModel viewModel;
    public final Page page;
    public final Playlist playlist;
    public final Preferences.ChannelsSortMode sortMode;
    /**
     * Boxed, so it can be null, and passed to the store unchanged.
     */
    public final Boolean favorites;
    public final String nameFilter;
    public final boolean locked;

    public PlaylistLoadInvoker(ChannelsViewModel viewModel, Page page, Playlist playlist,
                               Preferences.ChannelsSortMode sortMode, Boolean favorites, String nameFilter,
                               boolean locked) {
        this.viewModel = viewModel;
        this.page = page;
        this.playlist = playlist;
        this.sortMode = sortMode;
        this.favorites = favorites;
        this.nameFilter = nameFilter;
        this.locked = locked;
    }


    @Override
    public Object invoke() {
        // Only the playlist's id reaches the store, read when invoke runs, so the playlist must be
        // non-null at that point.
        return viewModel.channelStore.getChannelsPaged(
                page, playlist.getId(), sortMode, favorites, nameFilter, locked);
    }

}

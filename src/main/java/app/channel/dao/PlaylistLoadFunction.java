/*
 * Maps a playlist to the LiveData that ImportManager exposes for that playlist's import work,
 * reaching the manager through the view model's application.
 */
package app.channel.dao;

import androidx.arch.core.util.Function;

import java.util.Objects;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportManager;

public final class PlaylistLoadFunction implements Function {

    public final ChannelsViewModel viewModel;

    public PlaylistLoadFunction(ChannelsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object obj) {
        ChannelsViewModel viewModel = this.viewModel;
        Playlist playlist = (Playlist) obj;
        Objects.requireNonNull(viewModel);
        Objects.toString(playlist);
        // Gets the manager through getInstance on every call instead of keeping it in a field.
        return ImportManager.getInstance(viewModel.getApplication()).observePlaylistWork(playlist);
    }
}

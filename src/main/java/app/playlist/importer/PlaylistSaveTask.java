package app.playlist.importer;

import java.util.concurrent.Callable;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;

/**
 * Replaces a stored playlist with the same url. The delete runs first, then the insert, whose
 * result is returned from call.
 */
public final class PlaylistSaveTask implements Callable<Long> {
    public final PlaylistDao repository;
    public final Playlist playlist;

    public PlaylistSaveTask(PlaylistDao repository, Playlist playlist) {
        this.repository = repository;
        this.playlist = playlist;
    }

    @Override
    public final Long call() {
        PlaylistDao repo = this.repository;
        Playlist playlist = this.playlist;
        repo.deleteByUrl(playlist.getUrl());
        return repo.insert(playlist);
    }
}

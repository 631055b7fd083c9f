/*
 * Inserts a user or favorites playlist into the database inside a transaction when the playlist
 * has no id yet. LocalPlaylistLoader queues it ahead of PlaylistSaveTask, which relies on the id
 * set here.
 */
package app.playlist;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;

public final class PlaylistSyncTask implements Runnable {
    public final LocalPlaylistLoader loader;
    public final Playlist playlist;

    public PlaylistSyncTask(LocalPlaylistLoader loader, Playlist playlist) {
        this.loader = loader;
        this.playlist = playlist;
    }

    @Override
    public void run() {
        AppDatabase db = AppDatabase.getInstance(this.loader.getContext());
        PlaylistDao dao = db.playlistDao();
        // only a playlist without an id is inserted
        if (this.playlist.getId() == null) {
            // Kind 0 of PlaylistUpdateTask stamps the access time, sets LOADING, and stores the
            // new id on this same Playlist object.
            db.runInTransaction(new PlaylistUpdateTask(this.playlist, dao, 0));
        }
    }
}

/*
 * Background work that inserts the built-in favorites and local media playlists into the database
 * when they are missing. schedule enqueues the work as unique, keeping any request already queued.
 * doWork runs both inserts inside one database transaction. Each insert is skipped when a playlist
 * with that id already exists, so repeated runs add nothing.
 */
package ru.bellevio.android.iptv;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.CancelSignal;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.player.local.FavoritesPlaylist;
import ru.bellevio.player.local.LocalMediaPlaylist;

public class InitialPopulatePlaylists extends Worker implements CancelSignal {

    public static void populateDefaults(final InitialPopulatePlaylists task,
                                        final PlaylistDao playlistDao) {
        task.addIfMissing(playlistDao, new FavoritesPlaylist(task.getApplicationContext()));
        task.addIfMissing(playlistDao, new LocalMediaPlaylist());
    }

    private void addIfMissing(PlaylistDao playlistDao, Playlist playlist) {
        // Existence is checked by id only, so a stored playlist with the same id is left
        // untouched, including its access time.
        if (playlistDao.getById(playlist.getId()) == null) {
            playlist.setAccessTime(System.currentTimeMillis());
            playlistDao.insert(playlist);
        }
    }

    public static void schedule(final Context context) {
        OneTimeWorkRequest initialPopulatePlaylists = new OneTimeWorkRequest.Builder(InitialPopulatePlaylists.class).build();
        // KEEP leaves an already pending or running request in place instead of replacing it, so
        // scheduling on every start does not queue duplicates.
        WorkManager.getInstance(context).enqueueUniqueWork("InitialPopulatePlaylists", ExistingWorkPolicy.KEEP, initialPopulatePlaylists);
    }

    public InitialPopulatePlaylists(final Context context, @NonNull final WorkerParameters parameters) {
        super(context, parameters);
    }

    @NonNull
    @Override
    public final Result doWork() {
        final AppDatabase database = AppDatabase.getInstance(getApplicationContext());
        final PlaylistDao playlistDao = database.playlistDao();
        // The transaction makes the existence checks and inserts a single unit, so a failure
        // partway through does not leave a half-done result.
        database.runInTransaction(() -> populateDefaults(InitialPopulatePlaylists.this, playlistDao));

        // Reports success whenever the transaction returns; an exception from the database
        // propagates out of doWork instead.
        return Result.success();
    }
}

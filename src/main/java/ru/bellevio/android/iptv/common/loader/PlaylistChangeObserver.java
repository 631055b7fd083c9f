/*
 * Checks the first TVG snapshot after startup, once only. Any current source whose job is still
 * ENQUEUED or was CANCELLED is queued again as a forced import.
 */
package ru.bellevio.android.iptv.common.loader;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.TvgSource;

final class PlaylistChangeObserver implements Observer<ImportSnapshot> {

    final PlaylistWatcher watcher;
    final LiveData<ImportSnapshot> liveData;
    final ImportManager manager;
    final Playlist playlist;

    PlaylistChangeObserver(PlaylistWatcher watcher,
                           LiveData<ImportSnapshot> liveData,
                           ImportManager manager, Playlist playlist) {
        this.watcher = watcher;
        this.liveData = liveData;
        this.manager = manager;
        this.playlist = playlist;
    }

    @Override
    public void onChanged(ImportSnapshot importSnapshot) {
        // Removed before acting, so later snapshots, including those caused by the imports queued
        // below, do not run it again.
        liveData.removeObserver(this);
        for (TvgSource src: this.watcher.playlists) {
            String url = src.getUrl();
            ImportSnapshot.ImportTaskState state = importSnapshot.getTaskState(url);

            // Sources with no job in the snapshot, or with a job in any other state, are left
            // alone.
            if (state != null) {
                WorkInfo.State taskState = state.getState();
                if (taskState == WorkInfo.State.ENQUEUED || taskState == WorkInfo.State.CANCELLED) {
                    manager.enqueueTvgImport(
                            playlist.getId(),
                            url, true, TvgImportTracker.ImportTrigger.app_initialized_hack);
                }
            }
        }
    }
}

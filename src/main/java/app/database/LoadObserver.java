/*
 * Watches a playlist import's ImportInfo LiveData until it reaches a final state. On success it
 * makes the playlist the active source and saves its settings through DatabaseTasks, passing the
 * consumer and request code along. On failure, cancellation or blocking it just detaches. It
 * removes itself in every final state, so each load gets at most one callback.
 */
package app.database;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportInfo;

final class LoadObserver implements Observer {
    final PlaylistManager manager;
    final Playlist playlist;
    final Consumer consumer;
    final int requestCode;
    final LiveData data;

    LoadObserver(PlaylistManager manager, Playlist playlist, Consumer consumer, int requestCode, LiveData data) {
        this.manager = manager;
        this.playlist = playlist;
        this.consumer = consumer;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public final void onChanged(Object obj) {
        ImportInfo importInfo = (ImportInfo) obj;
        switch (importInfo.getState()) {
            case FAILED:
            case CANCELLED:
            case BLOCKED:
                this.data.removeObserver(this);
                return;
            case SUCCEEDED:
                this.manager.setActiveSource(this.playlist.getUrl());
                new DatabaseTasks(this.manager.context).updatePlaylistSettings(this.playlist, this.consumer, this.requestCode);
                this.data.removeObserver(this);
                return;
            // Other states are intermediate, and the observer stays attached for the next change.
            default:
                return;
        }
    }
}

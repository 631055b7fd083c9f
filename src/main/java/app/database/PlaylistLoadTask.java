/*
 * Runnable posted to the main looper that creates a LoadObserver for a playlist's import work and
 * attaches it with observeForever. PlaylistManager.loadAsync builds it right after the import is
 * queued. The LiveData then delivers state changes until LoadObserver detaches.
 */
package app.database;

import androidx.core.util.Consumer;

import java.util.Objects;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportManager;

public final class PlaylistLoadTask implements Runnable {
    public final PlaylistManager manager;
    public final ImportManager loader;
    public final Playlist playlist;
    public final Consumer consumer;
    public final int requestCode;

    public PlaylistLoadTask(PlaylistManager manager, ImportManager loader, Playlist playlist, Consumer consumer) {
        this.manager = manager;
        this.loader = loader;
        this.playlist = playlist;
        this.consumer = consumer;
        // Always 251. It is passed through LoadObserver to updatePlaylistSettings.
        this.requestCode = 251;
    }

    @Override
    public final void run() {
        PlaylistManager manager = this.manager;
        ImportManager loader = this.loader;
        Playlist playlist = this.playlist;
        Consumer consumer = this.consumer;
        int requestCode = this.requestCode;
        Objects.requireNonNull(manager);
        LoadObserver observer = new LoadObserver(manager, playlist, consumer, requestCode, loader.observePlaylistWork(playlist));
        // LiveData.observeForever must be called on the main thread, which is why loadAsync posts
        // this task to the main looper.
        observer.data.observeForever(observer);
    }
}

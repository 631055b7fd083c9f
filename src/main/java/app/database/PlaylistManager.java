/*
 * Singleton facade over the saved active playlist URL and playlist loading. The active source
 * lives in Preferences as the channels URL. loadAsync queues an import through ImportManager and
 * then observes it on the main thread, and the save methods update the active source and ask
 * DatabaseTasks to reload or update the playlist.
 */
package app.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportManager;
import ru.bellevio.android.iptv.common.util.Preferences;

@Deprecated
public final class PlaylistManager {

    private static PlaylistManager instance;
    final Context context;

    private PlaylistManager(final Context context) {
        this.context = context;
    }

    /**
     * Lazily keeps the application context. There is no synchronization, so concurrent first calls
     * could create two instances.
     */
    public static PlaylistManager getInstance(final Context context) {
        if (instance == null) {
            instance = new PlaylistManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getActiveSource() {
        return Preferences.getInstance(context).getChannelsUrl();
    }

    public void setActiveSource(final String source) {
        Preferences.getInstance(context).setChannelsUrl(source);
    }

    /**
     * Enqueues first, then posts the observer to the main looper, where LiveData observation is
     * allowed. The consumer is called only after a successful import.
     */
    public void loadAsync(final Playlist playlist, @Nullable final Consumer playlistResultConsumer) {

        final ImportManager loader = ImportManager.getInstance(context);
        loader.enqueuePlaylistImport(playlist, false);

        new Handler(Looper.getMainLooper()).post(
                new PlaylistLoadTask(this, loader, playlist, playlistResultConsumer));
    }

    /**
     * A null playlist only clears the active source; nothing is reloaded.
     */
    public void save(final Playlist playlist) {
        if (playlist != null) {
            setActiveSource(playlist.getUrl());
            new ru.bellevio.android.iptv.common.data.DatabaseTasks(context).reloadPlaylist(playlist);
        } else {
            setActiveSource(null);
        }
    }

    /**
     * Same as save but updates settings instead of reloading, and reports to resultConsumer with
     * requestCode.
     */
    public void saveWithCallback(final Playlist playlist, final int requestCode, @Nullable Consumer<Playlist> resultConsumer) {
        if (playlist != null) {
            setActiveSource(playlist.getUrl());
            new ru.bellevio.android.iptv.common.data.DatabaseTasks(context).updatePlaylistSettings(playlist, resultConsumer, requestCode);
        } else {
            setActiveSource(null);
        }
    }

}

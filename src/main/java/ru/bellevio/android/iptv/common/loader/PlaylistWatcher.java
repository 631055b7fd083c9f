/*
 * Tracks the enabled TVG sources of the first updatable playlist and turns changes in them into
 * TVG imports. Rebuilds run as tasks on one background thread, which orders the initial load ahead
 * of change handling. LiveData callbacks arrive on the main thread and are handed over to that
 * thread. Each rebuild diffs the new source list against the previous one to find sources to
 * import and sources whose guide data must be dropped.
 */
package ru.bellevio.android.iptv.common.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.channel.dao.TvgSourceDao;
import app.epg2.EpgDataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.TvgSource;
import ru.bellevio.android.iptv.common.util.ImportHelper;

/**
 * Watches the TVG sources of the current playlist.
 */
final class PlaylistWatcher implements Observer<List<TvgSource>> {

    private final Context context;
    /**
     * Currently known TVG sources; null until they are first loaded.
     */
    List<TvgSource> playlists;

    /**
     * Single thread, so tasks submitted here never overlap with each other.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    PlaylistWatcher(Context context) {
        this.context = context;
        // Submitted before the observer is registered, so on the single thread the initial load
        // runs ahead of any onChanged work.
        executor.submit(() -> this.loadInitialState());
        AppDatabase.getInstance(context).tvgSourceDao().observeActiveSources().observeForever(this);
    }

    /**
     * Result of one rebuild: the chosen playlist (null when none is updatable), its current
     * sources, URLs of sources new since the last rebuild, and sources that disappeared.
     */
    @SuppressWarnings("SameParameterValue")
    private static final class PlaylistState {
        @Nullable
        private final Playlist playlist;
        private final List<TvgSource> playlists;
        private final List<String> urls;
        private final List<TvgSource> removedPlaylists;

        PlaylistState(@Nullable Playlist playlist, List<TvgSource> playlists,
                      List<String> urls,
                      List<TvgSource> removedPlaylists) {
            this.playlist = playlist;
            this.playlists = playlists;
            this.urls = urls;
            this.removedPlaylists = removedPlaylists;
        }
    }

    private PlaylistState buildState() {

        Playlist firstUpdatable = AppDatabase.getInstance(context).playlistDao().getFirstUpdatable();

        TvgSourceDao sources = AppDatabase.getInstance(context).tvgSourceDao();

        List<TvgSource> newSources;

        // The favorites playlist uses getEnabledWithFavorites, another playlist uses its own
        // enabled sources, and with no updatable playlist all enabled sources are used.
        if (IptvApplication.fromContext(context).createRepository().isFavorites(firstUpdatable)) {
            newSources = sources.getEnabledWithFavorites();
        } else {
            if (firstUpdatable != null)
                newSources = sources.getEnabledForPlaylist(firstUpdatable.getId());
            else
                newSources = sources.getEnabledSources();
        }

        List<String> newUrls = new ArrayList<>();

        // The diff relies on TvgSource equality. For example, old [A, B] and new [B, C] give new
        // URLs [C] and removed [A]; on the first build every URL is new and nothing is removed.
        for (TvgSource newSource : newSources) {
            if (playlists == null || !playlists.contains(newSource))
                newUrls.add(newSource.getUrl());
        }

        // Sources that have been removed
        if (playlists != null) {
            List<TvgSource> removedSources = new ArrayList<>(playlists);
            removedSources.removeAll(newSources);

            return new PlaylistState(firstUpdatable, newSources, newUrls, removedSources);
        } else {
            return new PlaylistState(firstUpdatable, newSources, newUrls, Collections.emptyList());
        }
    }

    private void loadInitialState() {
        PlaylistState state = buildState();
        // The first load queues nothing itself. When a playlist exists, it hands the first TVG
        // snapshot to PlaylistChangeObserver, which restarts jobs left enqueued or cancelled.
        playlists = state.playlists;
        Playlist playlist = state.playlist;
        if (playlist != null) {
            Objects.toString(playlists);
            ImportManager importManager = ImportManager.getInstance(context);
            LiveData<ImportSnapshot> liveData = importManager.observeTvgStates();
            // Posted to the main looper because observeForever must be called on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> liveData.observeForever(
                    new PlaylistChangeObserver(this, liveData, importManager, playlist)));
        }
    }

    private PlaylistState refreshState() {
        PlaylistState state = buildState();

        // Update playlist source
        playlists = state.playlists;

        Objects.toString(state.urls);
        Objects.toString(state.removedPlaylists);

        Objects.toString(playlists);

        // Removed sources lose their guide data at once, before any import for new sources is
        // queued.
        for (TvgSource removedPlaylist: state.removedPlaylists)
            EpgDataManager.getInstance(context).removeSource(removedPlaylist.getUrl());
        return state;
    }

    final void refreshAllPlaylists() {
        executor.submit(() -> {
            // Does nothing until the initial load has filled playlists; after that it forces a
            // manual import of every source of the first updatable playlist.
            if (playlists != null) {
                Playlist playlist = AppDatabase.getInstance(context).playlistDao().getFirstUpdatable();
                if (playlist != null)
                    importPlaylistTvg(playlist.getId(), true, TvgImportTracker.ImportTrigger.manual);
            }
        });
    }

    /**
     * TVG sources have changed; imports the newly added ones.
     */
    @Override
    public final void onChanged(List<TvgSource> tvgSources) {

        // The passed list is not used: the state is rebuilt from the database on the background
        // thread, and only new URLs are imported, without forcing.
        executor.submit(() -> {
            PlaylistState state = refreshState();

            if (state.playlist != null) {

                ImportManager manager = ImportManager.getInstance(context);
                for (String url: state.urls)
                    manager.enqueueTvgImport(
                            state.playlist.getId(), url, false, TvgImportTracker.ImportTrigger.tvg_changed);
            }
        });
    }

    final void importPlaylistTvg(long playlistId, boolean force,
                                 TvgImportTracker.ImportTrigger trigger) {
        // Runs on the caller's thread when reached through ImportManager, and on the background
        // thread when reached from refreshAllPlaylists.
        PlaylistState state = refreshState();

        // Skipped unless the id names the current first updatable playlist.
        if (state.playlist != null && state.playlist.getId() == playlistId) {
            for (TvgSource source: this.playlists) {
                // A source not tied to a playlist but backed by a local file is stored first; a
                // failed store is ignored, and the import is queued anyway.
                if (source.getPlaylistId() == null) {
                    if (source.getLocalUri() != null) {
                        try {
                            ImportHelper.INSTANCE.storeSource(context, source);
                        } catch (IOException ignored) {
                        }
                    }
                }
                ImportManager.getInstance(context).enqueueTvgImport(playlistId, source.getUrl(), force, trigger);
            }
        }
    }
}

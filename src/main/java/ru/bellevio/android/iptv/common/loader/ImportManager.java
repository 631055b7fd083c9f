/*
 * Builds WorkManager requests for playlist and TVG imports and exposes their progress as LiveData.
 * Playlist imports and TVG imports each run as one unique work chain that a new request replaces.
 * Tags carrying the playlist URL, the playlist id or the TVG URL let observers and cancellation
 * find a specific job. TVG requests are also registered with TvgImportTracker. Source discovery is
 * left to the shared PlaylistWatcher, which getInstance attaches.
 */
package ru.bellevio.android.iptv.common.loader;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import app.playlist.importer.LatestWorkInfoFunction;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.data.Playlist;

/**
 * Schedules playlist and TVG import work.
 */
public class ImportManager {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built manager.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ImportManager instance;

    private final Context context;
    private PlaylistWatcher playlistWatcher;

    public static final int CLASS_INIT = 0;

    /**
     * The manager itself comes from the application's createLoader. Its watcher is attached before
     * the instance is published, so no caller sees a manager without one. The first call must come
     * from the main thread, because the watcher's constructor registers an observeForever
     * observer.
     */
    public static ImportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ImportManager.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    ImportManager manager = IptvApplication.fromContext(appContext).createLoader();
                    manager.playlistWatcher = new PlaylistWatcher(appContext);
                    instance = manager;
                }
            }
        }

        return instance;
    }

    /**
     * For example, URL X gives "ImportPlaylistWorker|X", the tag that observePlaylistWork queries
     * by.
     */
    private static String playlistTag(String playlistUrl) {
        return "ImportPlaylistWorker|" + playlistUrl;
    }

    public ImportManager(Context context) {
        this.context = context;
    }



    /**
     * Passes name, URL and the force flag to the worker, and the id only when the playlist has
     * already been saved.
     */
    public void enqueuePlaylistImport(@NonNull Playlist playlist, boolean force) {
        Long id = playlist.getId();
        Data.Builder builder = new Data.Builder()
                .putString("name", playlist.getName())
                .putString("url", playlist.getUrl())
                .putBoolean("force", force);

        if (id != null)
            builder.putLong("id", id);

        Data input = builder.build();
        String tag = playlistTag(playlist.getUrl());

        OneTimeWorkRequest importWorkRequest =
                new OneTimeWorkRequest.Builder(ImportPlaylistWorker.class)
                        .addTag("ImportPlaylistWorker")
                        .addTag(tag)
                        .setInputData(input)
                        .build();

        // Starting a playlist import first cancels every queued playlist and TVG job. REPLACE then
        // keeps at most one playlist job under the unique name.
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelAllWorkByTag("ImportPlaylistWorker");
        workManager.cancelAllWorkByTag("importTvg");
        workManager.enqueueUniqueWork("ImportPlaylistWorker",
                ExistingWorkPolicy.REPLACE, importWorkRequest);
    }

    /**
     * Follows jobs by this playlist's URL tag, so jobs for other URLs never appear; the list is
     * reduced to one ImportInfo by LatestWorkInfoFunction.
     */
    public LiveData<ImportInfo> observePlaylistWork(Playlist playlist) {
        WorkManager workManager = WorkManager.getInstance(context);
        return Transformations.map(
                workManager.getWorkInfosByTagLiveData(playlistTag(playlist.getUrl())),
                LatestWorkInfoFunction.INSTANCE);
    }

    /**
     * Enqueue import work in a worker with corresponding tags of tvg source.
     */
    final void enqueueTvgImport(long playlistId, String url, boolean force,
                                TvgImportTracker.ImportTrigger trigger) {
        // The shared "importTvg" tag feeds observeTvgStates, the id tag groups jobs by playlist,
        // and the URL tag lets cancelTvgImport and ImportSnapshot address one source.
        String tag = "importTvg|" + playlistId;
        String urlTag = "importTvg|url:" + url;

        Data input = new Data.Builder()
                .putString("url", url)
                .putBoolean("force", force)
                .build();

        OneTimeWorkRequest importWorkRequest =
                new OneTimeWorkRequest.Builder(ImportTvgWorker.class)
                        .addTag("importTvg")
                        .addTag(tag)
                        .addTag(urlTag)
                        .setInputData(input)
                        .build();

        // Each call cancels any queued TVG job and replaces the unique "importTvg" work, so only
        // the latest request stays pending.
        WorkManager.getInstance(context).cancelAllWorkByTag("importTvg");
        WorkManager.getInstance(context).enqueueUniqueWork(
                "importTvg", ExistingWorkPolicy.REPLACE, importWorkRequest);

        // The tracker keeps this request id so that onImportFinished can match the outcome to the
        // request.
        TvgImportTracker.getInstance(url).requestImport(importWorkRequest.getId(), trigger);
    }

    /**
     * Re-imports TVG sources of the current playlist.
     */
    public final void refreshPlaylists() {
        playlistWatcher.refreshAllPlaylists();
    }

    /**
     * Import TVG sources from the playlist with playlistId.
     *
     * @param playlistId playlist id
     * @param force forces update of TVG sources
     */
    public final void importPlaylistTvg(long playlistId, boolean force,
                                 TvgImportTracker.ImportTrigger trigger) {
        playlistWatcher.importPlaylistTvg(playlistId, force, trigger);
    }

    /**
     * Observes for TVG source import work state.
     * @return LiveData which contains map of states for each url.
     */
    public final LiveData<ImportSnapshot> observeTvgStates() {
        // Each update of the tag query is folded into the previous snapshot by updateStates, so
        // ImportSnapshot reports a completed batch once per returned LiveData.
        WorkManager manager = WorkManager.getInstance(context);

        MediatorLiveData<ImportSnapshot> result = new MediatorLiveData<>();
        result.addSource(
                manager.getWorkInfosByTagLiveData("importTvg"),
                infos -> updateStates(result, infos));

        return result;
    }

    /**
     * Cancels TVG import work.
     *
     * @param url TVG source url
     */
    public final LiveData<Operation.State> cancelTvgImport(String url) {
        WorkManager workManager = WorkManager.getInstance(context);
        // Only jobs tagged with this exact URL are cancelled; the returned LiveData tells when the
        // cancel operation is done.
        Operation operation = workManager.cancelAllWorkByTag("importTvg|url:" + url);
        return operation.getState();
    }

    /**
     * Runs on the main thread as a MediatorLiveData source callback; the current value is null on
     * the first call, and fromWorkInfos accepts that.
     */
    public static void updateStates(MediatorLiveData<ImportSnapshot> result, List<WorkInfo> infos) {
        ImportSnapshot oldSnapshot = result.getValue();
        ImportSnapshot newSnapshot = ImportSnapshot.fromWorkInfos(oldSnapshot, infos);

        result.setValue(newSnapshot);
    }

    public final Context getContext() {
        return context;
    }
}

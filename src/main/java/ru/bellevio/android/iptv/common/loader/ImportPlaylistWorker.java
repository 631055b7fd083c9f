/*
 * Runs as a WorkManager job that imports one playlist given by its URL. doWork finds or creates
 * the playlist row, decides whether it needs reloading, opens the source as an asset, content URI,
 * file path or download, and feeds it through FeedParser into a PlaylistDatabaseSaver via an
 * ImportController. Progress and outcome go back to observers as WorkManager Data under the keys
 * progress, id, restored and error, which WorkImportState reads back into the ImportInfo shape.
 * The playlist field is set at the start of doWork and read by the helpers, so they only work
 * after that point. The success, skip and restore paths each schedule a TVG import, while a new
 * playlist that fails gets its error text posted to the main thread.
 */
package ru.bellevio.android.iptv.common.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import util.ObjectUtils;

import app.channel.dao.DispatchRunnable;
import app.channel.dao.TaskRunnable;

import app.util.CancelSignal;
import app.util.FileDownloader;

import app.epg2.EpgDataManager;

import app.feed.FeedParser;

import app.icons.IconMap;

import app.playlist.importer.ImportController;

import com.secuoia.player.R;

import urls.ResultFactory;

import tracing.Tracer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.data.TvgSource;
import ru.bellevio.android.iptv.common.util.Preferences;
import streams.ProgressInputStream;
import parser.InvalidFormatException;

public class ImportPlaylistWorker extends Worker {

    public static final int CLASS_INIT = 0;
    public static final int NO_PROGRESS = 0;
    /**
     * Copy of the input "force" flag, kept as a field because handleFailure also passes it on to
     * the TVG import.
     */
    private boolean force;

    /**
     * Last published progress; starting at -1 means the first report of 0 from doWork is never
     * dropped by the duplicate check in reportProgress.
     */
    private int progress = -1;
    /**
     * Row being imported, assigned at the start of doWork; every helper that reads its id depends
     * on that assignment.
     */
    private Playlist playlist;

    public ImportPlaylistWorker(Context context,
                                @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public final Result doWork() {

        Data input = getInputData();
        force = input.getBoolean("force", false);

        PlaylistDao playlistDao = AppDatabase.getInstance(
                getApplicationContext()).playlistDao();

        String url = input.getString("url");
        // A missing row means the URL was never imported, so a fresh Playlist is inserted and
        // takes the generated id returned by insert, which later status updates address.
        playlist = playlistDao.getByUrl(url);
        if (playlist == null) {
            playlist = new Playlist();
            playlist.setUrl(url);
            playlist.setName(input.getString("name"));
            playlist.setId(playlistDao.insert(playlist));
        } else {
            long updateTime = playlist.getUpdateTime();

            // Local files and content URIs loaded before are not reloaded;
            // other playlists are reloaded when forced, outdated or new.
            boolean repeat = true;
            String checkUrl = playlist.getUrl();
            // URLs for which isInvalidUrl is true are opened as plain file paths by openStream;
            // these and content URIs are kept once a positive updateTime shows an earlier load.
            if ((Playlist.isInvalidUrl(checkUrl) ||
                    URLUtil.isContentUrl(checkUrl)) &&
                    updateTime > 0) {
                repeat = false;
            } else {
                // Outdated when the update period has passed since the last update: with a period
                // of 86400000 ms and updateTime 1000, any current time above 86401000 counts as
                // old.
                boolean oldPlaylist = Preferences.getInstance(getApplicationContext()).getPlaylistUpdatePeriod()
                        + updateTime < System.currentTimeMillis();
                repeat = force || oldPlaylist || isNewPlaylist();
            }

            if (!repeat) {
                long id = playlist.getId();
                // A skip still goes through onImportSuccess, so the TVG import is scheduled and
                // the EPG sources are set; restored is reported as false.
                return onImportSuccess(id, url, new PlaylistData(id, false), force);
            }
        }


        InputStream stream = null;
        long id = playlist.getId();
        try {
            Tracer.mark(2);
            // Stopped before any state change, so nothing has to be undone.
            if (isStopped())
                return Result.failure();

            playlistDao.setStatus(playlist.getId(), Playlist.Status.LOADING);

            // Publishes 0 before the first byte is read, which is the value
            // WorkImportState.isForced looks for.
            reportProgress(NO_PROGRESS);

            // ProgressInputStream calls reportProgress as bytes are consumed; repeated values are
            // filtered there.
            stream = new ProgressInputStream(openStream(url), this::reportProgress);
            // From here the row is LOADING, so a stop puts back the status held by the playlist
            // object instead of leaving LOADING behind.
            if (isStopped())
                return revertStateAndFail();

            // On failure parseStream has already removed the partial import before its exception
            // reaches the catches below.
            PlaylistData data = parseStream(stream);
            if (isStopped())
                return revertStateAndFail();

            Tracer.mark(2);
            return onImportSuccess(id, url, data, force);
        } catch (InvalidFormatException e) {
            Tracer.mark(2);
            return handleFailure(e);
        } catch (Exception e) {
            Tracer.mark(2);
            return handleFailure(e);
        } catch (Throwable t) {
            Tracer.mark(2);
            return handleFailure(new RuntimeException(t));
        } finally {
            // Runs on every path, including the early returns inside the try.
            FileDownloader.closeQuietly(stream);
        }
    }

    /**
     * Walks to the innermost cause, stopping on a cause that refers to itself, and maps known
     * types to localized text. Example: an IOException wrapping a FileNotFoundException yields the
     * file_not_found text with the URL filled in; an unknown cause falls back to its toString().
     */
    private String errorMessage(Exception e, String playlistUrl) {
        Throwable cause = e;
        while (cause.getCause() != null && cause != cause.getCause())
            cause = cause.getCause();

        if (cause instanceof FileNotFoundException) {
            return String.format(getApplicationContext().getString(R.string.file_not_found), playlistUrl);
        } else if (cause instanceof SecurityException) {
            return String.format(getApplicationContext().getString(R.string.cannot_open_file), playlistUrl);
        } else if (cause instanceof InvalidFormatException) {
            return getApplicationContext().getString(R.string.invalid_file_format);
        } else {
            return cause.toString();
        }
    }

    private Result handleFailure(Exception e) {

        // Throws NullPointerException when the application's component is null.
        Objects.requireNonNull(IptvApplication.fromContext(getApplicationContext()).getComponent2());

        String errorMessage;
        // Playlist was loaded before.
        boolean restored = false;
        // A playlist that already has channels keeps them: the job reports success, and restored
        // is true only for a row never updated (updateTime 0) or for a forced reload.
        if (!isNewPlaylist()) {
            long id = playlist.getId();
            ImportManager.getInstance(getApplicationContext()).
                    importPlaylistTvg(id, force, TvgImportTracker.ImportTrigger.updated_playlist_restore);

            PlaylistDao playlistDao = AppDatabase.getInstance(getApplicationContext()).playlistDao();
            // Replaces the LOADING status set in doWork with LOADED.
            playlistDao.setStatus(playlist.getId(), Playlist.Status.LOADED);

            boolean isFirstTime = playlist.getUpdateTime() == 0;
            restored = isFirstTime || force;

            return Result.success(new Data.Builder()
                    .putBoolean("restored", restored)
                    .build());

        } else { // New playlist.
            AppDatabase database = AppDatabase.getInstance(
                    getApplicationContext());
            PlaylistDao playlistDao = database.playlistDao();
            database.runInTransaction(new TaskRunnable(this, playlistDao, 1));

            String url = playlist.getUrl();

            StringBuilder error = new StringBuilder(getApplicationContext().getString(R.string.failed_to_load_channels)).append(":\n");

            // File paths and assets get text from the root cause via errorMessage, while network
            // URLs are classified by the type of e alone.
            if (Playlist.isInvalidUrl(url)) {
                errorMessage = errorMessage(e, url);
                error.append(errorMessage);
            } else {
                if (Playlist.isAsset(url)) {
                    if (url.indexOf("file:///android_asset/") != -1)
                        url = url.substring(22);
                    errorMessage = errorMessage(e, url);
                    error.append(errorMessage);
                } else {
                    // These checks look at e itself and not its cause chain, so a wrapped
                    // FileNotFoundException ends up as server_connection_error.
                    if ((e instanceof MalformedURLException)
                            || (e instanceof URISyntaxException)) {
                        errorMessage = getApplicationContext().getString(R.string.invalid_address);
                        error.append(String.format(errorMessage, url));
                    } else if (e instanceof FileNotFoundException) {
                        errorMessage = getApplicationContext().getString(R.string.file_not_found_on_server);
                        error.append(String.format(errorMessage, url));
                    } else if (e instanceof InvalidFormatException) {
                        error.append(getApplicationContext().getString(R.string.invalid_file_format));
                    } else {
                        error.append(getApplicationContext().getString(R.string.server_connection_error));
                    }
                }
            }

            String errorText = error.toString();
            Handler handler = new Handler(Looper.getMainLooper());
            // Posts DispatchRunnable with the error text to the main looper 500 ms later; the same
            // text is also returned under the error key.
            handler.postDelayed(new DispatchRunnable(this, errorText, 2), 500);

            return Result.failure(
                    new Data.Builder().putString("error", errorText).build());
        }
    }

    /**
     * Common end for a fresh import and a skipped reload: schedules the TVG import, hands the
     * playlist's enabled TVG sources to EpgDataManager, marks the row LOADED and returns its id
     * and restored flag.
     */
    private Result onImportSuccess(long playlistId,
                                   String url,
                                   PlaylistData playlistInfo,
                                   boolean force) {

        ImportManager.getInstance(getApplicationContext()).
                importPlaylistTvg(playlistId, force, TvgImportTracker.ImportTrigger.update_playlist_success);

        Context appContext = getApplicationContext();

        AppDatabase appDatabase = AppDatabase.getInstance(appContext);
        List <TvgSource> sources = appDatabase.tvgSourceDao().getEnabledForPlaylist(playlistId);

        EpgDataManager epgDataManager = EpgDataManager.getInstance(appContext);

        epgDataManager.setSources(sources);

        AppDatabase playlistDatabase = AppDatabase.getInstance(getApplicationContext());
        playlistDatabase.playlistDao().setStatus(playlistId, Playlist.Status.LOADED);

        return Result.success(new Data.Builder()
                .putLong("id", playlistId)
                .putBoolean("restored", playlistInfo.isRestored())
                .build());
    }

    /**
     * Puts back the status the playlist object held when it was read or created, undoing the
     * LOADING set in doWork, and fails without output data.
     */
    private Result revertStateAndFail() {
        AppDatabase.getInstance(getApplicationContext()).playlistDao().setStatus(playlist.getId(), playlist.getStatus());
        return Result.failure();
    }

    /**
     * A playlist counts as new while it has no channel rows, so one whose first import failed is
     * still treated as new.
     */
    private boolean isNewPlaylist() {
        return !AppDatabase.getInstance(getApplicationContext()).channelDao().hasChannels(playlist.getId());
    }

    private void reportProgress(int progress) {
        // Drops repeats so WorkManager is not asked to publish the same value twice; the id tells
        // observers which playlist the value belongs to.
        if (progress == this.progress)
            return;

        this.progress = progress;

        setProgressAsync(new Data.Builder()
                .putInt("progress", progress)
                .putLong("id", playlist.getId())
                .build());
    }

    private BufferedInputStream openStream(String playlistUrl)
            throws IOException, URISyntaxException {
        // Source kinds are tested in the order asset, content URI, plain file path, then remote
        // URL through FileDownloader; an asset is opened by its path inside the assets folder.
        if (Playlist.isAsset(playlistUrl)) {
            int assetPrefixIndex = playlistUrl.indexOf("file:///android_asset/");
            if (assetPrefixIndex != -1)
                playlistUrl = playlistUrl.substring(22);
            return new BufferedInputStream(getApplicationContext().getResources()
                    .getAssets().open(playlistUrl));
        } else if (URLUtil.isContentUrl(playlistUrl)) {
            return new BufferedInputStream(getApplicationContext().getContentResolver()
                    .openInputStream(Uri.parse(playlistUrl)));
        } else if (Playlist.isInvalidUrl(playlistUrl)) {
            return new BufferedInputStream(new FileInputStream(playlistUrl));
        } else
            return FileDownloader.openInputStream(ResultFactory.toUrl(playlistUrl));

    }

    /**
     * The parser runs on the worker thread while ImportController writes entries through its
     * session; the CancellationFlag stops the parser when the job is stopped or when the writer
     * reports an error through CancelOnErrorListener.
     */
    protected final PlaylistData parseStream(InputStream stream) throws IOException, InterruptedException {

        long start = System.currentTimeMillis();

        Context context = getApplicationContext();
        CancellationFlag cancelSignal = new CancellationFlag();

        PlaylistDatabaseSaver saver = new PlaylistDatabaseSaver(context, playlist);
        ImportController controller = new ImportController(saver, new CancelOnErrorListener(cancelSignal));

        try {
            try {
                FeedParser.parse(stream, IconMap.getInstance(context), controller.getSession(), cancelSignal);
            } catch (CancellationException e) {
                controller.pause();
                throw e;
            }

            // Normal path: pause, wait for all pending writes, and only then build the
            // PlaylistData from what the saver stored.
            controller.pause();

            controller.awaitCompletion();

            return saver.createPlaylistInfo();
        } catch (Exception e) {
            controller.stop();
            saver.removeImport();
            throw e;
        } finally {
            long time = System.currentTimeMillis() - start;
            Tracer.mark(2);
        }
    }

    /**
     * Sets ERROR only when the status differs, and calls resetUpdateTime only when an update time
     * is recorded.
     */
    public static void markPlaylistError(
            ImportPlaylistWorker importPlaylistWorker, PlaylistDao playlistDao) {
        if (importPlaylistWorker.playlist.getStatus() != Playlist.Status.ERROR)
            playlistDao.setStatus(importPlaylistWorker.playlist.getId(), Playlist.Status.ERROR);
        if (importPlaylistWorker.playlist.getUpdateTime() > 0)
            playlistDao.resetUpdateTime(importPlaylistWorker.playlist.getId());
    }

    /**
     * Immutable pair of playlist id and restored flag handed to observers.
     */
    public static final class PlaylistData {
        private final long _playlistId;
        private final boolean _isRestored;
        PlaylistData(long playlistId, boolean isRestored) {
            _playlistId = playlistId;
            _isRestored = isRestored;
        }

        public final long getPlaylistId() {
            return _playlistId;
        }

        public final boolean isRestored() {
            return _isRestored;
        }

        @Override
        public final String toString() {
            return "PlaylistData{_playlistId=" + _playlistId + ", _isRestored=" + _isRestored +
                    '}';
        }
    }

    /**
     * Adapts a WorkInfo to ImportInfo by reading the Data keys written by the worker; a null
     * WorkInfo behaves as a cancelled job with no data.
     */
    public static final class WorkImportState implements ImportInfo {
        @Nullable
        private final WorkInfo workInfo;

        public WorkImportState(@Nullable WorkInfo workInfo) {
            this.workInfo = workInfo;
        }

        @Override
        @NonNull
        public final WorkInfo.State getState() {
            return workInfo != null ? workInfo.getState() : WorkInfo.State.CANCELLED;
        }

        /**
         * Returns the error text stored by handleFailure for a failed job, and null in every other
         * state.
         */
        @Override
        public final String getUrl() {
            return workInfo != null && workInfo.getState() == WorkInfo.State.FAILED
                    ? workInfo.getOutputData().getString("error")
                    : null;
        }

        @Override
        public final boolean isForced() {
            if (workInfo == null)
                return false;

            // True once a running job has published progress 0 or more; before the first report
            // the key is absent and reads as -1.
            return workInfo.getState() == WorkInfo.State.RUNNING &&
                    workInfo.getProgress().getInt("progress", -1) >= 0;
        }

        @Override
        public final PlaylistData getPlaylistInfo() {
            // Only a succeeded job has output; id defaults to -1, which is what the restore branch
            // of handleFailure yields because it stores only restored.
            if (workInfo == null || workInfo.getState() != WorkInfo.State.SUCCEEDED)
                return null;

            Data outputData = workInfo.getOutputData();
            long id = outputData.getLong("id", -1);
            boolean restored = outputData.getBoolean("restored", false);

            return new PlaylistData(id, restored);
        }

        @NonNull
        @Override
        public final String toString() {
            return "ImportState{state=" + getState() + ", progress=" +
                    (workInfo != null ? workInfo.getProgress().getInt("progress", 0) : 0) +
                    ", playlistData=" + getPlaylistInfo() + '}';
        }

        /**
         * Compares state, output and progress, the same three values hashCode mixes, so equal
         * instances hash alike; two null WorkInfos are equal.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            WorkImportState that = (WorkImportState) o;
            if (workInfo == null) {
                return that.workInfo == null;
            }
            else if (that.workInfo == null) {
                return false;
            }
            else {
                return ObjectUtils.areEqual(workInfo.getState(), that.workInfo.getState()) &&
                        ObjectUtils.areEqual(workInfo.getOutputData(), that.workInfo.getOutputData()) &&
                        ObjectUtils.areEqual(workInfo.getProgress(), that.workInfo.getProgress());
            }
        }

        @Override
        public final int hashCode() {
            return workInfo == null ? 0 : Arrays.hashCode(new Object[]{workInfo.getState(), workInfo.getOutputData(), workInfo.getProgress()});
        }
    }

    /**
     * Cancellation source for one parse; being an inner class lets isStopped also consult the
     * worker's stop state, and volatile lets a cancel() made on another thread be seen by the
     * parser.
     */
    final class CancellationFlag implements CancelSignal {
        private volatile boolean cancelled;

        @Override
        public final boolean isStopped() {
            return ImportPlaylistWorker.this.isStopped() || cancelled;
        }

        public final void cancel() {
            cancelled = true;
        }
    }

    /**
     * Fixed ImportInfo for a playlist known to be imported, built without a WorkInfo; it always
     * reports restored as false.
     */
    public static ImportInfo succeededState(long playlistId) {
        return new ImportInfo() {

            @Override
            @NonNull
            public final WorkInfo.State getState() {
                return WorkInfo.State.SUCCEEDED;
            }

            @Override
            public final String getUrl() {
                return null;
            }

            @Override
            public final boolean isForced() {
                return false;
            }

            @Override
            public final PlaylistData getPlaylistInfo() {
                return new PlaylistData(playlistId, false);
            }
        };
    }
}

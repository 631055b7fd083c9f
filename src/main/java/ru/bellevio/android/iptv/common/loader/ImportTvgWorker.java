/*
 * Refreshes the guide data from one TVG source URL as a WorkManager job that is also its own
 * CancelSignal. doWork decides from the cached CacheStamp whether the source is stale, opens it
 * from a local file, a cached download or a direct connection, and wraps it with progress
 * reporting. Entries are matched against the channels of the first updatable playlist and loaded
 * into an EpgCache, either from a ZIP archive or as a plain stream. After that the stamp is saved,
 * EpgDataManager gets the playlist's enabled sources and is invalidated, and TvgImportTracker is
 * told the outcome. The importer field is shared with onStopped, which cancels pending work on it
 * while an import runs.
 */
package ru.bellevio.android.iptv.common.loader;

import android.content.Context;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.tvg.cache.CacheStamp;
import app.tvg.cache.TvgCacheRepository;

import app.channel.dao.ChannelTvgInfo;

import app.util.CancelSignal;
import app.util.FileDownloader;

import app.epg2.EpgArchiveLoader;
import app.epg2.EpgCache;
import app.epg2.EpgDataManager;

import urls.ResultFactory;

import tracing.Tracer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import logging.Logger;
import metadata.Matcher;
import schedule.TvgChannel;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.data.TvgSource;

import streams.InputStreamWrapper;
import streams.ProgressInputStream;
import streams.StreamReader;

public class ImportTvgWorker extends Worker implements CancelSignal {

    public static final int CLASS_INIT = 0;
    public static final int NO_PROGRESS = 0;

    /**
     * Set only while an import runs and cleared in doWork's finally, so onStopped has something to
     * cancel only in that window.
     */
    private EpgCache importer;
    /**
     * Last published progress; -1 makes sure the first value is published.
     */
    private int progress = -1;

    public ImportTvgWorker(@NonNull Context context,
                           @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public final Result doWork() {
        Data inputData = getInputData();
        CacheStamp stamp = null;
        String url = inputData.getString("url");
        try {
            PlaylistDao playlistDao = AppDatabase.getInstance(
                    getApplicationContext()).playlistDao();
            Playlist firstUpdatable = playlistDao.getFirstUpdatable();
            Context appContext = getApplicationContext();

            // Without a URL or an updatable playlist to match against, the job fails without
            // telling the tracker.
            if (url == null || firstUpdatable == null)
                return Result.failure();

            if (url.endsWith(".rar")) {
                Tracer.mark(3);
                return Result.failure();
            }

            TvgImportTracker.getInstance(url).handler.removeMessages(1);
            // A stop before any work is reported to the tracker as finished with no stamp.
            if (isStopped()) {
                TvgImportTracker.getInstance(url).onImportFinished(getId(), null, System.currentTimeMillis());
                return Result.failure();
            }
            InputStream is = null;

            TvgCacheRepository tvgCacheRepository = new TvgCacheRepository(getApplicationContext());

            long start = System.currentTimeMillis();
            Tracer.mark(3);

            stamp = tvgCacheRepository.findByUrl(url);
            boolean force = inputData.getBoolean("force", false);

            boolean modified;
            // A forced run or an unknown URL always reloads; a file URL reloads only if no time
            // was recorded, a remote one when the stamp's lastModified is over one hour (3600000
            // ms) before now, e.g. now minus 2 h reloads, now minus 30 min is skipped.
            if (stamp != null && !force) {
                if (URLUtil.isFileUrl(url)) {
                    modified = stamp.getLastModified() <= 0;
                } else {
                    modified = stamp.getLastModified() < System.currentTimeMillis() - 3600000;
                }
            } else {
                modified = true;
            }

            if (!modified) {
                // A skip still calls markUpdated for the URL and succeeds without output data.
                TvgImportTracker.getInstance(url).onImportSkipped();

                Tracer.mark(3);

                DatabaseTasks.markUpdated(new DatabaseTasks(getApplicationContext()), url);

                return Result.success();
            } else {
                if (stamp == null) {
                    // A new stamp is created only when a reload actually happens.
                    stamp = tvgCacheRepository.getOrCreate(url);
                }

                updateProgress( 0);

                try {
                    if (URLUtil.isFileUrl(url)) {
                        // File URLs bypass the cache and record the file's own modification time
                        // in the stamp.
                        File file = new File(new URI(url));
                        stamp.refresh(file.lastModified());
                        is = new FileInputStream(file);
                    } else {
                        is = openStream(url, tvgCacheRepository, stamp);
                    }
                    is = new ProgressInputStream(new BufferedInputStream(is),
                            progress -> reportProgress(ImportTvgWorker.this, progress));

                    // Only the channels of the first updatable playlist go into the Matcher passed
                    // to EpgCache.
                    long playlistId = firstUpdatable.getId();
                    List<ChannelTvgInfo> channelTvgInfo = AppDatabase.getInstance(appContext).channelDao().getChannelTvgInfos(playlistId);

                    Matcher.Builder matcherBuilder = new Matcher.Builder();
                    Matcher matcher = null;
                    for (TvgChannel channelEntry : channelTvgInfo)
                        matcherBuilder.addEntry(channelEntry);
                    matcher = matcherBuilder.build();

                    EpgCache importer = new EpgCache(appContext, matcher, this);
                    // Checked before the importer is stored in the field, so a stop here needs no
                    // release.
                    if (isStopped()) {
                        TvgImportTracker.getInstance(url).onImportFinished(getId(), stamp, System.currentTimeMillis());
                        return Result.failure();
                    }
                    this.importer = importer;
                    importer.acquire();
                    // The mark limit of 4 covers exactly the two unsigned shorts read next, so
                    // reset rewinds to the first byte and the loader receives the whole stream.
                    is.mark(4);

                    StreamReader readerTemp = new StreamReader(is);

                    // The two values are combined as highWord shifted left by 16 plus lowWord and
                    // masked to 32 bits before the comparison below.
                    int lowWord = readerTemp.readUnsignedShort();
                    int highWord = readerTemp.readUnsignedShort();

                    // 67324752 (0x04034b50) is the signature of a ZIP local file header
                    boolean isZipped = (0xFFFFFFFFL & ((((long) highWord) << 16) + lowWord)) == 67324752L;
                    is.reset();

                    if (isZipped) {
                        new EpgArchiveLoader(importer, stamp).load(is);
                    } else {
                        importer.createStreamSync(stamp, is).update();
                    }
                    // saveStamp runs only after the loader returns without an exception.
                    tvgCacheRepository.saveStamp(stamp);

                    AppDatabase appDatabase = AppDatabase.getInstance(appContext);
                    List<TvgSource> sources = appDatabase.tvgSourceDao().getEnabledForPlaylist(playlistId);
                    EpgDataManager epgDataManager = EpgDataManager.getInstance(appContext);
                    epgDataManager.setSources(sources);

                    DatabaseTasks.markUpdated(new DatabaseTasks(getApplicationContext()), url);
                } finally {
                    // Refers to the field, not the local above; it is non-null only once the
                    // importer was stored, and is cleared so onStopped no longer targets it. An
                    // interrupt during release is logged, not rethrown.
                    if (importer != null) {
                        try {
                            importer.release();
                        } catch (InterruptedException e) {
                            Logger.getInstance().logError(
                                    "importTvg", "Importing tvg", e);
                        }
                        importer = null;
                    }
                    FileDownloader.closeQuietly(is);
                }

                long time = System.currentTimeMillis() - start;
                Tracer.mark(3);

                EpgDataManager epgDataManager = EpgDataManager.getInstance(getApplicationContext());
                epgDataManager.invalidate();

                TvgImportTracker.getInstance(url).onImportSuccess();

                return Result.success(new Data.Builder()
                        .putString("url", url)
                        .putLong("finishTime", System.currentTimeMillis())
                        .build());
            }
        } catch (InterruptedException e) {
            // Interruption is reported as finished and other exceptions as errors; both fall
            // through to the failure result.
            TvgImportTracker.getInstance(url).onImportFinished(getId(), stamp, System.currentTimeMillis());
        } catch (Exception e) {
            TvgImportTracker.getInstance(url).onImportError(stamp, e, System.currentTimeMillis());
        }

        return Result.failure();
    }

    /**
     * Static bridge called by the ProgressInputStream lambda.
     */
    public static void reportProgress(ImportTvgWorker importTvgWorker, int progress) {
        importTvgWorker.updateProgress(progress);
    }

    @Override
    public final void onStopped() {
        EpgCache importer = this.importer;
        if (importer != null) {
            importer.cancelPending();
        }
    }

    private void updateProgress( int progress) {
        // Publishes only changed values; the url key lets observers tell jobs apart.
        if (progress != this.progress) {
            this.progress = progress;
            setProgressAsync(new Data.Builder()
                    .putInt("progress", progress)
                    .putString("url", getInputData().getString("url"))
                    .build());
        }
    }

    /**
     * First tries a conditional download into the stamp's cache file, cancellable through this
     * worker, and refreshes the stamp with the value it returns. A null file or any exception
     * falls back to a direct connection, whose Last-Modified value (0 when the header is absent)
     * goes into the stamp.
     */
    private InputStream openStream(String url, TvgCacheRepository tvgCacheRepository, CacheStamp stamp) throws IOException, URISyntaxException {
        URL sourceUrl = ResultFactory.toUrl(url);
        try {
            File file = tvgCacheRepository.getFile(stamp);
            if (file != null) {
                stamp.refresh(FileDownloader.downloadIfModifiedCancellable(file, sourceUrl, stamp.getLastModified(), this));
                Tracer.mark(3);
                Tracer.mark(3);
                return new FileInputStream(file);
            }
        } catch (Exception unused) {
            Tracer.mark(3);
        }
        Tracer.mark(3);
        URLConnection openConnection = FileDownloader.openConnection(sourceUrl);
        openConnection.connect();
        stamp.refresh(openConnection.getLastModified());
        return new InputStreamWrapper(openConnection.getInputStream());
    }
}

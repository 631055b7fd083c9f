/*
 * Builds one writer pipeline per import of program guide data and counts how many users hold the
 * cache open. Each createSyncTask or createStreamSync call starts a fresh ProgramDatabaseWriter
 * with its own worker thread and remembers it as the current one. It then wraps that writer, with
 * the shared settings, in a SyncContext for the returned importer or parser. cancelPending and the
 * final release act only on the most recently created writer. acquire and release must be paired:
 * when the count drops back to zero, the current writer is drained and its thread joined.
 */
package app.epg2;

import android.content.ContentResolver;
import android.content.Context;

import app.tvg.cache.CacheStamp;
import app.util.CancelSignal;
import app.util.FileDownloader;
import metadata.Matcher;

import java.io.File;
import java.io.InputStream;

public final class EpgCache {

    private final ContentResolver resolver;
    private final CancelSignal cancellationToken;
    private final Matcher filterRules;
    private final int cacheSize;
    private final int queueSize;
    private final File cacheDir;
    private final boolean forceUpdate;

    private ProgramDatabaseWriter currentHelper;
    private int openCount;
    /**
     * Captured once and passed as the current time to every SyncContext, so all imports from this
     * instance prune old programs against the same cutoff.
     */
    private long createdAt = System.currentTimeMillis();

    public EpgCache(Context context, Matcher filterRules,
                    CancelSignal cancellationToken) {
        this.resolver = context.getContentResolver();
        this.filterRules = filterRules;
        // An existing jtv directory is handed to deleteRecursively and a missing one is created,
        // so each EpgCache starts from a fresh scratch directory.
        File tmpDir = new File(context.getCacheDir(), "jtv");
        if (tmpDir.exists()) {
            FileDownloader.deleteRecursively(tmpDir);
        } else {
            tmpDir.mkdirs();
        }

        this.cacheDir = tmpDir;
        this.cancellationToken = cancellationToken;
        // 200 is both the program batch size and the initial capacity of the writer's end-time
        // map. 30 bounds the writer's task queue, so producers block once 30 tasks are waiting.
        this.cacheSize = 200;
        this.queueSize = 30;

        forceUpdate = false;
    }

    public final void cancelPending() {
        ProgramDatabaseWriter writer = currentHelper;
        if (writer != null) {
            writer.cancel();
        }
    }

    public final EpgIndexImporter createSyncTask(CacheStamp cacheStamp) {
        BasicValuesMapper mapper = new BasicValuesMapper();

        ProgramDatabaseWriter helper = new ProgramDatabaseWriter(resolver, mapper,
                cacheSize, queueSize);
        currentHelper = helper;

        SyncContext syncContext = new SyncContext(resolver, filterRules,
                helper, cacheSize, createdAt, cancellationToken, forceUpdate);

        return new EpgIndexImporter(syncContext, cacheStamp, cacheDir);
    }

    public final XmltvParser createStreamSync(CacheStamp cacheStamp,
                                              InputStream zipStream) {
        ProgramValuesMapper mapper = new ProgramValuesMapper();
        ProgramDatabaseWriter helper = new ProgramDatabaseWriter(resolver, mapper,
                cacheSize, queueSize);
        currentHelper = helper;

        SyncContext syncContext = new SyncContext(resolver, filterRules,
                helper, cacheSize, createdAt, cancellationToken, forceUpdate);
        return new XmltvParser(syncContext, cacheStamp, zipStream);
    }

    public final void acquire() {
        ++openCount;
    }

    public final void release() throws InterruptedException {
        openCount--;
        if (openCount == 0) {
            ProgramDatabaseWriter writer = currentHelper;
            if (writer != null) {
                writer.shutdown();
            }
        }
    }
}

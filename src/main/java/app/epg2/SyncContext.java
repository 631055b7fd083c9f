/*
 * Holds everything one import needs in final fields: resolver, filter rules, writer, batch size, a
 * fixed current time, the cancellation signal and the force flag. EpgCache builds one per
 * importer, and SourceSyncTask reads it in its constructor and during update.
 */
package app.epg2;

import android.content.ContentResolver;

import app.util.CancelSignal;
import metadata.Matcher;

public final class SyncContext {

    private final ContentResolver resolver;
    private final Matcher filterRules;
    private final ProgramDatabaseWriter helper;
    /**
     * Exposed as getBatchSize; SourceSyncTask sizes its program buffers with it.
     */
    private final int maxItems;
    private final long currentTime;
    private final CancelSignal cancellation;
    private final boolean forceUpdate;

    public SyncContext(ContentResolver resolver,
                       Matcher filterRules,
                       ProgramDatabaseWriter helper,
                       int maxItems,
                       long currentTime,
                       CancelSignal cancellation,
                       boolean forceUpdate) {
        this.resolver = resolver;
        this.filterRules = filterRules;
        this.helper = helper;
        this.maxItems = maxItems;
        // Stored as given, so every getCurrentTime call returns the same instant rather than the
        // clock at call time.
        this.currentTime = currentTime;
        this.cancellation = cancellation;
        this.forceUpdate = forceUpdate;
    }

    public final int getBatchSize() {
        return maxItems;
    }

    public final Matcher getFilterRules() {
        return filterRules;
    }

    public final ContentResolver getResolver() {
        return resolver;
    }

    public final long getCurrentTime() {
        return currentTime;
    }

    public final ProgramDatabaseWriter getHelper() {
        return helper;
    }

    public final boolean isCancelled() {
        // Polled by SourceSyncTask.checkCancelled before each batch is queued and after
        // fetchPrograms.
        return cancellation.isStopped();
    }

    public final boolean isForceUpdate() {
        return forceUpdate;
    }
}

/*
 * Runs one import of a program source into the provider. The constructor loads the source's
 * existing channel identifiers and channel names. update then uses the force flag, the source's
 * dirty flag and the filter rules to decide whether anything is stale. If so, it prunes old
 * programs, runs the subclass's fetchPrograms, and queues channel metadata and name updates.
 * Subclasses feed data back through getChannel, putChannel, refreshChannel and addProgram.
 * Programs are buffered in fixed-size arrays and handed to the ProgramDatabaseWriter in batches,
 * so the writes after the prune run on the writer's thread, possibly after update returns.
 */
package app.epg2;

import android.content.ContentResolver;
import android.database.Cursor;

import androidx.collection.LongSparseArray;

import app.tvg.cache.CacheEntry;
import app.tvg.cache.CacheStamp;
import metadata.Matcher;
import ru.bellevio.android.tvg.provider.TvgProviderContract.ChannelIdentifiersContract;
import ru.bellevio.android.tvg.provider.TvgProviderContract.ChannelNamesContract;
import ru.bellevio.android.tvg.provider.TvgProviderContract.ProgramsContract;
import schedule.ProgramEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

abstract class SourceSyncTask {

    private final ContentResolver resolver;
    private final Matcher filterRules;
    private final ProgramDatabaseWriter helper;
    private final CacheStamp source;
    /**
     * Keyed by string id. Holds the loaded rows and also the entries inserted during this run by
     * getChannel.
     */
    private final HashMap<String, CacheEntry> existingChannels;
    /**
     * Maps each stored channel name of this source to its channel row id.
     */
    private final HashMap<String, Long> channelIds;
    protected final SyncContext syncContext;
    /**
     * pendingPrograms[i] is the channel of pendingValues[i], and only the first pendingCount slots
     * are in use.
     */
    private final CacheEntry[] pendingPrograms;
    private final ProgramEntry[] pendingValues;
    private int pendingCount = 0;
    /**
     * Names seen during this run mapped to their channel entry, in insertion order. It is filled
     * only when the source is dirty.
     */
    private final LinkedHashMap<String, CacheEntry> pendingChannels = new LinkedHashMap<>();

    protected SourceSyncTask(SyncContext syncContext, CacheStamp source) {
        this.syncContext = syncContext;
        this.resolver = syncContext.getResolver();
        this.filterRules = syncContext.getFilterRules();
        this.helper = syncContext.getHelper();
        this.source = source;

        long sourceId = source.getId();

        // Load existing channels.
        HashMap<String, CacheEntry> existingChannels = new HashMap<>();
        Cursor cur = null;
        try {
            cur = resolver.query(ChannelIdentifiersContract.getChannelIdentifiersUri(),
                    new String[]{
                            "_id",
                            "string_id",
                            "last_modified",
                            "time_zone",
                            "lang"},
                    "source_id=?",
                    new String[]{String.valueOf(sourceId)}, null);
            if (cur != null) {
                int idIdx = cur.getColumnIndex("_id");
                int idTextIdx = cur.getColumnIndex("string_id");
                int modifiedIdx = cur.getColumnIndex("last_modified");
                int timeIdx = cur.getColumnIndex("time_zone");
                int langIdx = cur.getColumnIndex("lang");
                while (cur.moveToNext()) {
                    long id = cur.getLong(idIdx);
                    String idText = cur.getString(idTextIdx);
                    long lastModified = cur.getLong(modifiedIdx);
                    int timeZone = cur.getInt(timeIdx);
                    String language = cur.getString(langIdx);

                    // If two rows share a string_id, the later row replaces the earlier one in the
                    // map; duplicate names below behave the same way.
                    existingChannels.put(idText,
                            new CacheEntry(id, lastModified, timeZone, language));
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        this.existingChannels = existingChannels;

        // load existing channel names.
        HashMap<String, Long> channelIds = new HashMap<>();
        cur = null;
        try {
            cur = resolver.query(ChannelNamesContract.getChannelNamesUri(),
                    new String[]{
                            "name",
                            "channel_id"},
                    "channel_id IN (SELECT _id FROM channel_identifiers WHERE source_id=?)",
                    new String[]{String.valueOf(sourceId)}, null);

            if (cur != null) {
                int nameIdx = cur.getColumnIndex("name");
                int chanIdx = cur.getColumnIndex("channel_id");

                while (cur.moveToNext()) {
                    String name = cur.getString(nameIdx);
                    long channelId = cur.getLong(chanIdx);

                    channelIds.put(name, channelId);
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        this.channelIds = channelIds;

        // Both buffers hold exactly one batch; EpgCache passes 200.
        int batchSize = syncContext.getBatchSize();
        pendingPrograms = new CacheEntry[batchSize];
        pendingValues = new ProgramEntry[batchSize];
    }

    public void update() throws IOException, InterruptedException {
        boolean alwaysUpdate = syncContext.isForceUpdate();
        // A forced or dirty source always imports. Otherwise the two scans below look for stale
        // channels.
        boolean continueImport = alwaysUpdate || source.isDirty();
        if (!continueImport) {
            // Import if any accepted channel is out of date for this source.
            for (Map.Entry<String, CacheEntry> entry : existingChannels.entrySet()) {
                // For example, a channel whose id passes the key filter but whose entry no longer
                // matches the source's stamp triggers an import.
                if (acceptsId(entry.getKey()) && !entry.getValue().matches(source)) {
                    continueImport = true;
                    break;
                }
            }
        }
        if (!continueImport) {
            LongSparseArray<CacheEntry> entriesById = new LongSparseArray<>();
            for (CacheEntry entry : existingChannels.values()) {
                entriesById.put(entry.getRowId(), entry);
            }

            // A name that passes the title filter also triggers an import if its channel row was
            // not loaded for this source, or if that row is stale.
            for (Map.Entry<String, Long> entry : channelIds.entrySet()) {
                if (acceptsName(entry.getKey())) {
                    CacheEntry cacheEntry = entriesById.get(entry.getValue());
                    if (cacheEntry == null || !cacheEntry.matches(source)) {
                        continueImport = true;
                        break;
                    }
                }
            }
        }

        if (!continueImport) {
            // no update required.
            return;
        }

        // Delete all items older than 10 days.
        resolver.delete(ProgramsContract.getProgramsUri(),
                "end_time<=?",
                new String[]{String.valueOf(
                        syncContext.getCurrentTime() - 864000000L)});

        // Import all programs.
        fetchPrograms();
        // addProgram flushes whenever the buffer fills, so fewer than one batch of programs can
        // remain here; this flush sends them.
        checkCancelled();
        flush();

        // Update modified channels.
        ArrayList<CacheEntry> updatedChannels = new ArrayList<>();
        // Channels created by getChannel are in this map too, so they are sent whenever they
        // report modified.
        for (CacheEntry entry : existingChannels.values()) {
            if (entry.isModified()) {
                updatedChannels.add(entry);
            }
        }

        if (updatedChannels.size() > 0) {
            helper.updateChannels(source, updatedChannels);
        }

        // Names are queued only when putChannel stored some during this run, which requires a
        // dirty source.
        if (!pendingChannels.isEmpty() && !channelIds.equals(pendingChannels)) {
            helper.enqueueChannelNames(source, pendingChannels);
        }
    }

    protected abstract void fetchPrograms() throws IOException, InterruptedException;

    /**
     * An unknown id queues an insert on the writer and caches the returned entry, so later
     * programs for the same id reuse it instead of inserting again. The call can block while the
     * queue is full.
     */
    protected final CacheEntry getChannel(String id) throws InterruptedException {
        CacheEntry entry = existingChannels.get(id);
        if (entry == null) {
            entry = helper.insertChannel(source, id);
            existingChannels.put(id, entry);
        }
        return entry;
    }

    /**
     * Has no effect unless the source is dirty.
     */
    protected final void putChannel(String title, CacheEntry channel) {
        if (source.isDirty()) {
            this.pendingChannels.put(title, channel);
        }
    }

    protected final void refreshChannel(CacheEntry channel) {
        channel.update(source);
    }

    protected final CacheStamp getSource() {
        return source;
    }

    protected final boolean acceptsName(String channel) {
        return filterRules.hasTitleMatch(channel);
    }

    protected final boolean acceptsId(String id) {
        return filterRules.hasKeyMatch(id);
    }

    /**
     * Copies exactly pendingCount entries into new arrays because the buffers are reused for the
     * next batch. Clearing pendingValues lets the queued programs be released once written.
     */
    private void flush() throws InterruptedException {
        checkCancelled();
        if (pendingCount > 0) {
            CacheEntry[] pc = new CacheEntry[pendingCount];
            System.arraycopy(pendingPrograms, 0, pc, 0, pendingCount);

            ProgramEntry[] pv = new ProgramEntry[pendingCount];
            System.arraycopy(pendingValues, 0, pv, 0, pendingCount);

            helper.enqueuePrograms(pc, pv);

            pendingCount = 0;
            Arrays.fill(pendingValues, null);
        }
    }

    /**
     * With a batch size of 200, the 200th call flushes a 200-entry batch and resets the count to
     * 0. The call may block on the writer's queue or throw CancellationException from flush.
     */
    protected final void addProgram(CacheEntry entry, ProgramEntry programEntry)
            throws InterruptedException {
        pendingPrograms[pendingCount] = entry;
        pendingValues[pendingCount] = programEntry;
        pendingCount++;
        if (pendingCount == pendingValues.length) {
            flush();
        }
    }

    /**
     * CancellationException is unchecked, so it passes through fetchPrograms and update without
     * being declared.
     */
    public void checkCancelled() {
        if (syncContext.isCancelled()) {
            throw new CancellationException();
        }
    }
}

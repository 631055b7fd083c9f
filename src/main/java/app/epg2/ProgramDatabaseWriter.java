/*
 * Runs every content-provider write for one import on a single background thread. insertChannel,
 * enqueuePrograms, enqueueChannelNames and updateChannels each put a task on a bounded queue and
 * block while it is full. The worker runs tasks in arrival order until it takes the stop marker
 * queued by shutdown. Because of that order, a channel insert runs before any later-queued batch
 * that uses its entry. Each program batch first deletes overlapping rows, using per-channel times
 * kept across batches, and is then bulk inserted through the configured mapper.
 */
package app.epg2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;

import app.concurrent.SettableFuture;
import app.tvg.cache.CacheEntry;
import app.tvg.cache.CacheStamp;
import ru.bellevio.android.tvg.provider.TvgProviderContract.ChannelIdentifiersContract;
import ru.bellevio.android.tvg.provider.TvgProviderContract.ChannelNamesContract;
import ru.bellevio.android.tvg.provider.TvgProviderContract.ProgramsContract;
import schedule.ProgramEntry;
import util.ResourceUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public final class ProgramDatabaseWriter {

    private static final String tag = ProgramDatabaseWriter.class.getSimpleName();
    /**
     * A marker compared by identity in runQueue; it is never run, it only ends the loop.
     */
    private static final EmptyRunnable STOP_TASK = EmptyRunnable.INSTANCE;

    private final static Uri channelsUri = ChannelIdentifiersContract.getChannelIdentifiersUri();

    private final ContentResolver resolver;
    private final ValuesMapper mapper;
    private final ArrayBlockingQueue<Runnable> queue;
    private final Thread worker;
    /**
     * Maps a channel row id to the earliest start time of the last batch written for it. The next
     * batch for that channel deletes only rows starting before this time, so rows written by
     * earlier batches survive.
     */
    private final LongSparseArray<Long> channelEndTimes;

    public static final int NONE = 0;

    ProgramDatabaseWriter(ContentResolver resolver, ValuesMapper mapper, int maxDocumentSize,
                          int maxTransactionSize) {
        this.resolver = resolver;
        this.mapper = mapper;
        // maxTransactionSize caps the number of pending tasks; maxDocumentSize only sets the map's
        // initial capacity.
        queue = new ArrayBlockingQueue<>(maxTransactionSize);
        channelEndTimes = new LongSparseArray<>(maxDocumentSize);
        worker = new Thread(this::runQueue, "TvgDatabaseHelper-thread");
        worker.start();
    }

    /**
     * Every task queued by this class catches Exception itself, so a failing write is logged and
     * the loop goes on to the next task.
     */
    private void runQueue() {
        try {
            Runnable task;
            while (true) {
                task = queue.take();
                if (task == STOP_TASK) {
                    break;
                }

                task.run();
            }
        } catch (InterruptedException e) {
            Log.e(tag, "Interruption of database thread", e);
        }
    }

    public interface ValuesMapper {

        ContentValues[] toContentValues(CacheEntry[] cacheEntries, ProgramEntry[] programs);
    }

    /**
     * Queues insertion of a new channel; the returned entry resolves its row id once inserted.
     *
     * @throws InterruptedException if the thread is interrupted.
     */
    final CacheEntry insertChannel(CacheStamp source, String id)
            throws InterruptedException {
        // The pair carries either the new row id with a null error, or a null id with the
        // exception; the returned AsyncProgramEnd receives it.
        SettableFuture<Pair<Long, Exception>> result = new SettableFuture<>();
        queue.put(() -> {
            try {
                ContentValues cv = new ContentValues();
                cv.put("string_id", id);
                cv.put("source_id", source.getId());
                // A new channel starts with last_modified 0 until updateChannels writes the
                // source's timestamp.
                cv.put("last_modified", 0L);
                Uri uri = resolver.insert(channelsUri, cv);
                result.setResult(Pair.create(ContentUris.parseId(uri), null));
            } catch (Exception e) {
                Log.e(tag, "Error inserting channel", e);
                result.setResult(Pair.create(null, e));
            }
        });

        return new AsyncProgramEnd(result);
    }

    /**
     * Queues channel programs for storing.
     *
     * @throws InterruptedException if the thread is interrupted.
     */
    final void enqueuePrograms(CacheEntry[] channels, ProgramEntry[] programs)
            throws InterruptedException {
        queue.put(() -> writeEntries(this, channels, programs));
    }

    final void enqueueChannelNames(CacheStamp source, Map<String, CacheEntry> resultChannels)
            throws InterruptedException {
        queue.put(() -> updateChannelNames(this, source, resultChannels));
    }

    /**
     * STOP_TASK is queued behind all pending tasks, so join returns only after they have all run;
     * the put itself blocks while the queue is full.
     */
    final void shutdown() throws InterruptedException {
        queue.put(STOP_TASK);
        worker.join();
    }

    /**
     * Clearing drops the pending tasks, and clearing also frees producers blocked in put. The
     * interrupt makes the worker's next take throw, which ends the thread.
     */
    public final void cancel() {
        queue.clear();
        worker.interrupt();
    }

    /** Updates cached metadata and logos of the given channels. */
    public final void updateChannels(CacheStamp source, List<CacheEntry> channels)
            throws InterruptedException {
        // Entries whose getEtag is non-null get their logo column set one row at a time. The
        // shared source fields in cv are then written to all listed ids in one bulk update.
        queue.put(() -> {
            try {
                ContentValues cv = new ContentValues();
                cv.put("last_modified", source.getLastModified());
                cv.put("time_zone", source.getTimeZoneOffset());
                cv.put("lang", source.getLanguage2());

                int size = channels.size();
                long[] ids = new long[size];
                for (int i = 0; i < size; i++) {
                    CacheEntry entry = channels.get(i);
                    ids[i] = entry.getRowId();

                    String logo = entry.getEtag();
                    if (logo != null) {
                        ContentValues cv2 = new ContentValues();
                        cv2.put("logo", logo);
                        resolver.update(channelsUri, cv2, "_id=?",
                                new String[]{String.valueOf(ids[i])});
                    }
                }

                ResourceUtils.bulkUpdateByIds(resolver, channelsUri, cv, ids);
            } catch (Exception e) {
                Log.e(tag, "Error updating channels", e);
            }
        });
    }

    /**
     * Replaces the whole name set of a source: it deletes the name rows of every channel with this
     * source_id, then inserts one row per map key.
     */
    private static void updateChannelNames(ProgramDatabaseWriter helper, CacheStamp sourceStamp,
                                           Map<String, CacheEntry> namesMap) {
        try {
            Uri uri = ChannelNamesContract.getChannelNamesUri();

            ContentResolver resolver = helper.resolver;
            resolver.delete(uri,
                    "channel_id IN (SELECT _id FROM channel_identifiers WHERE source_id=?)",
                    new String[]{String.valueOf(sourceStamp.getId())});

            ContentValues[] values = new ContentValues[namesMap.size()];
            int i = 0;
            for (Map.Entry<String, CacheEntry> entry : namesMap.entrySet()) {
                ContentValues cv = new ContentValues();
                cv.put("name", entry.getKey());
                cv.put("channel_id", entry.getValue().getRowId());
                values[i++] = cv;
            }

            helper.resolver.bulkInsert(uri, values);
        } catch (Exception e) {
            Log.e(tag, "Error updating channel names", e);
        }
    }

    /**
     * Overlapping rows are deleted before the insert so the new batch replaces them. An exception
     * from either step is logged and drops the whole batch.
     */
    public static void writeEntries(ProgramDatabaseWriter helper,
                                       CacheEntry[] entries, ProgramEntry[] programs) {
        try {
            helper.deleteOverlapping(entries, programs);
            helper.resolver.bulkInsert(ProgramsContract.getProgramsUri(),
                    helper.mapper.toContentValues(entries, programs));
        } catch (Exception e) {
            Log.e(tag, "Error inserting program", e);
        }
    }

    /**
     * For each channel in the batch, this deletes stored programs that overlap the window from the
     * batch's earliest start up to the previous batch's earliest start. For example, a first batch
     * starting at 100 deletes every row ending after 100. A second batch for that channel starting
     * at 50 deletes rows with start < 100 and end > 50, keeping the rows just written from 100 on.
     */
    private void deleteOverlapping(CacheEntry[] channels, ProgramEntry[] programs) {
        Uri uri = ProgramsContract.getProgramsUri();

        // Find first start time for each channel
        LongSparseArray<Long> firstStartTimes = new LongSparseArray<>(programs.length);
        for (int i = 0; i < programs.length; i++) {
            long id = channels[i].getRowId();
            long startTime = programs[i].getStartTime();
            Long previous = firstStartTimes.get(id);
            if (previous == null || startTime < previous) {
                firstStartTimes.put(id, startTime);
            }
        }

        int size = firstStartTimes.size();
        for (int i = 0; i < size; i++) {
            long channelId = firstStartTimes.keyAt(i);
            long startTime = firstStartTimes.valueAt(i);
            // With no earlier batch for this channel, the upper bound is Long.MAX_VALUE, so every
            // row ending after startTime is removed.
            long endTime = channelEndTimes.get(channelId, Long.MAX_VALUE);
            resolver.delete(uri,
                    "channel_id=? and start_time<? and end_time>?",
                    new String[]{String.valueOf(channelId), String.valueOf(endTime),
                            String.valueOf(startTime)});
            // Records this batch's earliest start as the upper bound for the channel's next batch.
            channelEndTimes.put(channelId, startTime);
        }
    }
}

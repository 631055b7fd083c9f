/*
 * Process-wide singleton that answers EPG queries from a content provider. It keeps the ordered
 * list of active source ids, mirrored in the actual-sources table, and lazily builds a name index
 * that maps channels to provider channel ids. Program times are shifted by a per-channel hour
 * offset plus a global shift preference. Lookups group channels by offset and then by database id,
 * query programs or logos in batches, and map each row back to every channel sharing its id.
 * Changing sources or calling invalidate drops the index so the next lookup rebuilds it.
 */
package app.epg2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import app.channel.dao.Channel;

import metadata.NameIndex;

import ru.bellevio.android.iptv.common.data.TvgSource;
import ru.bellevio.android.tvg.provider.TvgProviderContract;

import schedule.Program;
import schedule.TvgChannel;

import util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EpgDataManager {
   /**
    * Volatile so the unlocked first check in getInstance sees a fully published instance.
    */
   private static volatile EpgDataManager INSTANCE;
   /**
    * Built on first use by getChannelDbId and set back to null under the instance lock when
    * sources change or invalidate runs; volatile so the unlocked read in getChannelDbId sees the
    * latest value.
    */
   private volatile NameIndex channelIndex = null;
   private final Context appContext;
   private final ContentResolver resolver;
   /**
    * Kept in a field because SharedPreferences does not hold a strong reference to registered
    * listeners.
    */
   private final PreferenceChangeListener prefListener;
   /**
    * Order matters: buildIndex walks it from last to first. It is replaced as a whole by
    * setSourceIds and never changed in place.
    */
   private long[] sourceIds;
   /**
    * Global shift in hours, added to each channel's own value in getOffsetMillis and updated by
    * onPreferenceChanged.
    */
   private int timeShiftHours;

   private EpgDataManager(Context context) {
      this.prefListener = new PreferenceChangeListener(this);
      this.appContext = context.getApplicationContext();
      this.resolver = context.getContentResolver();
      // Restores the persisted source ids sorted by _id; a null cursor leaves the manager with no
      // sources.
      Cursor query = this.resolver.query(TvgProviderContract.ActualSourcesContract.getActualSourcesUri(), new String[]{"source_id"}, null, null, "_id");
      if (query == null) {
         this.sourceIds = new long[0];
      } else {
         int column = query.getColumnIndex("source_id");
         long[] ids = new long[query.getCount()];
         int index = 0;

         while(query.moveToNext()) {
            ids[index] = query.getLong(column);
            ++index;
         }

         query.close();
         this.sourceIds = ids;
      }

      // Read once here; later changes arrive through the registered listener.
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      this.timeShiftHours = preferences.getInt("global_epg_time_shift", 0);
      preferences.registerOnSharedPreferenceChangeListener(this.prefListener);
   }

   /**
    * Current records first create entries with no next program. Next records then fill the next
    * slot, keeping any existing current program and logo and falling back to the next record's
    * logo when that logo is null. If next holds several records for one channel, each later record
    * replaces the earlier one, so the last in list order wins.
    */
   private void mergePrograms(Map<TvgChannel, ChannelPrograms> result, List<ProgramRecord> current, List<ProgramRecord> next) {
      for (ProgramRecord record : current) {
         result.put(record.channel, new ChannelPrograms(record.program, null, record.logo));
      }

      for (ProgramRecord record : next) {
         ChannelPrograms existing = result.get(record.channel);
         if (existing != null) {
            String logo = existing.logo;
            if (logo == null) {
               logo = record.logo;
            }

            result.put(record.channel, new ChannelPrograms(existing.current, record.program, logo));
         } else {
            result.put(record.channel, new ChannelPrograms(null, record.program, record.logo));
         }
      }
   }

   /**
    * Sources are visited from last to first. Within each source, exact string identifiers are
    * registered before names. Only identifiers whose last_modified is non-zero take part.
    */
   private static NameIndex buildIndex(ContentResolver resolver, long[] sourceIds) {
      NameIndex.IndexRegistrar registrar = NameIndex.builder();

      for(int i = sourceIds.length - 1; i >= 0; --i) {
         long sourceId = sourceIds[i];
         Cursor cursor = resolver.query(TvgProviderContract.ChannelIdentifiersContract.getChannelIdentifiersUri(), new String[]{"string_id", "_id"}, "last_modified!=0 AND source_id=?", new String[]{String.valueOf(sourceId)}, null);
         if (cursor != null) {
            int stringIdColumn = cursor.getColumnIndex("string_id");
            int idColumn = cursor.getColumnIndex("_id");

            while(cursor.moveToNext()) {
               registrar.putExactEntry(cursor.getString(stringIdColumn), cursor.getLong(idColumn));
            }

            cursor.close();
         }

         sourceId = sourceIds[i];
         // The subquery limits names to channels of the same source that pass the same
         // last_modified filter as the exact identifiers above.
         cursor = resolver.query(TvgProviderContract.ChannelNamesContract.getChannelNamesUri(), new String[]{"name", "channel_id"}, "channel_id IN (SELECT _id FROM channel_identifiers WHERE last_modified!=0 AND source_id=?)", new String[]{String.valueOf(sourceId)}, null);
         if (cursor != null) {
            int nameColumn = cursor.getColumnIndex("name");
            int channelIdColumn = cursor.getColumnIndex("channel_id");

            while(cursor.moveToNext()) {
               registrar.putEntry(cursor.getString(nameColumn), cursor.getLong(channelIdColumn));
            }

            cursor.close();
         }
      }

      return registrar.getIndex();
   }

   /**
    * The time passed in is already in provider time. The query selects programs that end after it,
    * ordered by start, and wraps the cursor with a placeholder program starting at that time.
    * Returns null when the provider gives no cursor.
    */
   private Cursor queryChannelPrograms(Channel channel, long time) {
      Cursor cursor = this.resolver.query(TvgProviderContract.ProgramsContract.getProgramsUri(), new String[]{"channel_id", "start_time", "end_time", "title", "description", "_id"}, "end_time > ? AND channel_id = ?", new String[]{String.valueOf(time), String.valueOf(this.getChannelDbId(channel))}, "start_time");
      if (cursor == null) {
         return null;
      } else {
         CatchupProgram placeholder = CatchupProgram.createPlaceholder(this.appContext);
         placeholder.setStartTime(time);
         return CatchupCursors.wrapCursorWithPrograms(cursor, channel, placeholder);
      }
   }

   /**
    * Looks a source up by url. If no row is found, it inserts one with last_modified 0 and returns
    * the id parsed from the returned uri, so each url gets a row.
    */
   private static long getOrCreateSourceId(ContentResolver resolver, String url) {
      Uri uri = TvgProviderContract.SourcesContract.getSourcesUri();
      try (Cursor cursor = resolver.query(uri, new String[]{"_id"}, "url=?", new String[]{String.valueOf(url)}, null)) {
         if (cursor != null && cursor.moveToFirst()) {
            return cursor.getLong(cursor.getColumnIndex("_id"));
         }
      }

      ContentValues values = new ContentValues();
      values.put("url", url);
      values.put("last_modified", Long.valueOf(0L));
      return ContentUris.parseId(resolver.insert(uri, values));
   }

   /**
    * Channels with no database id are dropped. Several channels can resolve to one id, so each key
    * holds a list.
    */
   private Map<Long, List<TvgChannel>> groupByDbId(Collection<TvgChannel> channels) {
      HashMap<Long, List<TvgChannel>> groups = new HashMap<>(channels.size());

      for (TvgChannel channel : channels) {
         Long dbId = this.getChannelDbId(channel);
         if (dbId != null) {
            List<TvgChannel> group = groups.get(dbId);
            if (group == null) {
               group = new ArrayList<>(1);
               groups.put(dbId, group);
            }

            group.add(channel);
         }
      }

      return groups;
   }

   /**
    * Groups channels by offset in milliseconds so that each group can be queried with a single
    * shifted time.
    */
   private Map<Long, List<TvgChannel>> groupByOffset(Collection<TvgChannel> channels) {
      HashMap<Long, List<TvgChannel>> groups = new HashMap<>();

      for (TvgChannel channel : channels) {
         long offset = this.getOffsetMillis(channel);
         List<TvgChannel> group = groups.get(offset);
         if (group == null) {
            group = new ArrayList<>();
            groups.put(offset, group);
         }

         group.add(channel);
      }

      return groups;
   }

   /**
    * Each row becomes one Program per channel sharing its channel_id, with start and end moved by
    * offset and no description. Rows whose id is not in the map are skipped.
    */
   private List<ProgramRecord> readPrograms(long offset, Map<Long, List<TvgChannel>> channelsByDbId, Cursor cursor) {
      int channelIdColumn = cursor.getColumnIndex("channel_id");
      int startColumn = cursor.getColumnIndex("start_time");
      int endColumn = cursor.getColumnIndex("end_time");
      int titleColumn = cursor.getColumnIndex("title");
      int idColumn = cursor.getColumnIndex("_id");
      int logoColumn = cursor.getColumnIndex("logo");
      ArrayList<ProgramRecord> records = new ArrayList<>();

      while(cursor.moveToNext()) {
         Collection<TvgChannel> channels = channelsByDbId.get(cursor.getLong(channelIdColumn));
         if (channels != null) {
            for (TvgChannel channel : channels) {
               Program program = new Program(cursor.getLong(startColumn) + offset, cursor.getLong(endColumn) + offset, cursor.getString(titleColumn), cursor.getLong(idColumn), null);
               records.add(new ProgramRecord(channel, program, cursor.getString(logoColumn)));
            }
         }
      }

      return records;
   }

   /**
    * Double-checked locking, so only the first caller builds the instance. The application context
    * is stored so no shorter-lived context is held.
    */
   public static EpgDataManager getInstance(Context context) {
      if (INSTANCE == null) {
         synchronized (EpgDataManager.class) {
            if (INSTANCE == null) {
               INSTANCE = new EpgDataManager(context.getApplicationContext());
            }
         }
      }

      return INSTANCE;
   }

   /**
    * Copies the id array without the matching id and keeps the order. Example: {4,7,9} with 7 at
    * i=1 copies {4}, then {9}, giving {4,9}. If the match is last, i equals the new length and the
    * second copy is skipped. An unknown url leaves the ids unchanged, although getOrCreateSourceId
    * inserts a sources row for it.
    */
   public final void removeSource(String url) {
      long sourceId = getOrCreateSourceId(this.resolver, url);

      for(int i = 0; i < this.sourceIds.length; ++i) {
         if (this.sourceIds[i] == sourceId) {
            long[] remaining = new long[this.sourceIds.length - 1];
            System.arraycopy(this.sourceIds, 0, remaining, 0, i);
            if (i < remaining.length) {
               System.arraycopy(this.sourceIds, i + 1, remaining, i, remaining.length - i);
            }

            this.setSourceIds(remaining);
            break;
         }
      }

   }

   /**
    * The list order becomes the id order; urls without a row get one inserted.
    */
   public final void setSources(List<TvgSource> sources) {
      long[] ids = new long[sources.size()];

      for(int i = 0; i < sources.size(); ++i) {
         ids[i] = getOrCreateSourceId(this.resolver, sources.get(i).getUrl());
      }

      this.setSourceIds(ids);
   }

   /**
    * Listeners are notified only when the shift value actually changes.
    */
   public static void onPreferenceChanged(EpgDataManager manager, SharedPreferences preferences, String key) {
      if ("global_epg_time_shift".equals(key)) {
         int shift = preferences.getInt("global_epg_time_shift", 0);
         if (shift != manager.timeShiftHours) {
            manager.timeShiftHours = shift;
            EpgUpdateNotifier.notifyListeners();
         }
      }

   }

   @NonNull
   public final Map<TvgChannel, String> getLogos(@NonNull Collection<TvgChannel> channels) {
      HashMap<TvgChannel, String> logos = new HashMap<>();

      for (Map.Entry<Long, List<TvgChannel>> entry : this.groupByOffset(channels).entrySet()) {
         Map<Long, List<TvgChannel>> byDbId = this.groupByDbId(entry.getValue());
         if (!byDbId.isEmpty()) {
            ArrayList<Long> ids = new ArrayList<>(byDbId.keySet());
            int index = 0;

            while(index < ids.size()) {
               // Ids are queried in batches of at most 990.
               int count = Math.min(ids.size() - index, 990);
               String[] args = new String[count];

               // The index advances inside this loop, so each pass consumes count ids. For
               // example, 2000 ids give batches of 990, 990 and 20.
               for(int i = 0; i < count; ++i) {
                  args[i] = ids.get(index).toString();
                  ++index;
               }

               try (Cursor cursor = this.resolver.query(TvgProviderContract.ChannelIdentifiersContract.getChannelIdentifiersUri(), new String[]{"_id", "logo"}, "_id IN (" + ResourceUtils.makePlaceholders(count) + ")", args, null)) {
                  if (cursor != null && cursor.getCount() != 0) {
                     int idColumn = cursor.getColumnIndex("_id");
                     int logoColumn = cursor.getColumnIndex("logo");

                     while(cursor.moveToNext()) {
                        Collection<TvgChannel> group = byDbId.get(cursor.getLong(idColumn));
                        if (group != null) {
                           for (TvgChannel channel : group) {
                              logos.put(channel, cursor.getString(logoColumn));
                           }
                        }
                     }
                  }
               } catch (Exception e) {
                  // the batch is skipped
               }
            }
         }
      }

      return logos;
   }

   /**
    * The lazy index is built while holding the instance lock, so concurrent first callers wait
    * instead of building twice. Returns whatever the index finds, and groupByDbId drops channels
    * for which that is null.
    */
   public final Long getChannelDbId(TvgChannel channel) {
      NameIndex index = this.channelIndex;
      if (index == null) {
         synchronized (this) {
            index = this.channelIndex;
            if (index == null) {
               index = buildIndex(this.resolver, this.sourceIds);
               this.channelIndex = index;
            }
         }
      }

      return index.find(channel);
   }

   public final long getOffsetMillis(TvgChannel channel) {
      // The channel's getChannelNumber value plus the global shift, in hours, converted to
      // milliseconds. Example: 2 + 1 = 3 hours gives 10,800,000.
      return (channel.getChannelNumber() + this.timeShiftHours) * 3600000L;
   }

   /**
    * The index is cleared under the lock, but listeners are notified after the lock is released.
    */
   public final void invalidate() {
      synchronized (this) {
         this.channelIndex = null;
      }
      EpgUpdateNotifier.notifyListeners();
   }

   /**
    * Queries in provider time by subtracting the offset, then adds the offset back to each start
    * and end. Example: with a 3-hour offset, time T is queried as T minus 3h, and a row starting
    * at S is returned as S plus 3h. Any exception yields an empty list.
    */
   public final List<Program> getProgramsForChannel(Channel channel, long time) {
      long offset = this.getOffsetMillis(channel);
      try (Cursor cursor = this.queryChannelPrograms(channel, time - offset)) {
         if (cursor != null && cursor.getCount() != 0) {
            int startColumn = cursor.getColumnIndex("start_time");
            int endColumn = cursor.getColumnIndex("end_time");
            int titleColumn = cursor.getColumnIndex("title");
            int idColumn = cursor.getColumnIndex("_id");
            int descriptionColumn = cursor.getColumnIndex("description");
            ArrayList<Program> programs = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
               long start = this.getOffsetMillis(channel) + cursor.getLong(startColumn);
               long end = this.getOffsetMillis(channel) + cursor.getLong(endColumn);
               String title = cursor.getString(titleColumn);
               long id = cursor.getLong(idColumn);
               programs.add(new Program(start, end, title, id, cursor.getString(descriptionColumn)));
            }

            return programs;
         }

         return Collections.emptyList();
      } catch (Exception e) {
         return Collections.emptyList();
      }
   }

   @NonNull
   public final Map<TvgChannel, ChannelPrograms> getProgramsAt(@NonNull Collection<TvgChannel> channels, long time) {
      if (time <= 0L) {
         throw new IllegalArgumentException("Invalid time");
      } else {
         HashMap<TvgChannel, ChannelPrograms> result = new HashMap<>();

         for (Map.Entry<Long, List<TvgChannel>> entry : this.groupByOffset(channels).entrySet()) {
            Collection<TvgChannel> group = entry.getValue();
            long offset = entry.getKey();
            Map<Long, List<TvgChannel>> byDbId = this.groupByDbId(group);
            if (!byDbId.isEmpty()) {
               String shiftedTime = String.valueOf(time - offset);
               List<Long> ids = new ArrayList<>(byDbId.keySet());
               int index = 0;

               while(index < ids.size()) {
                  // The first argument is the shifted time, the rest are channel ids; at most 990 arguments per query.
                  int count = Math.min(ids.size() - index + 1, 990);
                  String[] args = new String[count];
                  args[0] = shiftedTime;

                  for(int i = 1; i < count; ++i) {
                     args[i] = ids.get(index).toString();
                     ++index;
                  }

                  List<ProgramRecord> current = Collections.emptyList();
                  Cursor cursor = null;

                  try {
                     // BETWEEN includes both ends, so a program whose start or end equals the
                     // shifted time counts as current.
                     cursor = this.resolver.query(TvgProviderContract.ProgramsContract.getProgramsUri(), new String[]{"channel_id", "start_time", "end_time", "title", "_id", "logo"}, "? BETWEEN start_time AND end_time AND channel_id IN (" + ResourceUtils.makePlaceholders(count - 1) + ")", args, null);
                     if (cursor != null && cursor.getCount() != 0) {
                        current = this.readPrograms(offset, byDbId, cursor);
                     }
                  } catch (Exception e) {
                     // no current programs for this batch
                  } finally {
                     if (cursor != null) {
                        cursor.close();
                     }
                  }

                  Cursor nextCursor = null;

                  try {
                     // Reuses the same arguments, so the placeholder is again the shifted time.
                     // This query runs on the grouped programs uri, ordered by start_time.
                     nextCursor = this.resolver.query(TvgProviderContract.ProgramsContract.getProgramsGroupUri(), new String[]{"_id", "channel_id", "start_time", "end_time", "title", "logo"}, "start_time > ? AND channel_id IN (" + ResourceUtils.makePlaceholders(count - 1) + ")", args, "start_time");
                     List<ProgramRecord> next = Collections.emptyList();
                     if (nextCursor != null && nextCursor.getCount() != 0) {
                        next = this.readPrograms(offset, byDbId, nextCursor);
                     }

                     // Writes into the one result map shared by all groups and batches. Each
                     // channel object sits in a single offset group and id list, so batches fill
                     // disjoint entries.
                     this.mergePrograms(result, current, next);
                  } catch (Exception e) {
                     // the batch is skipped
                  } finally {
                     if (nextCursor != null) {
                        nextCursor.close();
                     }
                  }
               }
            }
         }

         return result;
      }
   }

   /**
    * Does nothing when the ids equal the current ones. Otherwise it clears the actual-sources
    * table, bulk-inserts the ids in array order, stores them in memory and drops the index. A
    * write error is only logged, and the in-memory update still happens.
    */
   public final void setSourceIds(long[] ids) {
      if (!Arrays.equals(ids, this.sourceIds)) {
         ContentResolver resolver = this.resolver;

         try {
            ContentValues[] valuesArray = new ContentValues[ids.length];

            for(int i = 0; i < ids.length; ++i) {
               ContentValues values = new ContentValues();
               values.put("source_id", Long.valueOf(ids[i]));
               valuesArray[i] = values;
            }

            Uri uri = TvgProviderContract.ActualSourcesContract.getActualSourcesUri();
            resolver.delete(uri, null, null);
            resolver.bulkInsert(uri, valuesArray);
         } catch (Exception e) {
            Log.e("n", "Error writing sources", e);
         }

         synchronized (this) {
            this.sourceIds = ids;
            this.channelIndex = null;
         }
      }
   }

   /**
    * Either program may be null. The logo comes from the current record unless that logo is null.
    */
   public static final class ChannelPrograms {
      public ChannelPrograms(Program current, Program next, String logo) {
         this.current = current;
         this.next = next;
         this.logo = logo;
      }

      public Program current;
      public Program next;
      public String logo;
   }

   /**
    * One program row for one channel; a row shared by several channels yields several records.
    */
   private static final class ProgramRecord {
      ProgramRecord(TvgChannel channel, Program program, String logo) {
         this.channel = channel;
         this.program = program;
         this.logo = logo;
      }

      TvgChannel channel;
      Program program;
      String logo;
   }
}

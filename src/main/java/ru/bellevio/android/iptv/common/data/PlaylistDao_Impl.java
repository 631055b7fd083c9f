/*
 * Maps rows of the playlists table to Playlist objects and back through SQLite statements run on a
 * RoomDatabase. The constructor builds one insertion adapter, one update adapter and nine shared
 * single-statement writes. Entity writes go through bindPlaylist so that placeholders 1 to 9 line
 * up with the column lists of both the INSERT and the UPDATE, and row reads go through
 * readPlaylist. One-shot reads close their cursor and release the pooled query when they finish,
 * while the observe methods hand a Callable to the invalidation tracker, which reruns it whenever
 * the playlists table changes.
 */
package ru.bellevio.android.iptv.common.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style implementation of PlaylistDao. Reads acquire a pooled RoomSQLiteQuery and release it
 * in finally; writes run in a transaction of their own.
 */
public final class PlaylistDao_Impl implements PlaylistDao {
    private final RoomDatabase __db;

    /**
     * INSERT OR ABORT makes a constraint conflict throw; in insert and insertAll that skips
     * setTransactionSuccessful, so the transaction is rolled back.
     */
    private final EntityInsertionAdapter<Playlist> __insertionAdapterOfPlaylist;

    /**
     * Matches the row to update by `_id`, which is bound as the tenth placeholder after the nine
     * SET values.
     */
    private final EntityDeletionOrUpdateAdapter<Playlist> __updateAdapterOfPlaylist;

    /**
     * Each shared statement wraps one fixed SQL text so the compiled statement can be handed out
     * by execute and returned for reuse.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetAccessTime;

    private final SharedSQLiteStatement __preparedStmtOfSetUpdateTime;

    private final SharedSQLiteStatement __preparedStmtOfResetUpdateTime;

    private final SharedSQLiteStatement __preparedStmtOfClearCatchup;

    private final SharedSQLiteStatement __preparedStmtOfSetCatchup;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfTrimHistory;

    private final SharedSQLiteStatement __preparedStmtOfTrimAllHistory;

    public PlaylistDao_Impl(@NonNull RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlaylist = new EntityInsertionAdapter<Playlist>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR ABORT INTO `playlists` (`playlist_url`,`_id`,`name`,`playlist_access_time`,`status`,`update_time`,`catchup_type`,`catchup_template`,`catchup_days`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, Playlist entity) {
                bindPlaylist(statement, entity);
            }
        };
        this.__updateAdapterOfPlaylist = new EntityDeletionOrUpdateAdapter<Playlist>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "UPDATE OR ABORT `playlists` SET `playlist_url` = ?,`_id` = ?,`name` = ?,`playlist_access_time` = ?,`status` = ?,`update_time` = ?,`catchup_type` = ?,`catchup_template` = ?,`catchup_days` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, Playlist entity) {
                bindPlaylist(statement, entity);
                // The id is bound twice, as a SET value at index 2 and here for the WHERE clause;
                // a null id binds NULL, and `_id = NULL` is never true, so no row is updated.
                bindNullableLong(statement, 10, entity.getId());
            }
        };
        this.__preparedStmtOfSetAccessTime = statement(__db, "UPDATE playlists SET playlist_access_time=? WHERE playlist_url=?");
        this.__preparedStmtOfSetUpdateTime = statement(__db, "UPDATE playlists SET update_time=? WHERE _id=?");
        this.__preparedStmtOfResetUpdateTime = statement(__db, "UPDATE playlists SET update_time=0 WHERE _id=?");
        this.__preparedStmtOfClearCatchup = statement(__db, "UPDATE playlists SET catchup_type=NULL, catchup_template=NULL, catchup_days=NULL WHERE _id=?");
        this.__preparedStmtOfSetCatchup = statement(__db, "UPDATE playlists SET catchup_type=?, catchup_template=?, catchup_days=? WHERE _id=?");
        this.__preparedStmtOfDeleteByUrl = statement(__db, "DELETE FROM playlists WHERE playlist_url=?");
        this.__preparedStmtOfDeleteById = statement(__db, "DELETE FROM playlists WHERE _id=?");
        // LIMIT -1 places no upper bound, so OFFSET skips the newest rows by access time and
        // selects every older one for deletion. Example: seven rows with _id > 0 and an argument
        // of 5 delete the two least recently accessed; an argument of 0 deletes them all. Rows
        // with _id of 0 or below are never selected.
        this.__preparedStmtOfTrimHistory = statement(__db, "DELETE FROM playlists WHERE _id IN (SELECT _id FROM playlists WHERE _id > 0 ORDER BY playlist_access_time DESC LIMIT -1 OFFSET ?)");
        // Same trimming as the statement above, but it ranks and deletes across all rows with no
        // filter on _id.
        this.__preparedStmtOfTrimAllHistory = statement(__db, "DELETE FROM playlists WHERE _id IN (SELECT _id FROM playlists ORDER BY playlist_access_time DESC LIMIT -1 OFFSET ?)");
    }

    /**
     * Gives a SharedSQLiteStatement its SQL through createQuery, so that one helper can build
     * every prepared write in the constructor.
     */
    private static SharedSQLiteStatement statement(RoomDatabase db, final String sql) {
        return new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                return sql;
            }
        };
    }

    /**
     * Binds the nine entity columns in the order of the insert and update statements.
     */
    private static void bindPlaylist(SupportSQLiteStatement statement, Playlist entity) {
        statement.bindString(1, entity.getUrl());
        bindNullableLong(statement, 2, entity.getId());
        bindNullableString(statement, 3, entity.getName());
        statement.bindLong(4, entity.getAccessTime());
        // Status is stored as its numeric code; readPlaylist turns it back through
        // Playlist.Status.fromCode.
        statement.bindLong(5, entity.getStatus().getCode());
        statement.bindLong(6, entity.getUpdateTime());
        final CatchupSettings catchup = entity.getCatchupSettings();
        if (catchup != null) {
            // Converters may return null for the type, in which case NULL is bound instead of a
            // number.
            final Integer type = Converters.catchupTypeToInteger(catchup.getType());
            bindNullableLong(statement, 7, type == null ? null : type.longValue());
            bindNullableString(statement, 8, catchup.getTemplate());
            // Whenever settings are present the days column always gets a number, so only a
            // playlist without settings writes NULL there.
            statement.bindLong(9, catchup.getDays());
        } else {
            // Writing all three catchup columns as NULL is exactly the case that readPlaylist
            // reads back as null settings.
            statement.bindNull(7);
            statement.bindNull(8);
            statement.bindNull(9);
        }
    }

    private static void bindNullableLong(SupportSQLiteStatement statement, int index, Long value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    private static void bindNullableString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Maps the current row; the catchup settings stay null when all three catchup columns are NULL.
     */
    private static Playlist readPlaylist(Cursor cursor) {
        // Indexes are looked up by name for each row, and a missing column throws, so every query
        // passed here selects all columns with SELECT *.
        final int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_url");
        final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int accessTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_access_time");
        final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        final int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
        final int catchupTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_type");
        final int catchupTemplateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
        final int catchupDaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
        final Playlist playlist = new Playlist();
        // A NULL url is read as the empty string rather than null.
        playlist.setUrl(cursor.isNull(urlIndex) ? "" : cursor.getString(urlIndex));
        playlist.setId(cursor.isNull(idIndex) ? null : cursor.getLong(idIndex));
        playlist.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
        playlist.setAccessTime(cursor.getLong(accessTimeIndex));
        playlist.setStatus(Playlist.Status.fromCode(cursor.getInt(statusIndex)));
        playlist.setUpdateTime(cursor.getLong(updateTimeIndex));
        // Settings are built as soon as any one of the three columns holds a value; for example, a
        // row with only catchup_days set to 3 yields settings with a type converted from null and
        // a null template.
        if (cursor.isNull(catchupTypeIndex) && cursor.isNull(catchupTemplateIndex) && cursor.isNull(catchupDaysIndex)) {
            playlist.setCatchupSettings(null);
        } else {
            playlist.setCatchupSettings(new CatchupSettings(
                    Converters.toCatchupType(cursor.isNull(catchupTypeIndex) ? null : cursor.getInt(catchupTypeIndex)),
                    cursor.isNull(catchupTemplateIndex) ? null : cursor.getString(catchupTemplateIndex),
                    cursor.getInt(catchupDaysIndex)));
        }
        return playlist;
    }

    /**
     * Takes ownership of the statement: the finally block releases it even when the query throws,
     * so callers must not touch it afterwards. Only the first row is read, and an empty result
     * gives null.
     */
    private Playlist queryOne(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            return cursor.moveToFirst() ? readPlaylist(cursor) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private static List<Playlist> readAll(Cursor cursor) {
        // The list is sized from the row count; moveToNext starts from before the first row, so
        // each row is read exactly once.
        final List<Playlist> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            result.add(readPlaylist(cursor));
        }
        return result;
    }

    /**
     * Returns the first column of the first row, or 0 when there is no row; the callers wrap their
     * aggregates in COALESCE so the value is not NULL.
     */
    private long queryLong(String sql) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Runs a shared statement in a transaction of its own; the binder fills its arguments.
     */
    private void execute(SharedSQLiteStatement shared, Binder binder) {
        __db.assertNotSuspendingTransaction();
        // The statement is taken from the shared pool and bound before the transaction starts; the
        // finally block hands it back even if execution fails.
        final SupportSQLiteStatement statement = shared.acquire();
        binder.bind(statement);
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so a write that matches no id or url finishes
            // without any signal.
            statement.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            shared.release(statement);
        }
    }

    /**
     * Lets each write method supply its own placeholder bindings as a lambda that captures its
     * arguments.
     */
    private interface Binder {
        void bind(SupportSQLiteStatement statement);
    }

    @Override
    public Playlist getById(long id) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM playlists WHERE _id=?", 1);
        statement.bindLong(1, id);
        return queryOne(statement);
    }

    @Override
    public LiveData<Playlist> observeById(long id) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM playlists WHERE _id=?", 1);
        statement.bindLong(1, id);
        // The same bound query is rerun on every invalidation of the playlists table, so it cannot
        // be released after a single run; finalize releases it instead.
        return __db.getInvalidationTracker().createLiveData(new String[]{"playlists"}, false, new Callable<Playlist>() {
            @Override
            public Playlist call() {
                final Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    return cursor.moveToFirst() ? readPlaylist(cursor) : null;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Playlist getByUrl(String url) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM playlists WHERE playlist_url=?", 1);
        // Binding NULL makes `playlist_url=?` never true, so a null url always yields null.
        if (url == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, url);
        }
        return queryOne(statement);
    }

    @Override
    public Playlist getFirstUpdatable() {
        // `update_time>0` leaves out rows zeroed by resetUpdateTime. IS NOT compares without
        // treating NULL as unknown, so a row with a NULL url still passes the `$import$` filter.
        // The most recently accessed match is returned.
        return queryOne(RoomSQLiteQuery.acquire("SELECT * from playlists WHERE update_time>0 AND playlist_url IS NOT '$import$' ORDER BY playlist_access_time DESC LIMIT 1", 0));
    }

    @Override
    public List<Playlist> getAllVisible() {
        // Uses the same filter and newest-first order as observeAll, but reads once on the calling
        // thread.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from playlists WHERE playlist_url IS NOT '$import$' ORDER BY playlist_access_time DESC", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            return readAll(cursor);
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public LiveData<List<Playlist>> observeAll() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from playlists WHERE playlist_url IS NOT '$import$' ORDER BY playlist_access_time DESC", 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"playlists"}, false, new Callable<List<Playlist>>() {
            @Override
            public List<Playlist> call() {
                final Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    return readAll(cursor);
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Long insert(Playlist playlist) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id that SQLite assigned, or the id that was supplied if it was not
            // null.
            final long id = __insertionAdapterOfPlaylist.insertAndReturnId(playlist);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insertAll(List<Playlist> playlists) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All playlists are inserted in one transaction, so an abort on any of them rolls back
            // the earlier inserts of the same call; the ids come back in list order.
            final List<Long> ids = __insertionAdapterOfPlaylist.insertAndReturnIdsList(playlists);
            __db.setTransactionSuccessful();
            return ids;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Playlist playlist) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The number of updated rows is not returned, so updating a playlist whose id matches
            // no row has no effect.
            __updateAdapterOfPlaylist.handle(playlist);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void setAccessTime(String url, long accessTime) {
        execute(__preparedStmtOfSetAccessTime, statement -> {
            statement.bindLong(1, accessTime);
            // The url is matched by equality, so a null url binds NULL and updates no row.
            bindNullableString(statement, 2, url);
        });
    }

    @Override
    public void setUpdateTime(long id, long time) {
        execute(__preparedStmtOfSetUpdateTime, statement -> {
            statement.bindLong(1, time);
            statement.bindLong(2, id);
        });
    }

    @Override
    public void resetUpdateTime(long id) {
        execute(__preparedStmtOfResetUpdateTime, statement -> statement.bindLong(1, id));
    }

    @Override
    public void clearCatchup(long playlistId) {
        execute(__preparedStmtOfClearCatchup, statement -> statement.bindLong(1, playlistId));
    }

    @Override
    public void setCatchup(long playlistId, Integer catchupType, String catchupTemplate, int catchupDays) {
        execute(__preparedStmtOfSetCatchup, statement -> {
            // The type is passed in as a raw Integer and is stored unchanged, without going
            // through Converters.
            bindNullableLong(statement, 1, catchupType == null ? null : catchupType.longValue());
            bindNullableString(statement, 2, catchupTemplate);
            statement.bindLong(3, catchupDays);
            statement.bindLong(4, playlistId);
        });
    }

    @Override
    public void deleteByUrl(String url) {
        execute(__preparedStmtOfDeleteByUrl, statement -> bindNullableString(statement, 1, url));
    }

    @Override
    public void deleteById(long playlistId) {
        execute(__preparedStmtOfDeleteById, statement -> statement.bindLong(1, playlistId));
    }

    @Override
    public boolean existsByUrl(String url) {
        // COUNT is never NULL, so `COUNT(_id)>0` always gives 1 or 0; a null url binds NULL,
        // matches nothing and gives false.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COALESCE(COUNT(_id)>0,0) FROM playlists WHERE playlist_url=?", 1);
        if (url == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, url);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    @Deprecated
    public void trimHistory(int maxHistoryCount) {
        // Keeps the newest maxHistoryCount rows among those with _id > 0, using the ranking
        // described at the statement.
        execute(__preparedStmtOfTrimHistory, statement -> statement.bindLong(1, maxHistoryCount));
    }

    @Override
    public void trimAllHistory(int maxHistoryCount) {
        // Unlike trimHistory, this ranks every row, so rows with _id of 0 or below can be deleted
        // too.
        execute(__preparedStmtOfTrimAllHistory, statement -> statement.bindLong(1, maxHistoryCount));
    }

    @Override
    public int countVisible() {
        // The count is read as a long and narrowed to int; rows with a NULL url are counted
        // because of the IS NOT comparison.
        return (int) queryLong("SELECT COALESCE(COUNT(_id),0) FROM playlists WHERE playlist_url IS NOT '$import$'");
    }

    @Override
    public long getLastAccessTime() {
        // MAX over an empty table is NULL, which COALESCE turns into -1, so -1 means there are no
        // playlists.
        return queryLong("SELECT COALESCE(MAX(playlist_access_time),-1) FROM playlists");
    }

    @Override
    public long getEarliestAccessTime() {
        // As with the latest time, an empty table gives -1 rather than 0.
        return queryLong("SELECT COALESCE(MIN(playlist_access_time),-1) FROM playlists");
    }
}

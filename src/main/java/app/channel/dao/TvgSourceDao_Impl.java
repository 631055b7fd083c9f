/*
 * Maps TvgSource objects to rows of the tvg_sources table and back, through Room's statement and
 * cursor helpers. Writes of whole objects go through bindSource, which fixes the seven-column
 * order that insert and update share. Single-column changes reuse shared prepared statements
 * through execute, which runs each one in its own transaction. Reads go through query and readAll,
 * which turn every cursor row into a TvgSource and then free the cursor and statement.
 * observeActiveSources instead returns LiveData that reruns its query when tvg_sources or
 * playlists change.
 */
package app.channel.dao;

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

import ru.bellevio.android.iptv.common.data.Converters;
import ru.bellevio.android.iptv.common.data.TvgSource;

/**
 * Room-style implementation of TvgSourceDao for the tvg_sources table. The source type is stored
 * as its code.
 */
public final class TvgSourceDao_Impl implements TvgSourceDao {
    /**
     * Owns every statement and transaction below; each synchronous method first calls
     * assertNotSuspendingTransaction on it.
     */
    private final RoomDatabase __db;

    /**
     * OR ABORT means a row that breaks a table constraint makes the insert fail instead of
     * replacing the existing row.
     */
    private final EntityInsertionAdapter<TvgSource> __insertionAdapterOfTvgSource;

    /**
     * Rows are matched by the object's id, so an object whose id matches no row changes nothing.
     */
    private final EntityDeletionOrUpdateAdapter<TvgSource> __updateAdapterOfTvgSource;

    /**
     * Shared statements are compiled once and reused; execute acquires and releases them around
     * each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByPlaylistAndType;

    private final SharedSQLiteStatement __preparedStmtOfUpdateLastUpdated;

    private final SharedSQLiteStatement __preparedStmtOfSetEnabled;

    private final SharedSQLiteStatement __preparedStmtOfSetUrl;

    public TvgSourceDao_Impl(@NonNull RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTvgSource = new EntityInsertionAdapter<TvgSource>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The column order here must match the bind indices 1 to 7 in bindSource; the
                // source column holds the object's localUri.
                return "INSERT OR ABORT INTO `tvg_sources` (`_id`,`playlist_id`,`url`,`source`,`type`,`last_updated`,`enabled`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, TvgSource entity) {
                bindSource(statement, entity);
            }
        };
        this.__updateAdapterOfTvgSource = new EntityDeletionOrUpdateAdapter<TvgSource>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "UPDATE OR ABORT `tvg_sources` SET `_id` = ?,`playlist_id` = ?,`url` = ?,`source` = ?,`type` = ?,`last_updated` = ?,`enabled` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, TvgSource entity) {
                bindSource(statement, entity);
                // Index 8 is the WHERE `_id` parameter; the same id is also written back as column
                // 1, so the row keeps its id.
                bindNullableLong(statement, 8, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteById = statement(__db, "DELETE FROM tvg_sources WHERE _id=?");
        this.__preparedStmtOfDeleteByPlaylistAndType = statement(__db, "DELETE FROM tvg_sources WHERE playlist_id=? AND type=?");
        this.__preparedStmtOfUpdateLastUpdated = statement(__db, "UPDATE tvg_sources SET last_updated=? WHERE url=?");
        this.__preparedStmtOfSetEnabled = statement(__db, "UPDATE tvg_sources SET enabled=? WHERE _id=?");
        this.__preparedStmtOfSetUrl = statement(__db, "UPDATE tvg_sources SET url=? WHERE _id=?");
    }

    /**
     * Wraps fixed SQL in a SharedSQLiteStatement so the five single-purpose statements need no
     * subclasses of their own.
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
     * Binds columns 1 to 7 in the order of both adapter queries; a null id or playlist id becomes
     * SQL NULL.
     */
    private static void bindSource(SupportSQLiteStatement statement, TvgSource entity) {
        bindNullableLong(statement, 1, entity.getId());
        bindNullableLong(statement, 2, entity.getPlaylistId());
        // Unlike localUri on the next lines, the url is bound without a null check.
        statement.bindString(3, entity.getUrl());
        if (entity.getLocalUri() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getLocalUri());
        }
        // The type is stored as its integer code, and readAll turns that code back into a
        // SourceType through Converters.
        statement.bindLong(5, entity.getType().getCode());
        statement.bindLong(6, entity.getLastUpdated());
        // Booleans are stored as 1 or 0; the queries below filter on enabled=1.
        statement.bindLong(7, entity.isEnabled() ? 1 : 0);
    }

    /**
     * Used for the Long fields, where null must become SQL NULL instead of being unboxed.
     */
    private static void bindNullableLong(SupportSQLiteStatement statement, int index, Long value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    /**
     * Binds a string that may be null, for the url parameters of the single-column statements.
     */
    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Column indexes are looked up by name once per cursor, and the lookup throws if a column is
     * missing. Rows come back in the cursor's order.
     */
    private static List<TvgSource> readAll(Cursor cursor) {
        final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int playlistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
        final int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
        final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int lastUpdatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_updated");
        final int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
        // The list is presized from the cursor's row count.
        final List<TvgSource> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            final TvgSource source = new TvgSource();
            source.setId(cursor.isNull(idIndex) ? null : cursor.getLong(idIndex));
            source.setPlaylistId(cursor.isNull(playlistIdIndex) ? null : cursor.getLong(playlistIdIndex));
            // A NULL url is read back as an empty string rather than null.
            source.setUrl(cursor.isNull(urlIndex) ? "" : cursor.getString(urlIndex));
            source.setLocalUri(cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex));
            final TvgSource.SourceType type = Converters.toSourceType(cursor.isNull(typeIndex) ? null : cursor.getInt(typeIndex));
            // When the converter gives null for the stored code, setType is skipped and the object
            // keeps its default type.
            if (type != null) {
                source.setType(type);
            }
            source.setLastUpdated(cursor.getLong(lastUpdatedIndex));
            // Any nonzero value reads as enabled, so a stored 2 would also count as true.
            source.setEnabled(cursor.getInt(enabledIndex) != 0);
            result.add(source);
        }
        return result;
    }

    /**
     * Closes the cursor and releases the statement in finally, so the statement must not be used
     * again after this returns.
     */
    private List<TvgSource> query(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            return readAll(cursor);
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * The binder fills the statement before the transaction opens. The statement goes back to the
     * shared pool in finally even if the update throws. If setTransactionSuccessful is never
     * reached, endTransaction rolls the change back.
     */
    private void execute(SharedSQLiteStatement shared, Binder binder) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = shared.acquire();
        binder.bind(statement);
        __db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            shared.release(statement);
        }
    }

    /**
     * Lets each caller bind its own parameters into the shared statement that execute acquires.
     */
    private interface Binder {
        void bind(SupportSQLiteStatement statement);
    }

    @Override
    public long insert(TvgSource source) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id that the insertion adapter reports for the new row.
            final long id = __insertionAdapterOfTvgSource.insertAndReturnId(source);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<TvgSource> sources) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is inserted in one transaction, so if one row aborts, the exception
            // skips setTransactionSuccessful and none of the list is kept.
            __insertionAdapterOfTvgSource.insert(sources);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(TvgSource source) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfTvgSource.handle(source);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(long id) {
        execute(__preparedStmtOfDeleteById, statement -> statement.bindLong(1, id));
    }

    @Override
    public boolean existsByUrl(String url) {
        // COUNT(_id)>0 gives 0 or 1. A null url binds NULL, and url=NULL matches no row in SQL, so
        // the result is false.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COALESCE(COUNT(_id)>0,0) FROM tvg_sources WHERE url=?", 1);
        if (url == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, url);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Guards against an empty cursor before the first column is read.
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public String[] getUrls(long playlistId, int type) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT url FROM tvg_sources WHERE playlist_id=? AND type=?", 2);
        statement.bindLong(1, playlistId);
        statement.bindLong(2, type);
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // The array is sized from the row count; a NULL url stays a null element.
            final String[] result = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                result[index++] = cursor.isNull(0) ? null : cursor.getString(0);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void deleteByPlaylistAndType(long playlistId, int type) {
        execute(__preparedStmtOfDeleteByPlaylistAndType, statement -> {
            statement.bindLong(1, playlistId);
            statement.bindLong(2, type);
        });
    }

    @Override
    public List<TvgSource> getAllSources() {
        return query(RoomSQLiteQuery.acquire("SELECT * from tvg_sources", 0));
    }

    @Override
    public List<TvgSource> getEnabledSources() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM tvg_sources WHERE enabled=1 AND type=2 ORDER BY type, _id", 0));
    }

    @Override
    public List<TvgSource> getEnabledWithFavorites() {
        // Enabled rows are kept if they are type 1 of a playlist listed in favorite_references, or
        // if they are type 2. Ordering by type then _id puts type 1 rows first.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM tvg_sources WHERE enabled=1 AND ((playlist_id IN (SELECT DISTINCT(playlist_id) FROM favorite_references) AND type=1) OR type=2) ORDER BY type, _id", 0));
    }

    @Override
    public LiveData<List<TvgSource>> observeActiveSources() {
        // Keeps all type 2 rows, whether enabled or not, plus the rows of the playlist with the
        // latest playlist_access_time.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tvg_sources WHERE type=2 OR playlist_id=(SELECT _id from playlists ORDER BY playlist_access_time DESC LIMIT 1) ORDER BY type, _id", 0);
        // Both tables are observed because the subquery reads playlists as well as tvg_sources.
        return __db.getInvalidationTracker().createLiveData(new String[]{"tvg_sources", "playlists"}, false, new Callable<List<TvgSource>>() {
            @Override
            public List<TvgSource> call() {
                final Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    return readAll(cursor);
                } finally {
                    // Only the cursor is closed here; the statement stays alive so later reruns
                    // can use it again.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is released only when this callable is garbage collected.
                statement.release();
            }
        });
    }

    @Override
    public List<TvgSource> getEnabledForPlaylist(long playlistId) {
        // Keeps enabled type 1 rows of the given playlist plus every enabled type 2 row, with type
        // 1 rows first.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tvg_sources WHERE enabled=1 AND ((playlist_id=? AND type=1) OR type=2) ORDER BY type, _id", 1);
        statement.bindLong(1, playlistId);
        return query(statement);
    }

    @Override
    public TvgSource getByUrl(String url) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tvg_sources WHERE url=?", 1);
        if (url == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, url);
        }
        final List<TvgSource> sources = query(statement);
        // Returns the first row in query order when several rows share the url, or null when none
        // match.
        return sources.isEmpty() ? null : sources.get(0);
    }

    @Override
    public void updateLastUpdated(String tvgUrl, long time) {
        // Changes every row with this url, not just one; a null url binds NULL and so matches no
        // row.
        execute(__preparedStmtOfUpdateLastUpdated, statement -> {
            statement.bindLong(1, time);
            bindString(statement, 2, tvgUrl);
        });
    }

    @Override
    public void setEnabled(long id, boolean enabled) {
        execute(__preparedStmtOfSetEnabled, statement -> {
            // Stored as 1 or 0, the same encoding bindSource uses for enabled.
            statement.bindLong(1, enabled ? 1 : 0);
            statement.bindLong(2, id);
        });
    }

    @Override
    public void setUrl(long id, String url) {
        execute(__preparedStmtOfSetUrl, statement -> {
            // The url is parameter 1 and the id parameter 2, following the SET ... WHERE order of
            // the SQL.
            bindString(statement, 1, url);
            statement.bindLong(2, id);
        });
    }
}

/*
 * Stores and reads TorneTra records through one RoomDatabase. The constructor builds the insert
 * adapter, the update adapter and the reusable delete-by-id statement once, and each call borrows
 * them. The blocking methods assert they are not inside a suspending transaction before touching
 * the database. They then either run a statement between beginTransaction,
 * setTransactionSuccessful and endTransaction, or acquire a RoomSQLiteQuery, read a cursor and
 * release both in finally. observeAll instead keeps one query for the life of its LiveData, which
 * re-reads udp_proxies each time the invalidation tracker reports a change to it.
 */
package app.channel.dao;

import android.database.Cursor;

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
 * Room DAO for the udp_proxies table. Every write runs in its own transaction. Every read maps the
 * five columns _id, name, host, port and type into a TorneTra.
 */
public final class TorneTraDao_Impl implements TorneTraDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<TorneTra> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<TorneTra> deletionOrUpdateAdapter;
    /**
     * Compiled once and shared across calls. Each acquire must be matched by a release, or later
     * callers cannot reuse the statement.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    public TorneTraDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new TorneTraInserter(database);
        this.deletionOrUpdateAdapter = new TorneTraUpdater(database);
        this.deleteByIdStatement = new TorneTraDeleteByIdStatement(database);
        new TorneTraDeleteAllStatement(database);
    }

    /**
     * Binds id to the statement's only placeholder and deletes inside a transaction. An id with no
     * row deletes nothing and does not fail. The statement is released in finally even if
     * execution throws, and ending the transaction without setTransactionSuccessful rolls it back.
     */
    @Override
    public final void deleteById(long id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();
        stmt.bindLong(1, id);
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(stmt);
        }
    }

    /**
     * Column positions are looked up by name once, before the loop, and a missing column throws.
     * For each row, id, name and host become null on SQL NULL, while port and type are read as
     * plain ints with no null check.
     */
    @Override
    public final List<TorneTra> getAll() {
        final String sql = "SELECT * FROM udp_proxies";
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, stmt, false, null);
        try {
            int colId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int colName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int colHost = CursorUtil.getColumnIndexOrThrow(cursor, "host");
            int colPort = CursorUtil.getColumnIndexOrThrow(cursor, "port");
            int colType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            // Sized to the row count so the list does not grow while rows are added.
            List<TorneTra> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TorneTra item = new TorneTra();
                item.setId(cursor.isNull(colId) ? null : cursor.getLong(colId));
                item.setName(cursor.isNull(colName) == true ? null : cursor.getString(colName));
                item.setHost(cursor.isNull(colHost) == true ? null : cursor.getString(colHost));
                item.setPort(cursor.getInt(colPort));
                item.setType(cursor.getInt(colType));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Matches the stored row by the entity's _id. An entity whose id matches no row changes
     * nothing, and the count of changed rows from handle is not returned.
     */
    @Override
    public final void update(TorneTra entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deletionOrUpdateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the first matching row, or null when none matches. A null host is bound as SQL NULL,
     * and host=NULL is never true in SQL, so a null host always yields null.
     */
    @Override
    public final TorneTra findByHostAndPort(String host, int port) {
        TorneTra item = null;
        final String sql = "SELECT * from udp_proxies WHERE host=? AND port=?";
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 2);
        if (host == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, host);
        }
        stmt.bindLong(2, port);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, stmt, false, null);
        try {
            int colId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int colName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int colHost = CursorUtil.getColumnIndexOrThrow(cursor, "host");
            int colPort = CursorUtil.getColumnIndexOrThrow(cursor, "port");
            int colType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            if (cursor.moveToFirst()) {
                item = new TorneTra();
                item.setId(cursor.isNull(colId) ? null : cursor.getLong(colId));
                item.setName(cursor.isNull(colName) == true ? null : cursor.getString(colName));
                item.setHost(cursor.isNull(colHost) == true ? null : cursor.getString(colHost));
                item.setPort(cursor.getInt(colPort));
                item.setType(cursor.getInt(colType));
            }
            return item;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    /**
     * The query is acquired once, outside the Callable, and reused for every re-run. Passing false
     * tells Room the read need not run in a transaction. Each run builds a fresh list from all
     * rows.
     */
    @Override
    public final LiveData<List<TorneTra>> observeAll() {
        final String sql = "SELECT * FROM udp_proxies";
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 0);
        return this.database.getInvalidationTracker()
                .createLiveData(new String[] { "udp_proxies" }, false, new Callable() {
                    @Override
                    public final Object call() {
                        Cursor cursor = DBUtil.query(TorneTraDao_Impl.this.database, stmt, false, null);
                        try {
                            int colId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                            int colName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                            int colHost = CursorUtil.getColumnIndexOrThrow(cursor, "host");
                            int colPort = CursorUtil.getColumnIndexOrThrow(cursor, "port");
                            int colType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                            List<TorneTra> result = new ArrayList<>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                TorneTra item = new TorneTra();
                                item.setId(cursor.isNull(colId) ? null : cursor.getLong(colId));
                                item.setName(cursor.isNull(colName) ? null : cursor.getString(colName));
                                item.setHost(cursor.isNull(colHost) ? null : cursor.getString(colHost));
                                item.setPort(cursor.getInt(colPort));
                                item.setType(cursor.getInt(colType));
                                result.add(item);
                            }
                            return result;
                        } finally {
                            cursor.close();
                        }
                    }

                    // The shared query is still needed for each invalidation re-run, so it is
                    // released only when the Callable itself is finalized.
                    @Override
                    protected final void finalize() {
                        stmt.release();
                    }
                });
    }

    /**
     * Returns true only when a first row exists and its _id is nonzero, so a row whose _id is 0
     * reports false. As in findByHostAndPort, a null host never matches.
     */
    @Override
    public final boolean existsByHostAndPort(String host, int port) {
        final String sql = "SELECT _id from udp_proxies WHERE host=? AND port=?";
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 2);
        if (host == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, host);
        }
        stmt.bindLong(2, port);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, stmt, false, null);
        try {
            boolean exists = false;
            if (cursor.moveToFirst()) {
                exists = cursor.getInt(0) == 0 ? false : true;
            }
            return exists;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Returns the new row id. With OR ABORT, a constraint conflict throws, and endTransaction then
     * rolls back because the transaction was not marked successful.
     */
    @Override
    public final long insert(TorneTra entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertedId = this.insertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return insertedId;
        } finally {
            this.database.endTransaction();
        }
    }

}

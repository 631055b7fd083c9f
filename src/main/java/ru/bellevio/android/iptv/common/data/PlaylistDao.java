/*
 * Room data access for the playlists table: lookups by id or URL, LiveData observers, inserts and
 * updates, and targeted column updates for status, times and catch-up. It also trims history by
 * access time and gives counts and time bounds. Rows with the URL '$import$' are left out of the
 * visible and updatable queries but not out of the trims or time bounds. Lists are ordered with
 * the most recently accessed playlist first.
 */
package ru.bellevio.android.iptv.common.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PlaylistDao {

    String TABLE_NAME = "playlists";
    String COLUMN_URL = "playlist_url";
    String COLUMN_ID = "_id";

    @Query("SELECT * FROM " + TABLE_NAME +
            " WHERE " + COLUMN_ID + "=:id")
    Playlist getById(long id);

    @Query("SELECT * FROM " + TABLE_NAME +
            " WHERE " + COLUMN_ID + "=:id")
    LiveData<Playlist> observeById(long id);

    @Query("SELECT * FROM " + TABLE_NAME +
            " WHERE " + COLUMN_URL + "=:url")
    Playlist getByUrl(String url);

    /**
     * Returns the most recently accessed playlist that has been updated at least once, skipping
     * the '$import$' row, or null if none exists.
     */
    @Nullable
    @Query("SELECT * from " + TABLE_NAME +
            " WHERE update_time>0" +
            " AND " + COLUMN_URL + " IS NOT '$import$'" +
            " ORDER BY playlist_access_time DESC LIMIT 1")
    Playlist getFirstUpdatable();

    /**
     * getAllVisible and observeAll run the same query; the LiveData form re-emits when the table
     * changes.
     */
    @Query("SELECT * from " + TABLE_NAME + " WHERE " + COLUMN_URL + " IS NOT '$import$'" + " ORDER BY playlist_access_time DESC")
    List<Playlist> getAllVisible();

    @Query("SELECT * from " + TABLE_NAME + " WHERE " + COLUMN_URL + " IS NOT '$import$'" + " ORDER BY playlist_access_time DESC")
    LiveData<List<Playlist>> observeAll();

    @Insert
    Long insert(Playlist playlist);

    @Insert
    List<Long> insertAll(List<Playlist> playlists);

    @Update
    void update(Playlist playlist);

    default void setStatus(long id, @NonNull Playlist.Status status) {
        Playlist playlist = getById(id);
        if (playlist != null) {
            playlist.setStatus(status);
            update(playlist);
        }
    }

    @Query("UPDATE " + TABLE_NAME + " SET playlist_access_time=:accessTime" +
            " WHERE " + COLUMN_URL + "=:url")
    void setAccessTime(String url, long accessTime);

    @Query("UPDATE " + TABLE_NAME + " SET update_time=:time WHERE _id=:id")
    void setUpdateTime(long id, long time);

    @Query("UPDATE " + TABLE_NAME + " SET update_time=0 WHERE _id=:id")
    void resetUpdateTime(long id);

    /**
     * Nulling all three columns makes the embedded CatchupSettings read back as null.
     */
    @Query("UPDATE " + TABLE_NAME + " SET catchup_type=NULL, catchup_template=NULL, catchup_days=NULL WHERE " + COLUMN_ID + "=:playlistId")
    void clearCatchup(long playlistId);

    @Query("UPDATE " + TABLE_NAME + " SET catchup_type=:catchupType, catchup_template=:catchupTemplate, catchup_days=:catchupDays WHERE " + COLUMN_ID + "=:playlistId")
    void setCatchup(long playlistId, Integer catchupType, String catchupTemplate, int catchupDays);

    @Query("DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_URL + "=:url")
    void deleteByUrl(String url);

    @Query("DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + "=:playlistId")
    void deleteById(long playlistId);

    /**
     * COUNT(...)>0 yields 0 or 1, which Room maps to false or true.
     */
    @Query("SELECT COALESCE(COUNT(" + COLUMN_ID + ")>0,0) FROM " + TABLE_NAME + " WHERE " + COLUMN_URL + "=:url")
    boolean existsByUrl(String url);

    /**
     * Same as trimAllHistory, but only rows with a positive id are counted or deleted.
     */
    @Deprecated
    @Query("DELETE FROM " + TABLE_NAME +
            " WHERE " + COLUMN_ID + " IN (" +
            "SELECT " + COLUMN_ID +
            " FROM " + TABLE_NAME +
            " WHERE " + COLUMN_ID + " > 0" +
            " ORDER BY playlist_access_time DESC" +
            " LIMIT -1 OFFSET :maxHistoryCount)")
    void trimHistory(int maxHistoryCount);

    /**
     * In SQLite, LIMIT -1 OFFSET n selects every row after the first n, so the n most recently
     * accessed rows are kept. For example, 12 rows trimmed to 10 deletes the 2 oldest, and the
     * '$import$' row counts too.
     */
    @Query("DELETE FROM " + TABLE_NAME +
            " WHERE " + COLUMN_ID + " IN (" +
            "SELECT " + COLUMN_ID +
            " FROM " + TABLE_NAME +
            " ORDER BY playlist_access_time DESC" +
            " LIMIT -1 OFFSET :maxHistoryCount)")
    void trimAllHistory(int maxHistoryCount);

    @Query("SELECT COALESCE(COUNT(" + COLUMN_ID + "),0) FROM " + TABLE_NAME + " WHERE " + COLUMN_URL + " IS NOT '$import$'")
    int countVisible();

    /**
     * Returns -1 when the table is empty; getEarliestAccessTime does the same.
     */
    @Query("SELECT COALESCE(MAX(playlist_access_time),-1) FROM " + TABLE_NAME )
    long getLastAccessTime();

    @Query("SELECT COALESCE(MIN(playlist_access_time),-1) FROM " + TABLE_NAME)
    long getEarliestAccessTime();
}

/*
 * Room queries for tvg_sources. Type 1 rows belong to a playlist and are picked per playlist,
 * while type 2 rows are included whichever playlist is asked for.
 */
package app.channel.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import ru.bellevio.android.iptv.common.data.TvgSource;

@Dao
public interface TvgSourceDao {
    @Insert
    long insert(TvgSource source);

    @Update
    void update(TvgSource source);

    @Query("DELETE FROM tvg_sources WHERE _id=:id")
    void deleteById(long id);

    /**
     * COUNT>0 yields 1 or 0, so the result is true when at least one row has this url.
     */
    @Query("SELECT COALESCE(COUNT(_id)>0,0) FROM tvg_sources WHERE url=:url")
    boolean existsByUrl(String url);

    @Query("SELECT url FROM tvg_sources WHERE playlist_id=:playlistId AND type=:type")
    String[] getUrls(long playlistId, int type);

    @Query("DELETE FROM tvg_sources WHERE playlist_id=:playlistId AND type=:type")
    void deleteByPlaylistAndType(long playlistId, int type);

    @Insert
    void insertAll(List<TvgSource> sources);

    @Query("SELECT * from tvg_sources")
    List<TvgSource> getAllSources();

    @Query("SELECT * FROM tvg_sources WHERE enabled=1 AND type=2 ORDER BY type, _id")
    List<TvgSource> getEnabledSources();

    /**
     * Type 1 sources qualify only when their playlist appears in favorite_references; ordering by
     * type places them before the type 2 sources.
     */
    @Query("SELECT * FROM tvg_sources WHERE enabled=1 AND ((playlist_id IN (SELECT DISTINCT(playlist_id) FROM favorite_references) AND type=1) OR type=2) ORDER BY type, _id")
    List<TvgSource> getEnabledWithFavorites();

    /**
     * Ignores the enabled flag and picks the playlist with the largest playlist_access_time; the
     * LiveData re-emits when the queried tables change.
     */
    @Query("SELECT * FROM tvg_sources WHERE type=2 " +
            "OR playlist_id=(SELECT _id from playlists ORDER BY playlist_access_time DESC LIMIT 1) " +
            "ORDER BY type, _id")
    LiveData<List<TvgSource>> observeActiveSources();

    @Query("SELECT * FROM tvg_sources WHERE enabled=1 AND ((playlist_id=:playlistId AND type=1) OR type=2) ORDER BY type, _id")
    List<TvgSource> getEnabledForPlaylist(long playlistId);

    @Query("SELECT * FROM tvg_sources WHERE url=:url")
    TvgSource getByUrl(String url);

    /**
     * Matches rows by url, so every row with that url receives the same time.
     */
    @Query("UPDATE tvg_sources SET last_updated=:time WHERE url=:tvgUrl")
    void updateLastUpdated(String tvgUrl, long time);

    @Query("UPDATE tvg_sources SET enabled=:enabled WHERE _id=:id")
    void setEnabled(long id, boolean enabled);

    @Query("UPDATE tvg_sources SET url=:url WHERE _id=:id")
    void setUrl(long id, String url);
}

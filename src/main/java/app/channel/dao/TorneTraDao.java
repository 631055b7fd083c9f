/*
 * Room queries over udp_proxies: read all rows once or as LiveData that re-emits on table changes,
 * look up rows by host and port, and insert, update or delete them.
 */
package app.channel.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface TorneTraDao {
    @Query("SELECT * FROM udp_proxies")
    List<TorneTra> getAll();

    @Query("SELECT * FROM udp_proxies")
    LiveData<List<TorneTra>> observeAll();

    @Query("SELECT _id from udp_proxies WHERE host=:host AND port=:port")
    boolean existsByHostAndPort(String host, int port);

    @Query("SELECT * from udp_proxies WHERE host=:host AND port=:port")
    TorneTra findByHostAndPort(String host, int port);

    /**
     * Returns the new row id; inserting a host and port pair that is already present fails on the
     * unique index.
     */
    @Insert
    long insert(TorneTra proxy);

    @Update
    void update(TorneTra proxy);

    @Query("DELETE FROM udp_proxies WHERE _id=:id")
    void deleteById(long id);
}

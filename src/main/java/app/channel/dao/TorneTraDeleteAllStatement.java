/*
 * Supplies the reusable statement that removes every row from udp_proxies, with no parameters to
 * bind.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class TorneTraDeleteAllStatement extends SharedSQLiteStatement {
    TorneTraDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    public final String createQuery() {
        return "DELETE FROM udp_proxies";
    }
}

/*
 * Supplies the reusable statement that removes the udp_proxies row whose _id matches its single
 * bound parameter.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class TorneTraDeleteByIdStatement extends SharedSQLiteStatement {
    TorneTraDeleteByIdStatement(RoomDatabase database) {
        super(database);
    }

    public final String createQuery() {
        return "DELETE FROM udp_proxies WHERE _id=?";
    }
}

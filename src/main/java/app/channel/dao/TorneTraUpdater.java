/*
 * Rewrites all five columns of the udp_proxies row whose _id equals the entity's id, using UPDATE
 * OR ABORT. bind fills slots 1 to 5 in column order and repeats the id in slot 6 for the WHERE
 * clause. Because _id is set to the same value it is matched by, the key never changes. A null id
 * binds NULL in slot 6, which no row equals, so nothing is updated.
 */
package app.channel.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class TorneTraUpdater extends EntityDeletionOrUpdateAdapter {
    TorneTraUpdater(RoomDatabase database2) {
        super(database2);
    }

    public final String createQuery() {
        return "UPDATE OR ABORT `udp_proxies` SET `_id` = ?,`name` = ?,`host` = ?,`port` = ?,`type` = ? WHERE `_id` = ?";
    }

    public final void bind(SupportSQLiteStatement stmt, Object value) {
        TorneTra entity = (TorneTra) value;
        if (entity.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, entity.getId().longValue());
        }
        if (entity.getName() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getHost() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, entity.getHost());
        }
        stmt.bindLong(4, (long) entity.getPort());
        stmt.bindLong(5, (long) entity.getType());
        if (entity.getId() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindLong(6, entity.getId().longValue());
        }
    }
}

/*
 * Inserts one TorneTra into udp_proxies with INSERT OR ABORT, so a constraint conflict raises an
 * error instead of replacing a row. bind fills the five placeholders in column order from the
 * entity, and a null id, name or host is bound as SQL NULL rather than skipped, so slot numbers
 * stay fixed.
 */
package app.channel.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class TorneTraInserter extends EntityInsertionAdapter {
    TorneTraInserter(RoomDatabase database) {
        super(database);
    }

    public final String createQuery() {
        return "INSERT OR ABORT INTO `udp_proxies` (`_id`,`name`,`host`,`port`,`type`) VALUES (?,?,?,?,?)";
    }

    public final void bind(SupportSQLiteStatement stmt, Object value) {
        // The adapter is raw, so the value arrives as Object and is cast. Passing anything other
        // than a TorneTra throws ClassCastException.
        TorneTra entity = (TorneTra) value;
        if (entity.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, entity.getId());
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
        // Port and type are primitive ints widened to long, so these two slots are never NULL.
        stmt.bindLong(4, entity.getPort());
        stmt.bindLong(5, entity.getType());
    }
}

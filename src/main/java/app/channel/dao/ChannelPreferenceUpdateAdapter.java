/*
 * Binds a ChannelPreferenceEntity to an UPDATE that overwrites all seven columns of the
 * channel_preferences row whose _id equals the entity's id. Positions 1 to 7 use the same order
 * and null handling as the insert adapter, and position 8 repeats the id for the WHERE clause.
 */
package app.channel.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class ChannelPreferenceUpdateAdapter extends EntityDeletionOrUpdateAdapter<ChannelPreferenceEntity> {
  ChannelPreferenceUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // OR ABORT means that if the new values break a constraint, the statement fails with an
    // exception and its own changes are rolled back.
    return "UPDATE OR ABORT `channel_preferences` SET `_id` = ?,`channel_name` = ?,`favorite` = ?,`parental_control` = ?,`logo_uri` = ?,`sort_id` = ?,`recent` = ? WHERE `_id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, ChannelPreferenceEntity value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    if (value.getChannelName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getChannelName());
    }
    // Both flags are written as 1 or 0.
    final int _tmp;
    _tmp = value.isFavorite() ? 1 : 0;
    stmt.bindLong(3, _tmp);
    final int _tmp_1;
    _tmp_1 = value.isParentalControl() ? 1 : 0;
    stmt.bindLong(4, _tmp_1);
    if (value.getLogoUri() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getLogoUri());
    }
    if (value.getSortId() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, value.getSortId());
    }
    if (value.getRecent() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.getRecent());
    }
    // A null id binds NULL here, and since NULL never equals anything in SQL, no row is updated.
    if (value.getId() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindLong(8, value.getId());
    }
  }
}

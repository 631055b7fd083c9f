/*
 * Binds a ChannelPreferenceByUrlEntity to an UPDATE of channel_preferences_by_url that rewrites
 * all five columns of the row whose _id matches. Positions 1 to 5 mirror the insert adapter's
 * binding, and position 6 is the key for the WHERE clause.
 */
package app.channel.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class ChannelPreferenceByUrlUpdateAdapter extends EntityDeletionOrUpdateAdapter<ChannelPreferenceByUrlEntity> {
  ChannelPreferenceByUrlUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // _id is both set and matched, and the same value is bound to both, so the key of the row
    // stays unchanged.
    return "UPDATE OR ABORT `channel_preferences_by_url` SET `_id` = ?,`channel_url` = ?,`favorite` = ?,`sort_id` = ?,`recent` = ? WHERE `_id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, ChannelPreferenceByUrlEntity value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    if (value.getChannelUrl() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getChannelUrl());
    }
    final int _tmp;
    _tmp = value.isFavorite() ? 1 : 0;
    stmt.bindLong(3, _tmp);
    if (value.getSortId() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, value.getSortId());
    }
    if (value.getRecent() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindLong(5, value.getRecent());
    }
    // The id is bound again for the WHERE clause. With a null id, _id = NULL matches no row, so
    // nothing is updated.
    if (value.getId() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, value.getId());
    }
  }
}

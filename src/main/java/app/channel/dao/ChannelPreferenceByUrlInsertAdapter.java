/*
 * Binds a ChannelPreferenceByUrlEntity to an INSERT into channel_preferences_by_url, keyed by
 * channel URL rather than by channel name. Positions 1 to 5 follow the column order of
 * createQuery. A null id, URL, sort id or recent value becomes SQL NULL.
 */
package app.channel.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class ChannelPreferenceByUrlInsertAdapter extends EntityInsertionAdapter<ChannelPreferenceByUrlEntity> {
  ChannelPreferenceByUrlInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // OR ABORT turns any constraint conflict into an exception instead of overwriting the row.
    return "INSERT OR ABORT INTO `channel_preferences_by_url` (`_id`,`channel_url`,`favorite`,`sort_id`,`recent`) VALUES (?,?,?,?,?)";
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
    // SQLite has no boolean type, so favorite is stored as 1 or 0 and is never NULL.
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
  }
}

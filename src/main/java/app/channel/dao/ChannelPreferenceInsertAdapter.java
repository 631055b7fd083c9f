/*
 * Binds a ChannelPreferenceEntity, the preference record for one channel name, to a seven-column
 * INSERT into channel_preferences. bind follows the column order of createQuery exactly, so adding
 * a column means editing both. Nullable fields map to SQL NULL.
 */
package app.channel.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class ChannelPreferenceInsertAdapter extends EntityInsertionAdapter<ChannelPreferenceEntity> {
  ChannelPreferenceInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR ABORT INTO `channel_preferences` (`_id`,`channel_name`,`favorite`,`parental_control`,`logo_uri`,`sort_id`,`recent`) VALUES (?,?,?,?,?,?,?)";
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
    // Favorite and parental control are booleans, stored as 1 or 0 because SQLite has no boolean
    // type, and they are never NULL.
    final int _tmp;
    _tmp = value.isFavorite() ? 1 : 0;
    stmt.bindLong(3, _tmp);
    final int _tmp_1;
    _tmp_1 = value.isParentalControl() ? 1 : 0;
    stmt.bindLong(4, _tmp_1);
    // logo_uri may be NULL, which is also the value ChannelPreferenceClearLogoStatement writes to
    // every row.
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
  }
}

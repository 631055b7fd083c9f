/*
 * Maps a Channel object onto the fourteen placeholders of an INSERT into channels, which Room's
 * insertion adapter prepares once and reuses for each entity. bind fills positions 1 to 14 in the
 * same order as the column list in createQuery, so the two must change together. Nullable object
 * fields become SQL NULL, and primitive fields are bound directly.
 */
package app.channel.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

final class ChannelInsertAdapter extends EntityInsertionAdapter<Channel> {
  ChannelInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // OR ABORT means a constraint conflict, such as a duplicate _id, aborts this statement and
    // raises an exception instead of replacing the row.
    return "INSERT OR ABORT INTO `channels` (`_id`,`playlist_id`,`number`,`url`,`name`,`normalized_name`,`tvg_id`,`tvg_name`,`tvg_shift`,`logo`,`http_user_agent`,`catchup_type`,`catchup_template`,`catchup_days`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, Channel value) {
    // A null id binds NULL, which leaves the choice of key to SQLite if _id is an integer primary
    // key.
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    // Playlist id and number are read as primitives, so they always bind a value and never NULL.
    stmt.bindLong(2, value.getPlaylistId());
    stmt.bindLong(3, value.getNumber());
    if (value.getUrl() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getUrl());
    }
    if (value.getName() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getName());
    }
    if (value.getNormalizedName() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getNormalizedName());
    }
    // Positions 7 and 8 (tvg_id, tvg_name) take the description and title strings, and position 9
    // (tvg_shift) takes the channel number.
    if (value.getDescription() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getDescription());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getTitle());
    }
    stmt.bindLong(9, value.getChannelNumber());
    if (value.getLogo() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getLogo());
    }
    if (value.getHttpUserAgent() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getHttpUserAgent());
    }
    // Catchup settings are flattened into three columns, and the type goes through Converters,
    // which can return null. With no settings object, all three columns are NULL.
    final CatchupSettings _tmpCatchupSettings = value.getCatchupSettings();
    if (_tmpCatchupSettings != null) {
      final Integer _tmp;
      _tmp = Converters.catchupTypeToInteger(_tmpCatchupSettings.getType());
      if (_tmp == null) {
        stmt.bindNull(12);
      } else {
        stmt.bindLong(12, _tmp);
      }
      if (_tmpCatchupSettings.getTemplate() == null) {
        stmt.bindNull(13);
      } else {
        stmt.bindString(13, _tmpCatchupSettings.getTemplate());
      }
      stmt.bindLong(14, _tmpCatchupSettings.getDays());
    } else {
      stmt.bindNull(12);
      stmt.bindNull(13);
      stmt.bindNull(14);
    }
  }
}

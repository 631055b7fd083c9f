/*
 * Binds a Channel to an UPDATE of the channels table that replaces all fourteen columns of the row
 * whose _id equals the channel's id. Positions 1 to 14 repeat the binding order and null rules of
 * ChannelInsertAdapter, so a column change must be made in both adapters and both queries.
 * Position 15 is the key for the WHERE clause.
 */
package app.channel.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

final class ChannelUpdateAdapter extends EntityDeletionOrUpdateAdapter<Channel> {
  ChannelUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // Every column is rewritten, including _id, which gets the same value as the WHERE key.
    return "UPDATE OR ABORT `channels` SET `_id` = ?,`playlist_id` = ?,`number` = ?,`url` = ?,`name` = ?,`normalized_name` = ?,`tvg_id` = ?,`tvg_name` = ?,`tvg_shift` = ?,`logo` = ?,`http_user_agent` = ?,`catchup_type` = ?,`catchup_template` = ?,`catchup_days` = ? WHERE `_id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, Channel value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    // Playlist id and number are primitives, so they always bind a value.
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
    // As in the insert, description and title fill tvg_id and tvg_name, and the channel number
    // fills tvg_shift.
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
    // A missing CatchupSettings sets all three catchup columns to NULL. A present one whose type
    // converts to null sets only catchup_type to NULL.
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
    // The id is bound a second time for the WHERE clause. A null id matches no row, so the update
    // affects zero rows.
    if (value.getId() == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindLong(15, value.getId());
    }
  }
}

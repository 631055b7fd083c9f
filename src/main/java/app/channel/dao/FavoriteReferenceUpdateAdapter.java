/*
 * Binds a FavoriteReference to an UPDATE of favorite_references that finds the row by playlist id
 * and channel URL together and rewrites all three columns.
 */
package app.channel.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class FavoriteReferenceUpdateAdapter extends EntityDeletionOrUpdateAdapter<FavoriteReference> {
  FavoriteReferenceUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "UPDATE OR ABORT `favorite_references` SET `playlist_id` = ?,`channel_url` = ?,`favorite_id` = ? WHERE `playlist_id` = ? AND `channel_url` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, FavoriteReference value) {
    stmt.bindLong(1, value.getPlaylistId());
    if (value.getChannelUrl() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getChannelUrl());
    }
    stmt.bindLong(3, value.getFavoriteId());
    // Positions 4 and 5 repeat the playlist id and URL for the WHERE clause, so only favorite_id
    // changes in effect. A null URL matches no row.
    stmt.bindLong(4, value.getPlaylistId());
    if (value.getChannelUrl() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getChannelUrl());
    }
  }
}

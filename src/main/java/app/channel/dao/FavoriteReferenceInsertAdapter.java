/*
 * Binds a FavoriteReference, which links a playlist and a channel URL to a favorite id, to a
 * three-column INSERT into favorite_references. There is no _id column, so every value comes from
 * the entity.
 */
package app.channel.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class FavoriteReferenceInsertAdapter extends EntityInsertionAdapter<FavoriteReference> {
  FavoriteReferenceInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // OR ABORT turns any constraint conflict into an exception.
    return "INSERT OR ABORT INTO `favorite_references` (`playlist_id`,`channel_url`,`favorite_id`) VALUES (?,?,?)";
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
  }
}

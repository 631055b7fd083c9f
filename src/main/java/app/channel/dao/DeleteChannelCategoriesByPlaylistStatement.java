/*
 * Shared DELETE that removes the category links of every channel whose playlist_id equals the
 * single bound parameter.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class DeleteChannelCategoriesByPlaylistStatement extends SharedSQLiteStatement {
  DeleteChannelCategoriesByPlaylistStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM channel_categories where channel_id IN (SELECT _id FROM channels WHERE playlist_id=?)";
  }
}

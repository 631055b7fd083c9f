/*
 * Shared Room statement that deletes the channels of a playlist, except those linked to a category
 * with the bound title; bind the playlist id, then the title.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class ChannelDeleteExceptCategoryStatement extends SharedSQLiteStatement {
  ChannelDeleteExceptCategoryStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // If no category has the given title, the subquery is empty and every channel of the playlist
    // is deleted.
    final String _query = "DELETE FROM channels WHERE playlist_id=? AND _id NOT IN (SELECT channel_id FROM channel_categories LEFT JOIN categories ON (channel_categories.category_id = categories._id) WHERE categories.title=?)";
    return _query;
  }
}

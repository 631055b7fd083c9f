/*
 * Shared Room statement that removes the channel row matching both a playlist id and a URL; bind
 * the playlist id first, then the URL.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class ChannelDeleteByUrlStatement extends SharedSQLiteStatement {
  ChannelDeleteByUrlStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM channels WHERE playlist_id=? AND url=?";
    return _query;
  }
}

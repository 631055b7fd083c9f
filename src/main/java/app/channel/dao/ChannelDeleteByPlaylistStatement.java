/*
 * Holds a shared, reusable Room statement that deletes every channel row of one playlist, whose id
 * is bound to the single placeholder.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class ChannelDeleteByPlaylistStatement extends SharedSQLiteStatement {
  ChannelDeleteByPlaylistStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM channels WHERE playlist_id=?";
    return _query;
  }
}

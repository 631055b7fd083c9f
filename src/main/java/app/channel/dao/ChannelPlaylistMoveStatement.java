/*
 * Shared Room statement that moves every channel of one playlist into another; bind the new
 * playlist id first, then the old one.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class ChannelPlaylistMoveStatement extends SharedSQLiteStatement {
  ChannelPlaylistMoveStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE channels SET playlist_id=? WHERE playlist_id=?";
    return _query;
  }
}

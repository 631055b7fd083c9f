/*
 * Shared Room statement that sets the sort position of the channel_preferences row found by
 * channel name; bind the sort id, then the name.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class ChannelPreferenceSortStatement extends SharedSQLiteStatement {
  ChannelPreferenceSortStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE channel_preferences SET sort_id=? WHERE channel_name=?";
    return _query;
  }
}

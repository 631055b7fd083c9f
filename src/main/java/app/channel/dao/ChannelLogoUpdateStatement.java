/*
 * Shared Room statement that sets the logo of the channel row with the given _id; bind the logo
 * first (NULL clears it), then the id.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class ChannelLogoUpdateStatement extends SharedSQLiteStatement {
  ChannelLogoUpdateStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE channels SET logo=? WHERE _id=?";
    return _query;
  }
}

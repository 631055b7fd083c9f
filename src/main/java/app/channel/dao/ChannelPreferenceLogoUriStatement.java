/*
 * Shared Room statement that stores a logo URI on the channel_preferences row with the given _id;
 * bind the URI first, then the id.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class ChannelPreferenceLogoUriStatement extends SharedSQLiteStatement {
  ChannelPreferenceLogoUriStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE channel_preferences SET logo_uri=? WHERE _id=?";
    return _query;
  }
}

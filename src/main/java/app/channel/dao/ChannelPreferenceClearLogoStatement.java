/*
 * Shared Room statement that sets logo_uri to NULL on every channel_preferences row at once. It
 * has no placeholders, so nothing is bound.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class ChannelPreferenceClearLogoStatement extends SharedSQLiteStatement {
  ChannelPreferenceClearLogoStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE channel_preferences SET logo_uri=null";
    return _query;
  }
}

/*
 * Shared Room statement that writes a sort position to the preference row for a channel URL; bind
 * the sort id, then the URL. A URL with no row changes nothing.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class ChannelPreferenceByUrlSortStatement extends SharedSQLiteStatement {
  ChannelPreferenceByUrlSortStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE channel_preferences_by_url SET sort_id=? WHERE channel_url=?";
    return _query;
  }
}

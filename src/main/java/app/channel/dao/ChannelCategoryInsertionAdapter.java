/*
 * Inserts one channel_categories link per ChannelCategory under OR ABORT, binding getTitle() as
 * channel_id and getId() as category_id; both are bound as longs, with no NULL case.
 */
package app.channel.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class ChannelCategoryInsertionAdapter extends EntityInsertionAdapter<ChannelCategory> {
  ChannelCategoryInsertionAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    return "INSERT OR ABORT INTO `channel_categories` (`channel_id`,`category_id`) VALUES (?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ChannelCategory value) {
    stmt.bindLong(1, value.getTitle());
    stmt.bindLong(2, value.getId());
  }
}

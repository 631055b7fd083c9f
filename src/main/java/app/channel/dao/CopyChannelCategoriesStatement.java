/*
 * Shared INSERT…SELECT that copies every category link of one channel onto another; the first ? is
 * the target channel id and the second is the source.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class CopyChannelCategoriesStatement extends SharedSQLiteStatement {
  CopyChannelCategoriesStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    return "INSERT INTO channel_categories (channel_id, category_id) SELECT ?, category_id FROM channel_categories WHERE channel_id=?";
  }
}

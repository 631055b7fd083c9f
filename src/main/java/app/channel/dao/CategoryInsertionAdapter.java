/*
 * Maps a Category onto an INSERT OR ABORT into categories: a null id or title binds NULL, and
 * parental control is stored as 1 or 0. Under OR ABORT a constraint conflict throws and aborts the
 * statement instead of replacing the row.
 */
package app.channel.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class CategoryInsertionAdapter extends EntityInsertionAdapter<Category> {
  CategoryInsertionAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    return "INSERT OR ABORT INTO `categories` (`_id`,`title`,`parental_control`) VALUES (?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Category value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTitle());
    }
    final int _tmp = value.isParentalControl() ? 1 : 0;
    stmt.bindLong(3, _tmp);
  }
}

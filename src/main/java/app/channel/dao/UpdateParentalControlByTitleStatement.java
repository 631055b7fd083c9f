/*
 * Shared UPDATE that sets parental_control on every category row whose title equals the bound
 * title; the flag is bound first.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class UpdateParentalControlByTitleStatement extends SharedSQLiteStatement {
  UpdateParentalControlByTitleStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    return "UPDATE categories SET parental_control=? WHERE title=?";
  }
}

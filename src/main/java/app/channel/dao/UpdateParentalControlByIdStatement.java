/*
 * Shared UPDATE that sets parental_control on the category rows whose _id matches; the flag is
 * bound first and the id second.
 */
package app.channel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class UpdateParentalControlByIdStatement extends SharedSQLiteStatement {
  UpdateParentalControlByIdStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    return "UPDATE categories SET parental_control=? WHERE _id=?";
  }
}

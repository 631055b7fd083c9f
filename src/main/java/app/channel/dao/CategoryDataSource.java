/*
 * Pages CategoryDetails rows out of a bound Room query. The LimitOffsetDataSource base runs the
 * query with LIMIT and OFFSET for each page and hands the cursor to convertRows, which maps each
 * row to a Category plus its channels_count. The tables passed to the constructor are the ones
 * whose changes invalidate the source.
 */
package app.channel.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

final class CategoryDataSource extends LimitOffsetDataSource<CategoryDetails> {
  CategoryDataSource(RoomDatabase db, RoomSQLiteQuery query, String... tables) {
    super(db, query, false, false, tables);
  }

  @Override
  protected List<CategoryDetails> convertRows(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(cursor, "parental_control");
    final int _cursorIndexOfChannelsCount = CursorUtil.getColumnIndexOrThrow(cursor, "channels_count");
    final List<CategoryDetails> _result = new ArrayList<>(cursor.getCount());
    while(cursor.moveToNext()) {
      final CategoryDetails _item;
      final int _tmpChannelsCount;
      _tmpChannelsCount = cursor.getInt(_cursorIndexOfChannelsCount);
      final Category _tmpCategory;
      // The category becomes null only when all three of its columns are NULL, as Room does for an
      // empty @Embedded; a row with just some NULLs still gets a Category.
      if (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfTitle) && cursor.isNull(_cursorIndexOfParentalControl)) {
        _tmpCategory = null;
      } else {
        _tmpCategory = new Category();
        final Long _tmpId;
        if (cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = cursor.getLong(_cursorIndexOfId);
        }
        _tmpCategory.setId(_tmpId);
        final String _tmpTitle;
        if (cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = cursor.getString(_cursorIndexOfTitle);
        }
        _tmpCategory.setTitle(_tmpTitle);
        final boolean _tmpParentalControl;
        final int _tmp;
        // Any nonzero parental_control reads as true.
        _tmp = cursor.getInt(_cursorIndexOfParentalControl);
        _tmpParentalControl = _tmp != 0;
        _tmpCategory.setParentalControl(_tmpParentalControl);
      }
      _item = new CategoryDetails(_tmpCategory,_tmpChannelsCount);
      _result.add(_item);
    }
    return _result;
  }
}

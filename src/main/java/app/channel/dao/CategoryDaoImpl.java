/*
 * Implements the category DAO over a Room database. It writes and reads the categories table and
 * the channel_categories link table, which ties channel ids to category ids. Every write runs in
 * its own transaction that is marked successful only after the statement finishes, so a thrown
 * exception rolls it back. Updates and the copy reuse SharedSQLiteStatement objects built once in
 * the constructor and acquired and released per call, while reads map the _id, title and
 * parental_control columns onto Category. getCategoryByTitle chains findByTitle and
 * insertCategory, and the observe and paging methods return results that re-run their query when
 * watched tables change.
 */
package app.channel.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CategoryDaoImpl implements CategoryDao {
  /**
   * Database that supplies the transactions, compiled statements and invalidation tracker used by
   * every method here.
   */
  private final RoomDatabase __db;

  /**
   * Inserts into categories with INSERT OR ABORT; shared by insertCategory and insertCategories.
   */
  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  private final EntityInsertionAdapter<ChannelCategory> __insertionAdapterOfChannelCategory;

  /**
   * Reusable statements: acquire() hands out the compiled statement and release() returns it,
   * which each caller does in a finally block after the transaction ends.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateParentalControlByTitle;

  private final SharedSQLiteStatement __preparedStmtOfUpdateParentalControlById;

  private final SharedSQLiteStatement __preparedStmtOfCopyChannelCategories;

  public CategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new CategoryInsertionAdapter(__db);
    this.__insertionAdapterOfChannelCategory = new ChannelCategoryInsertionAdapter(__db);
    this.__preparedStmtOfUpdateParentalControlByTitle = new UpdateParentalControlByTitleStatement(__db);
    this.__preparedStmtOfUpdateParentalControlById = new UpdateParentalControlByIdStatement(__db);
    new DeleteChannelCategoriesByPlaylistStatement(__db);
    this.__preparedStmtOfCopyChannelCategories = new CopyChannelCategoriesStatement(__db);
  }

  /**
   * Returns the row id from the insert. getCategoryByTitle stores it back on the new category.
   */
  public long insertCategory(final Category category) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under OR ABORT a conflicting row throws, which skips setTransactionSuccessful, so
      // endTransaction rolls back and no id is returned.
      long _result = __insertionAdapterOfCategory.insertAndReturnId(category);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCategories(final List<Category> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if any row conflicts, the exception also rolls
      // back the rows of the list inserted before it.
      __insertionAdapterOfCategory.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertChannelCategories(final List<ChannelCategory> channelCategories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list, so a failing pair undoes the pairs already inserted
      // from it.
      __insertionAdapterOfChannelCategory.insert(channelCategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateParentalControlByTitle(final String title, final boolean parentalControl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateParentalControlByTitle.acquire();
    int _argIndex = 1;
    // Binds in the order of the ?s: parental_control first as 1 or 0, then the title used in the
    // WHERE clause.
    _stmt.bindLong(_argIndex, parentalControl ? 1 : 0);
    _argIndex = 2;
    // A null title binds NULL, and title=NULL is never true in SQL, so no row is updated.
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    __db.beginTransaction();
    try {
      // Updates every category with exactly this title, not just one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the update throws, so the shared statement
      // is free for the next call.
      __preparedStmtOfUpdateParentalControlByTitle.release(_stmt);
    }
  }

  @Override
  public void updateParentalControl(final long id, final boolean parentalControl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateParentalControlById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, parentalControl ? 1 : 0);
    _argIndex = 2;
    // The id goes to WHERE _id=?; an id that matches no row updates nothing and raises no error.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateParentalControlById.release(_stmt);
    }
  }

  @Override
  public void deleteChannelCategories(final List<Long> channelIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One ? is appended per id, so three ids give IN (?,?,?); because the SQL depends on the list
    // size it is compiled on each call instead of being shared.
    _stringBuilder.append("DELETE FROM channel_categories WHERE channel_id IN (");
    final int _inputSize = channelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : channelIds) {
      // A null id binds NULL, which an IN test never matches, so that entry deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Placeholders are 1-based, so the n-th id in the list goes to index n.
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void copyChannelCategories(final long fromChannelId, final long toChannelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfCopyChannelCategories.acquire();
    int _argIndex = 1;
    // Parameter 1 is the constant channel_id written into each new row and parameter 2 filters the
    // source rows, so the target is bound before the source.
    _stmt.bindLong(_argIndex, toChannelId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, fromChannelId);
    __db.beginTransaction();
    try {
      // For example, copying from 5 to 9 with links (5,2) and (5,7) inserts (9,2) and (9,7); a
      // source channel with no links inserts nothing. The returned row id is ignored.
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCopyChannelCategories.release(_stmt);
    }
  }

  /**
   * Looks up a category by exact title and returns null when no row matches; with several matches
   * only the first cursor row is used. A null title binds NULL and so matches nothing.
   */
  public Category findByTitle(final String title) {
    final String _sql = "SELECT * FROM categories WHERE title=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final Category _result;
      if(_cursor.moveToFirst()) {
        _result = new Category();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final boolean _tmpParentalControl;
        final int _tmp;
        // parental_control is stored as an integer, and any nonzero value reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
        _tmpParentalControl = _tmp != 0;
        _result.setParentalControl(_tmpParentalControl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to Room's pool whether or not the mapping
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the category with this title, inserting a new one if none exists yet.
  @Override
  public Category getCategoryByTitle(final String title) {
    Category category = findByTitle(title);
    if (category == null) {
      category = new Category();
      category.setTitle(title);
      // The new category keeps the title it was looked up by and takes the returned row id as its
      // id; parental control stays at whatever new Category() holds.
      category.setId(insertCategory(category));
    }
    return category;
  }

  @Override
  public Category getCategoryForChannel(final long channelId) {
    // Returns the first category linked to this channel, or null if it has none; with no ORDER BY,
    // the query does not fix which of several linked categories comes first.
    final String _sql = "SELECT categories.* FROM categories JOIN channel_categories on (channel_categories.category_id=categories._id) WHERE channel_categories.channel_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final Category _result;
      if(_cursor.moveToFirst()) {
        _result = new Category();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final boolean _tmpParentalControl;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
        _tmpParentalControl = _tmp != 0;
        _result.setParentalControl(_tmpParentalControl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Category>> observeCategories() {
    // Lists the categories used by channels of the one playlist with the latest
    // playlist_access_time; GROUP BY turns a category linked to many channels into a single row.
    final String _sql = "SELECT categories.* FROM channels JOIN channel_categories on (channel_categories.channel_id=channels._id) JOIN categories on (channel_categories.category_id=categories._id) WHERE channels.playlist_id IN (SELECT playlist_id FROM playlists ORDER BY playlist_access_time DESC LIMIT 1) GROUP BY categories._id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Changes to any of the four listed tables re-run the callable and push a new list to
    // observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"channels","channel_categories","categories","playlists"}, false, new Callable<List<Category>>() {
      @Override
      public List<Category> call() throws Exception {
        // Runs on every invalidation; if there are no playlists, or the latest one has no linked
        // channels, the result is an empty list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Category _item;
            _item = new Category();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final boolean _tmpParentalControl;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
            _tmpParentalControl = _tmp != 0;
            _item.setParentalControl(_tmpParentalControl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query object is used by every run of call(), so it goes back to the pool only
      // when this callable is finalized rather than after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<CategoryDetails>> observeCategoriesWithCounts(final long playlistId,
      final boolean hideParentalControl) {
    // With hideParentalControl false the second ? is 0, so every category passes; with true it is
    // 1 and only categories whose parental_control is 1 are dropped, while 0 and NULL are kept.
    // COUNT(channels._id) counts this playlist's channels in each category.
    final String _sql = "SELECT categories.*, COUNT(channels._id) AS channels_count FROM channels JOIN channel_categories on (channel_categories.channel_id=channels._id) JOIN categories on (channel_categories.category_id=categories._id) WHERE channels.playlist_id=? AND (parental_control IS NOT 1 OR ?=0) GROUP BY categories._id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hideParentalControl ? 1 : 0);
    // Changes to channels, channel_categories or categories re-run the query with the same bound
    // playlist id and flag.
    return __db.getInvalidationTracker().createLiveData(new String[] {"channels","channel_categories","categories"}, false, new Callable<List<CategoryDetails>>() {
      @Override
      public List<CategoryDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
          final int _cursorIndexOfChannelsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channels_count");
          final List<CategoryDetails> _result = new ArrayList<CategoryDetails>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryDetails _item;
            final Category _tmpCategory;
            // The category is null only when its id, title and parental_control columns are all
            // NULL; the channel count is read in either case.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl))) {
              _tmpCategory = new Category();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId);
              }
              _tmpCategory.setId(_tmpId);
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              _tmpCategory.setTitle(_tmpTitle);
              final boolean _tmpParentalControl;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
              _tmpParentalControl = _tmp != 0;
              _tmpCategory.setParentalControl(_tmpParentalControl);
            } else {
              _tmpCategory = null;
            }
            final int _tmpChannelsCount;
            _tmpChannelsCount = _cursor.getInt(_cursorIndexOfChannelsCount);
            _item = new CategoryDetails(_tmpCategory,_tmpChannelsCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PagingSource<Integer, CategoryDetails> getCategoriesPagingSource(final long playlistId,
      final boolean hideParentalControl) {
    // The same query and parameters as observeCategoriesWithCounts, served in pages.
    final String _sql = "SELECT categories.*, COUNT(channels._id) AS channels_count FROM channels JOIN channel_categories on (channel_categories.channel_id=channels._id) JOIN categories on (channel_categories.category_id=categories._id) WHERE channels.playlist_id=? AND (parental_control IS NOT 1 OR ?=0) GROUP BY categories._id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hideParentalControl ? 1 : 0);
    // The DataSource.Factory is adapted to a Paging 3 factory and invoked once, so the returned
    // PagingSource wraps one CategoryDataSource over the already-bound statement.
    return new DataSource.Factory<Integer, CategoryDetails>() {
      @Override
      public DataSource<Integer, CategoryDetails> create() {
        return new CategoryDataSource(__db, _statement, "channels","channel_categories","categories");
      }
    }.asPagingSourceFactory().invoke();
  }
}

package dao;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * This is the Room-style implementation of ChannelDao. Queries acquire a pooled RoomSQLiteQuery
 * and release it in finally. Writes run inside a transaction that commits only when
 * setTransactionSuccessful is reached.
 */
public final class ChannelDaoImpl implements ChannelDao {
  private final RoomDatabase database;
  private final EntityInsertionAdapter<ChannelPreferenceEntity> channelPreferenceInsertAdapter;
  private final EntityInsertionAdapter<ChannelPreferenceByUrlEntity> insertionAdapter;
  private final EntityInsertionAdapter<VideoPreferences> videoPreferencesInsertionAdapter;
  private final EntityInsertionAdapter<Channel> channelInsertionAdapter;
  private final EntityInsertionAdapter<FavoriteReference> channelGroupInsertAdapter;
  private final EntityDeletionOrUpdateAdapter<ChannelPreferenceEntity> channelPreferenceUpdateAdapter;
  private final EntityDeletionOrUpdateAdapter<ChannelPreferenceByUrlEntity> channelCategoryUpdateAdapter;
  private final EntityDeletionOrUpdateAdapter<VideoPreferences> videoPreferencesUpdateAdapter;
  private final EntityDeletionOrUpdateAdapter<FavoriteReference> channelGroupUpdateAdapter;
  private final EntityDeletionOrUpdateAdapter<Channel> channelUpdateAdapter;
  private final SharedSQLiteStatement clearFavoritesStatement;
  private final SharedSQLiteStatement clearCategoriesStatement;
  private final SharedSQLiteStatement clearFavoritesStatement2;
  private final SharedSQLiteStatement clearCategoriesStatement2;
  private final SharedSQLiteStatement updateFavoriteStatement;
  private final SharedSQLiteStatement clearReferencesStatement;

  /**
   * Every adapter and statement is built on the same database, so they share its connections and
   * transactions. Statements created here without being stored are not used by any method of this
   * class.
   */
  public ChannelDaoImpl(RoomDatabase database) {
    this.database = database;
    this.channelPreferenceInsertAdapter = new ChannelPreferenceInsertAdapter(database);
    this.insertionAdapter = new ChannelPreferenceByUrlInsertAdapter(database);
    this.videoPreferencesInsertionAdapter = new VideoPreferenceInsertAdapter(database);
    this.channelInsertionAdapter = new ChannelInsertAdapter(database);
    this.channelGroupInsertAdapter = new FavoriteReferenceInsertAdapter(database);
    this.channelPreferenceUpdateAdapter = new ChannelPreferenceUpdateAdapter(database);
    this.channelCategoryUpdateAdapter = new ChannelPreferenceByUrlUpdateAdapter(database);
    this.videoPreferencesUpdateAdapter = new VideoPreferenceUpdateAdapter(database);
    this.channelGroupUpdateAdapter = new FavoriteReferenceUpdateAdapter(database);
    this.channelUpdateAdapter = new ChannelUpdateAdapter(database);
    this.clearFavoritesStatement = new ChannelPreferenceClearLogoStatement(database);
    this.clearCategoriesStatement = new ChannelDeleteByPlaylistStatement(database);
    new ChannelPreferenceSortStatement(database);
    new ChannelPreferenceByUrlSortStatement(database);
    this.clearFavoritesStatement2 = new ChannelLogoUpdateStatement(database);
    this.clearCategoriesStatement2 = new ChannelPreferenceLogoUriStatement(database);
    this.updateFavoriteStatement = new ChannelPlaylistMoveStatement(database);
    new ChannelDeleteExceptCategoryStatement(database);
    this.clearReferencesStatement = new ChannelDeleteByUrlStatement(database);
  }

  @Override
  public final ChannelDetails createChannelItem(Context context, Page page, long playlistId,
                                                int channelNumber) {
    Preferences preferences = Preferences.getInstance(context);
    boolean matchFavoritesByName = preferences.isMatchFavoritesByName();

    String effectiveName = page.getName();
    boolean favorites = page.isFavorites();
    ChannelDetails channelDetails;
    // The preference picks which lookup family is used, matching either by name or by the other
    // key. Both branches keep the same shape: try the next channel after channelNumber, and if
    // there is none, fall back to the first channel for the same page.
    if (matchFavoritesByName) {
      channelDetails = this.findNextChannel(playlistId, channelNumber, effectiveName, favorites);
      if (channelDetails == null) {
        // This reads the same page name and favorites flag as effectiveName and favorites above.
        channelDetails = this.findFirstChannel(playlistId, page.getName(), page.isFavorites());
      }
    } else {
      channelDetails = this.findNextChannel2(playlistId, channelNumber, effectiveName, favorites);
      if (channelDetails == null) {
        channelDetails = this.findFirstChannel2(playlistId, page.getName(), page.isFavorites());
      }
    }

    return channelDetails;
  }

  @Override
  public final LiveData<Boolean> observeHasChannels(Long playlistId) {
    String _sql = "SELECT count(_id) FROM channels WHERE playlist_id=?";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds SQL NULL. "playlist_id=NULL" never matches, so the count is 0 and the
    // LiveData emits false.
    if (playlistId == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, playlistId);
    }
    // The query reruns whenever the "channels" table is invalidated, and the same bound statement
    // is reused on every run. false means the query is not wrapped in a transaction.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"channels"}, false,
        new Callable<Boolean>() {
          @Override
          public Boolean call() {
            Cursor _cursor = DBUtil.query(database, statement, false, null);
            try {
              Boolean _result;
              if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(0);
                }
                if (_tmp == null) {
                  _result = null;
                } else {
                  // count() without GROUP BY always returns exactly one non-null row. In practice
                  // the result is always true or false, never null.
                  _result = _tmp != 0;
                }
              } else {
                _result = null;
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }

          // The shared statement goes back to Room's pool only when this Callable is
          // garbage-collected. Each run must not release it, because the next invalidation reuses
          // it.
          @Override
          protected void finalize() {
            statement.release();
          }
        });
  }

  @Override
  public final LiveData observeChannelExists(String channelName) {
    return LiveDataUtils.mapBoolean(observeParentalControl(channelName));
  }

  @Override
  public final List<ChannelDao.ChannelLogo> getChannelLogos() {
    // Rows with no logo are filtered in SQL, so the url null branch below does not run for rows
    // from this query.
    String _sql = "SELECT _id as id, logo as url FROM channels WHERE logo IS NOT NULL";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room rejects this blocking call when it is made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // The row count is used only as the list's initial capacity. An empty table yields an empty
      // list, not null.
      final List<ChannelDao.ChannelLogo> _result =
          new ArrayList<ChannelDao.ChannelLogo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChannelDao.ChannelLogo _item;
        _item = new ChannelDao.ChannelLogo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.url = _tmpUrl;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  @Override
  public final void insertVideoPreference(VideoPreferences videoPreferences) {
    database.assertNotSuspendingTransaction();
    // If the insert throws, endTransaction runs without setTransactionSuccessful, so nothing is
    // committed.
    database.beginTransaction();
    try {
      videoPreferencesInsertionAdapter.insert(videoPreferences);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public final ChannelPreferenceEntity getChannelPreference(String channelId) {
    final String _sql = "SELECT * FROM channel_preferences WHERE channel_name=?";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null name binds NULL, which matches no row, so the method returns null.
    if (channelId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, channelId);
    }
    database.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(database, statement, false, null);

    try {
      int idIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      int channelNameIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      int favoriteIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      int parentalControlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      int logoUriIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_uri");
      int sortIdIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
      int recentIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "recent");

      // Only the first matching row is read. Any further rows with the same channel_name are
      // ignored.
      if (_cursor.moveToFirst()) {
        ChannelPreferenceEntity result = new ChannelPreferenceEntity();

        // _id (Long)
        Long tmpId;
        if (_cursor.isNull(idIdx)) {
          tmpId = null;
        } else {
          tmpId = _cursor.getLong(idIdx);
        }
        result.setId(tmpId);

        // channel_name (String)
        String tmpName;
        if (_cursor.isNull(channelNameIdx)) {
          tmpName = null;
        } else {
          tmpName = _cursor.getString(channelNameIdx);
        }
        result.setChannelName(tmpName);

        // favorite (Boolean as int)
        boolean favorite = _cursor.getInt(favoriteIdx) != 0;
        result.setFavorite(favorite);

        // parental_control (Boolean as int)
        boolean parentalControl = _cursor.getInt(parentalControlIdx) != 0;
        result.setParentalControl(parentalControl);

        // logo_uri (String)
        String tmpLogo;
        if (_cursor.isNull(logoUriIdx)) {
          tmpLogo = null;
        } else {
          tmpLogo = _cursor.getString(logoUriIdx);
        }
        result.setLogoUri(tmpLogo);

        // sort_id (Integer)
        Integer tmpSortId;
        if (_cursor.isNull(sortIdIdx)) {
          tmpSortId = null;
        } else {
          tmpSortId = _cursor.getInt(sortIdIdx);
        }
        result.setSortId(tmpSortId);

        // recent (Integer)
        Integer tmpRecent;
        if (_cursor.isNull(recentIdx)) {
          tmpRecent = null;
        } else {
          tmpRecent = _cursor.getInt(recentIdx);
        }
        result.setRecent(tmpRecent);

        return result;
      }
      // no row found
      return null;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  @Override
  public final List<Long> insertChannels(Collection<Channel> channels) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    List<Long> result;
    try {
      // Ids come back in the collection's iteration order. If any insert throws,
      // setTransactionSuccessful is skipped and the whole batch rolls back.
      result = channelInsertionAdapter.insertAndReturnIdsList(channels);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return result;
  }

  @Override
  public final List<ChannelTvgInfo> getChannelTvgInfos(long playlistId) {
    final String _sql = "SELECT name, tvg_id, tvg_name, tvg_shift FROM channels WHERE playlist_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, playlistId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
      final List<ChannelTvgInfo> _result =
          new ArrayList<ChannelTvgInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChannelTvgInfo _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpTvgId;
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null;
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
        }
        final String _tmpTvgName;
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null;
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
        }
        final int _tmpTvgShift;
        // tvg_shift is read as a primitive int with no null check, unlike the string columns.
        _tmpTvgShift = _cursor.getInt(_cursorIndexOfTvgShift);
        _item = new ChannelTvgInfo(_tmpName,_tmpTvgId,_tmpTvgName,_tmpTvgShift);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public final void updateVideoPreference(VideoPreferences videoPreferences) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle() matches rows by primary key. Its affected-row count is discarded, so updating a
      // missing row is silent.
      videoPreferencesUpdateAdapter.handle(videoPreferences);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public final ChannelPreferenceByUrlEntity getChannelPreferenceByUrl(String channelUrl) {
    final String _sql = "SELECT * FROM channel_preferences_by_url WHERE channel_url=?";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null url binds NULL, which matches no row, so the method returns null.
    if (channelUrl == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, channelUrl);
    }
    database.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(database, statement, false, null);

    try {
      int idIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      int channelUrlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      int favoriteIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      int sortIdIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
      int recentIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "recent");

      // As with getChannelPreference, only the first row for the url is used. The method returns
      // null when there is none.
      if (_cursor.moveToFirst()) {
        ChannelPreferenceByUrlEntity result = new ChannelPreferenceByUrlEntity();

        Long tmpId;
        if (_cursor.isNull(idIdx)) {
          tmpId = null;
        } else {
          tmpId = _cursor.getLong(idIdx);
        }
        result.setId(tmpId);

        String tmpUrl;
        if (_cursor.isNull(channelUrlIdx)) {
          tmpUrl = null;
        } else {
          tmpUrl = _cursor.getString(channelUrlIdx);
        }
        result.setChannelUrl(tmpUrl);

        boolean favorite = _cursor.getInt(favoriteIdx) != 0;
        result.setFavorite(favorite);

        Integer tmpSortId;
        if (_cursor.isNull(sortIdIdx)) {
          tmpSortId = null;
        } else {
          tmpSortId = _cursor.getInt(sortIdIdx);
        }
        result.setSortId(tmpSortId);

        Integer tmpRecent;
        if (_cursor.isNull(recentIdx)) {
          tmpRecent = null;
        } else {
          tmpRecent = _cursor.getInt(recentIdx);
        }
        result.setRecent(tmpRecent);

        return result;
      }
      return null;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  @Override
  public final void deleteChannelByUrl(long playlistId, String url) {
    database.assertNotSuspendingTransaction();
    // The shared statement binds placeholder 1 to the playlist id and placeholder 2 to the url.
    // Swapping them would delete nothing or the wrong rows. A null url binds NULL, and NULL never
    // matches an equality test.
    final SupportSQLiteStatement statement = clearReferencesStatement.acquire();
    statement.bindLong(1, playlistId);
    if (url == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, url);
    }
    database.beginTransaction();
    try {
      statement.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // The statement is released only after endTransaction. It is released even if the delete
      // throws, so the shared instance is never left checked out.
      clearReferencesStatement.release(statement);
    }
  }

  @Override
  public final ChannelDetails createChannelItemByUrl(Context context, String channelName, String url) {
    ChannelDetails details;
    Preferences prefs = Preferences.getInstance(context);
    boolean matchFavoritesByName = prefs.isMatchFavoritesByName();

    // This uses the same preference as createChannelItem, so both entry points resolve channels
    // the same way.
    if(matchFavoritesByName) {
      details = findChannel(channelName, url);
    } else {
      details = findChannelDetails(channelName, url);
    }
    return details;
  }
}

package app.channel.dao;

import static androidx.room.util.CursorUtil.getColumnIndexOrThrow;

import android.content.Context;
import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.catchup2.StreamType;
import app.playback2.PlaybackRequest;
import app.playback2.StreamSettings.AspectRatio;
import app.playback2.StreamSettings.DecoderType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * This is the Room-style implementation of ChannelDao. Queries acquire a pooled RoomSQLiteQuery
 * and release it in finally. Writes run inside a transaction that commits only when
 * setTransactionSuccessful is reached.
 *
 * Each joined query maps one cursor row into a ChannelDetails: the channel with its category,
 * per-channel preferences, video preference and favorite reference, with a joined part left null
 * when all of its columns are NULL. Most lookups come in two forms: the first joins the favorite
 * flag by channel name (channel_preferences), the second by channel url
 * (channel_preferences_by_url); the createChannelItem methods pick one by the "match favorites
 * by name" setting.
 */
public final class ChannelDaoImpl implements ChannelDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<ChannelPreferenceEntity> __insertionAdapterOfChannelPreferenceEntity;
  private final EntityInsertionAdapter<ChannelPreferenceByUrlEntity> __insertionAdapterOfChannelPreferenceByUrl;
  private final EntityInsertionAdapter<VideoPreferences> __insertionAdapterOfVideoPreferences;
  private final EntityInsertionAdapter<Channel> __insertionAdapterOfChannel;
  private final EntityInsertionAdapter<FavoriteReference> __insertionAdapterOfFavoriteReference;
  private final EntityDeletionOrUpdateAdapter<ChannelPreferenceEntity> __updateAdapterOfChannelPreferenceEntity;
  private final EntityDeletionOrUpdateAdapter<ChannelPreferenceByUrlEntity> __updateAdapterOfChannelPreferenceByUrl;
  private final EntityDeletionOrUpdateAdapter<VideoPreferences> __updateAdapterOfVideoPreferences;
  private final EntityDeletionOrUpdateAdapter<FavoriteReference> __updateAdapterOfFavoriteReference;
  private final EntityDeletionOrUpdateAdapter<Channel> __updateAdapterOfChannel;
  private final SharedSQLiteStatement __preparedStmtOfClearChannelLogoUris;
  private final SharedSQLiteStatement __preparedStmtOfDeleteChannelsByPlaylist;
  private final SharedSQLiteStatement __preparedStmtOfUpdateChannelLogo;
  private final SharedSQLiteStatement __preparedStmtOfUpdateChannelPreferenceLogo;
  private final SharedSQLiteStatement __preparedStmtOfMoveChannelsToPlaylist;
  private final SharedSQLiteStatement __preparedStmtOfDeleteChannelByUrl;
  private final SharedSQLiteStatement __preparedStmtOfClearChannelFavorite;

  /**
   * Every adapter and statement is built on the same database, so they share its connections and
   * transactions. Statements created here without being stored are not used by any method of this
   * class.
   */
  public ChannelDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfChannelPreferenceEntity = new ChannelPreferenceInsertAdapter(database);
    this.__insertionAdapterOfChannelPreferenceByUrl = new ChannelPreferenceByUrlInsertAdapter(database);
    this.__insertionAdapterOfVideoPreferences = new VideoPreferenceInsertAdapter(database);
    this.__insertionAdapterOfChannel = new ChannelInsertAdapter(database);
    this.__insertionAdapterOfFavoriteReference = new FavoriteReferenceInsertAdapter(database);
    this.__updateAdapterOfChannelPreferenceEntity = new ChannelPreferenceUpdateAdapter(database);
    this.__updateAdapterOfChannelPreferenceByUrl = new ChannelPreferenceByUrlUpdateAdapter(database);
    this.__updateAdapterOfVideoPreferences = new VideoPreferenceUpdateAdapter(database);
    this.__updateAdapterOfFavoriteReference = new FavoriteReferenceUpdateAdapter(database);
    this.__updateAdapterOfChannel = new ChannelUpdateAdapter(database);
    this.__preparedStmtOfClearChannelLogoUris = new ChannelPreferenceClearLogoStatement(database);
    this.__preparedStmtOfDeleteChannelsByPlaylist = new ChannelDeleteByPlaylistStatement(database);
    new ChannelPreferenceSortStatement(database);
    new ChannelPreferenceByUrlSortStatement(database);
    this.__preparedStmtOfUpdateChannelLogo = new ChannelLogoUpdateStatement(database);
    this.__preparedStmtOfUpdateChannelPreferenceLogo = new ChannelPreferenceLogoUriStatement(database);
    this.__preparedStmtOfMoveChannelsToPlaylist = new ChannelPlaylistMoveStatement(database);
    new ChannelDeleteExceptCategoryStatement(database);
    this.__preparedStmtOfDeleteChannelByUrl = new ChannelDeleteByUrlStatement(database);
    this.__preparedStmtOfClearChannelFavorite = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM favorite_references WHERE channel_url=? AND playlist_id=?";
      }
    };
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
    return this.__db.getInvalidationTracker().createLiveData(new String[]{"channels"}, false,
        new Callable<Boolean>() {
          @Override
          public Boolean call() {
            Cursor _cursor = DBUtil.query(__db, statement, false, null);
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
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
    __db.assertNotSuspendingTransaction();
    // If the insert throws, endTransaction runs without setTransactionSuccessful, so nothing is
    // committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoPreferences.insert(videoPreferences);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(__db, statement, false, null);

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
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    List<Long> result;
    try {
      // Ids come back in the collection's iteration order. If any insert throws,
      // setTransactionSuccessful is skipped and the whole batch rolls back.
      result = __insertionAdapterOfChannel.insertAndReturnIdsList(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return result;
  }


  @Override
  public final List<ChannelTvgInfo> getChannelTvgInfos(long playlistId) {
    final String _sql = "SELECT name, tvg_id, tvg_name, tvg_shift FROM channels WHERE playlist_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, playlistId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() matches rows by primary key. Its affected-row count is discarded, so updating a
      // missing row is silent.
      __updateAdapterOfVideoPreferences.handle(videoPreferences);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(__db, statement, false, null);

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
    __db.assertNotSuspendingTransaction();
    // The shared statement binds placeholder 1 to the playlist id and placeholder 2 to the url.
    // Swapping them would delete nothing or the wrong rows. A null url binds NULL, and NULL never
    // matches an equality test.
    final SupportSQLiteStatement statement = __preparedStmtOfDeleteChannelByUrl.acquire();
    statement.bindLong(1, playlistId);
    if (url == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, url);
    }
    __db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after endTransaction. It is released even if the delete
      // throws, so the shared instance is never left checked out.
      __preparedStmtOfDeleteChannelByUrl.release(statement);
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


  @Override
  public int getMaxChannelNumber(final long playlistId) {
    // COALESCE makes an empty playlist return 0 instead of NULL. For example, a playlist with no
    // channels gives 0 and one whose highest number is 12 gives 12.
    final String _sql = "SELECT COALESCE(MAX(number), 0) FROM channels WHERE playlist_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    // Room rejects this blocking call when the thread is inside a suspending transaction, rather
    // than letting it wait on that transaction.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate always yields one row, so the else branch only guards an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  @Override
  public ChannelDetails getChannelDetails(final long id) {
    Channel _tmpChannel;
    Category _tmpCategory;
    ChannelPreference _tmpChannelPreferences;
    VideoPreferences _tmpVideoPreferences;
    FavoriteReference _tmpFavoriteReference;

    // Every join is LEFT OUTER, so a channel row comes back even when it has no category,
    // preferences, video settings or favorite reference; those columns are then NULL. GROUP BY
    // channels._id folds the extra rows from several categories into one, and SQLite then takes
    // the category columns from one of the grouped rows without a fixed choice. IFNULL prefers the
    // per-name logo_uri over the playlist's own logo.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels._id=? GROUP BY channels._id ORDER BY channels.number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each name must match an alias in the SQL above; renaming an alias without changing it here
      // throws IllegalArgumentException when the query runs.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
      final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
      final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
      final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
      final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final int _cursorIndexOfCategoryParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
      final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
      final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
      final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
      final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
      final int _cursorIndexOfChannelUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
      final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
      final ChannelDetails _tmp;
      // Only the first row is used; an unknown id yields no row and the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpImageUri;
        if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
          _tmpImageUri = null;
        } else {
          _tmpImageUri = _cursor.getString(_cursorIndexOfChannelLogo);
        }
        final CatchupSettings _tmpSettings;
        // Catchup settings are null only when type, template and days are all NULL; one non-null
        // column is enough to build the object.
        if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCatchupType)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfCatchupType);
          }
          final StreamType _tmpType;
          _tmpType = Converters.toCatchupType(_tmp_1);
          final String _tmpTemplate;
          if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
          }
          final int _tmpDays;
          // Days is read with getInt, so a NULL days next to a non-null type or template becomes 0
          // on Android's SQLite cursor.
          _tmpDays = _cursor.getInt(_cursorIndexOfCatchupDays);
          _tmpSettings = new CatchupSettings(_tmpType,_tmpTemplate,_tmpDays);
        } else {
          _tmpSettings = null;
        }
        _tmpChannel = new Channel();
         Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _tmpChannel.setId(_tmpId);
        _tmpChannel.setPlaylistId(_cursor.getLong(_cursorIndexOfPlaylistId));
        _tmpChannel.setNumber(_cursor.getInt(_cursorIndexOfNumber));
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _tmpChannel.setUrl(_tmpUrl);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmpChannel.setName(_tmpName);
        final String _tmpNormalizedName;
        if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
          _tmpNormalizedName = null;
        } else {
          _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
        }
        _tmpChannel.setNormalizedName(_tmpNormalizedName);
        final  String _tmpTvgId;
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null;
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
        }
        _tmpChannel.setTvgId(_tmpTvgId);
        final String _tmpTvgName;
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null;
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
        }
        _tmpChannel.setTvgName(_tmpTvgName);
        final int _tmpTvgShift;
        _tmpTvgShift = _cursor.getInt(_cursorIndexOfTvgShift);
        _tmpChannel.setTimeShift(_tmpTvgShift);
        final String _tmpLogo;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        }
        _tmpChannel.setLogo(_tmpLogo);
        final String _tmpHttpUserAgent;
        if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
          _tmpHttpUserAgent = null;
        } else {
          _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
        }
        _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
        _tmpChannel.setCatchupSettings(_tmpSettings);
        // channel_name and channel_url are aliases of channels.name and channels.url, not
        // preference columns, so this object is null only when the channel itself has no name and
        // no url and no preference row matched.
        if (_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfSortId)) {
          _tmpChannelPreferences = null;
        } else {
          final String _tmpChannelName;
          if (_cursor.isNull(_cursorIndexOfChannelName)) {
            _tmpChannelName = null;
          } else {
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
          }
          final String _tmpChannelUrl;
          if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
            _tmpChannelUrl = null;
          } else {
            _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
          }
          final boolean _tmpFavorite;
          final int _tmp_2;
          // A missing preference row gives NULL here, which getInt reads as 0, so the flag becomes
          // false rather than failing.
          _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
          _tmpFavorite = _tmp_2 != 0;
          final boolean _tmpParentalControl;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfParentalControl);
          _tmpParentalControl = _tmp_3 != 0;
          final Integer _tmpSortId;
          if (_cursor.isNull(_cursorIndexOfSortId)) {
            _tmpSortId = null;
          } else {
            _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
          }
          _tmpChannelPreferences = new ChannelPreference(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryTitle) && _cursor.isNull(_cursorIndexOfCategoryParentalControl)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = new Category();
          final Long _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getLong(_cursorIndexOfCategoryId);
          }
          _tmpCategory.setId(_tmpId_1);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfCategoryTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
          }
          _tmpCategory.setTitle(_tmpTitle);
          final boolean _tmpParentalControl_1;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfCategoryParentalControl);
          _tmpParentalControl_1 = _tmp_4 != 0;
          _tmpCategory.setParentalControl(_tmpParentalControl_1);
        }
        if (_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
          _tmpVideoPreferences = null;
        } else {
          _tmpVideoPreferences = new VideoPreferences();
          final String _tmpUrl_1;
          if (_cursor.isNull(_cursorIndexOfUrl_1)) {
            _tmpUrl_1 = null;
          } else {
            _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
          }
          _tmpVideoPreferences.setUrl(_tmpUrl_1);
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfCodec)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfCodec);
          }
          _tmpVideoPreferences.setCodec(Converters.toDecoderType(_tmp_5));
          _tmpVideoPreferences.setChromecastCodec(Converters.toDecoderType(_cursor.isNull(_cursorIndexOfChromecastCodec) ? null : _cursor.getInt(_cursorIndexOfChromecastCodec)));
          _tmpVideoPreferences.setAspectRatio(Converters.toAspectRatio(_cursor.isNull(_cursorIndexOfAspectRatio) ? null : _cursor.getInt(_cursorIndexOfAspectRatio)));
          final int _tmpScale;
          _tmpScale = _cursor.getInt(_cursorIndexOfScale);
          _tmpVideoPreferences.setScale(_tmpScale);
          final Integer _tmpAudioTrackId;
          if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
            _tmpAudioTrackId = null;
          } else {
            _tmpAudioTrackId = _cursor.getInt(_cursorIndexOfAudioTrack);
          }
          _tmpVideoPreferences.setAudioTrack(_tmpAudioTrackId);
          final Integer _tmpSubtitlesTrackId;
          if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
            _tmpSubtitlesTrackId = null;
          } else {
            _tmpSubtitlesTrackId = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
          }
          _tmpVideoPreferences.setSubtitlesTrack(_tmpSubtitlesTrackId);
        }
        // Playlist and favorite ids are primitive longs, so a partly NULL reference row yields 0
        // for them.
        if (_cursor.isNull(_cursorIndexOfChannelUrl_1) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId)) {
          _tmpFavoriteReference = null;
        } else {
          final String _tmpChannelUrl_1;
          if (_cursor.isNull(_cursorIndexOfChannelUrl_1)) {
            _tmpChannelUrl_1 = null;
          } else {
            _tmpChannelUrl_1 = _cursor.getString(_cursorIndexOfChannelUrl_1);
          }
          final long _tmpPlaylistId;
          _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId_1);
          final long _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
          _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId,_tmpChannelUrl_1,_tmpFavoriteId);
        }
        // The logo picked by IFNULL is passed on its own, next to the channel's raw logo field.
        _tmp = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreferences,_tmpVideoPreferences,_tmpImageUri,_tmpFavoriteReference);
      } else {
        _tmp = null;
      }
      return _tmp;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  @Override
  public ChannelDetails createChannelItemById(final Context context,
                                              final long playlistId, final int id) {
    // The preference picks one of the two number-based lookups; id is passed to both as the
    // channel number.
    return Preferences.getInstance(context).isMatchFavoritesByName()
        ? getChannelByNumber(playlistId, id)
        : getChannelByNumber2(playlistId, id);
  }


  @Override
  public String getChannelUrl(final long id) {
    final String _sql = "SELECT url FROM channels WHERE _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // A missing row and a NULL url both return null, so callers cannot tell them apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public void updateChannel(final Channel channel) {
    __db.assertNotSuspendingTransaction();
    // The update only commits if setTransactionSuccessful runs; an exception from the adapter
    // skips it and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __updateAdapterOfChannel.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }


  @Override
  public ChannelDetails createChannelItemForSource(final Context context,
                                                   final Page page, final long playlistId,
                                                   final int id) {
    boolean matchFavoritesByName = Preferences.getInstance(context)
        .isMatchFavoritesByName();

    final String groupName = page.getName();
    final boolean categories = page.isFavorites();

    // When no channel matches the given number, fall back to a lookup without it
    ChannelDetails channelItem;
    // Both branches use the same two steps and differ only in which lookup pair they call. The
    // group name and category flag come from the same page in both steps.
    if (matchFavoritesByName) {
      channelItem = findPreviousChannel(playlistId, id, groupName, categories);
      if(channelItem == null) {
        channelItem = findChannel(playlistId, page.getName(), page.isFavorites());
      }
    } else {
      channelItem = findPreviousChannel2(playlistId, id, groupName, categories);
      if(channelItem == null) {
        channelItem = findChannel2(playlistId, page.getName(), page.isFavorites());
      }
    }
    return channelItem;
  }


  public void clearChannelFavorite(final long playlistId, final String channelUrl) {
    __db.assertNotSuspendingTransaction();
    // Parameter 1 is the url, bound as SQL NULL when null, and parameter 2 is the playlist id; the
    // order must match the placeholders of the shared statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChannelFavorite.acquire();
    int _argIndex = 1;
    if (channelUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelUrl);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, playlistId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the shared statement is handed back only once its
      // update is committed or rolled back.
      __preparedStmtOfClearChannelFavorite.release(_stmt);
    }
  }


  @Override
  public PagingSource getChannelsPaged(final Page page, final Long playlistId,
                                       final Preferences.ChannelsSortMode sortMode,
                                       final Boolean hasPlaylists, final String groupTitle,
                                       final boolean favoritesFirst) {

    PagingSource result;
    // hasPlaylists is unboxed here and in the else branch, so a null value throws
    // NullPointerException.
    if (page.isAllChannels()) {
      // Uncategorized pages do not pass the page's group name or category flag; only the playlist,
      // group title, favorites order and sort mode reach the query.
      result = hasPlaylists
          ? getUncategorizedChannelsPagingSource(playlistId, groupTitle, favoritesFirst, sortMode.getValue())
          : loadChannelsPaged(playlistId, groupTitle, favoritesFirst, sortMode.getValue());
    } else {
      result = hasPlaylists
          ? getChannelsPagingSource(playlistId, page.getName(),
              page.isFavorites(), groupTitle, favoritesFirst, sortMode.getValue())
          : pagedChannels(playlistId, page.getName(),
              page.isFavorites(), groupTitle, favoritesFirst, sortMode.getValue());
    }
    return result;
  }


  @Override
  public void updateChannelPreferenceLogo(final long playlistId,
                                          final String imageUri) {
    __db.assertNotSuspendingTransaction();
    // Same pattern as the statement above: parameter 1 is the image uri or SQL NULL, parameter 2
    // the playlist id, run in its own transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChannelPreferenceLogo.acquire();
    int _argIndex = 1;
    if (imageUri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageUri);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, playlistId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally frees the shared statement even when the update throws.
      __preparedStmtOfUpdateChannelPreferenceLogo.release(_stmt);
    }
  }


  public final ChannelDetails getChannelById(final long childId) {
    // Every join is a LEFT OUTER JOIN, so a channel with no category, preference, video or
    // favorite row still yields a row, with NULLs in those columns. A channel in several
    // categories, or matching several preference rows, yields several rows; GROUP BY channels._id
    // folds them into one, and SQLite then takes the non-aggregated columns from one row of the
    // group without a guaranteed choice. Name and video url matches ignore case, but the favorite
    // reference must match url and playlist exactly. IFNULL makes a stored logo_uri override the
    // playlist logo.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels._id=? GROUP BY channels._id ORDER BY channels.number";
    // The argument count of 1 must equal the number of '?' placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, childId);
    __db.assertNotSuspendingTransaction();
    // The result is not copied and has no cancellation signal, so the cursor must be closed in the
    // finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the name is missing, so these names must stay in step with the
      // aliases in the SQL.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
      final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
      final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
      final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
      final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final int _cursorIndexOfCategoryParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfVideoCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
      final int _cursorIndexOfVideoChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
      final int _cursorIndexOfVideoAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
      final int _cursorIndexOfVideoScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
      final int _cursorIndexOfVideoAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
      final int _cursorIndexOfVideoSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
      final int _cursorIndexOfFavoriteRefChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
      final int _cursorIndexOfFavoriteRefPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
      final int _cursorIndexOfFavoriteRefFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
      final ChannelDetails _result;
      // With the GROUP BY on a single id, at most one row comes back. No matching channel returns
      // null.
      if (_cursor.moveToFirst()) {
        final String _tmpChannelLogoUri;
        if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
          _tmpChannelLogoUri = null;
        } else {
          _tmpChannelLogoUri = _cursor.getString(_cursorIndexOfChannelLogo);
        }
        final CatchupSettings _tmpSettings;
        // Settings stay null only when all three catchup columns are NULL. If any one is set, the
        // others are filled with defaults.
        if ((_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
          _tmpSettings = null;
        } else {
          final StreamType _tmpCatchupType;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfCatchupType)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfCatchupType);
          }
          // The converter receives null when catchup_type is NULL.
          _tmpCatchupType = Converters.toCatchupType(_tmp);
          final String _tmpCatchupTemplate;
          if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
            _tmpCatchupTemplate = null;
          } else {
            _tmpCatchupTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
          }
          final int _tmpDays;
          // A NULL catchup_days reads as 0 here, because getInt returns 0 for NULL.
          _tmpDays = _cursor.getInt(_cursorIndexOfCatchupDays);
          _tmpSettings = new CatchupSettings(_tmpCatchupType,_tmpCatchupTemplate,_tmpDays);
        }
        final Channel _tmpChannel;
        _tmpChannel = new Channel();
        final Long _tmpId;
        // The id is kept as a nullable Long rather than a primitive.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _tmpChannel.setId(_tmpId);
        final long _tmpPlaylistId;
        // The playlist id, number and tvg shift are read as primitives, so a NULL in any of them
        // becomes 0.
        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
        _tmpChannel.setPlaylistId(_tmpPlaylistId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        _tmpChannel.setNumber(_tmpNumber);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _tmpChannel.setUrl(_tmpUrl);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmpChannel.setName(_tmpName);
        final String _tmpNormalizedName;
        if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
          _tmpNormalizedName = null;
        } else {
          _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
        }
        _tmpChannel.setNormalizedName(_tmpNormalizedName);
        final String _tmpTvgId;
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null;
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
        }
        _tmpChannel.setTvgId(_tmpTvgId);
        final String _tmpTvgName;
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null;
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
        }
        _tmpChannel.setTvgName(_tmpTvgName);
        final int _tmpTvgShiftInMinutes;
        _tmpTvgShiftInMinutes = _cursor.getInt(_cursorIndexOfTvgShift);
        _tmpChannel.setTimeShift(_tmpTvgShiftInMinutes);
        final String _tmpLogoUri;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogoUri = null;
        } else {
          _tmpLogoUri = _cursor.getString(_cursorIndexOfLogo);
        }
        _tmpChannel.setLogo(_tmpLogoUri);
        final String _tmpUserAgentKey;
        if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
          _tmpUserAgentKey = null;
        } else {
          _tmpUserAgentKey = _cursor.getString(_cursorIndexOfHttpUserAgent);
        }
        _tmpChannel.setHttpUserAgent(_tmpUserAgentKey);
        _tmpChannel.setCatchupSettings(_tmpSettings);
        final ChannelPreference _tmpChannelPreferences;
        // channel_name and channel_url are aliases of channels.name and channels.url, not
        // preference columns. This object is therefore built whenever the channel has a name or
        // url, even if no preference row matched. In that case favorite and parental_control read
        // NULL as 0, which gives false, and sortId stays null.
        if ((_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfSortId))) {
          _tmpChannelPreferences = null;
        } else {
          final String _tmpChannelName;
          if (_cursor.isNull(_cursorIndexOfChannelName)) {
            _tmpChannelName = null;
          } else {
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
          }
          final String _tmpChannelUrl;
          if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
            _tmpChannelUrl = null;
          } else {
            _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
          }
          final boolean _tmpFavorite;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
          // Any non-zero stored value counts as true.
          _tmpFavorite = _tmp_1 != 0;
          final boolean _tmpParentalControl;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfParentalControl);
          _tmpParentalControl = _tmp_2 != 0;
          final Integer _tmpSortId;
          if (_cursor.isNull(_cursorIndexOfSortId)) {
            _tmpSortId = null;
          } else {
            _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
          }
          _tmpChannelPreferences = new ChannelPreference(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
        }
        final Category _tmpGroup;
        // This stays null when no category row joined, because all three category columns are then
        // NULL.
        if ((_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryTitle) && _cursor.isNull(_cursorIndexOfCategoryParentalControl))) {
          _tmpGroup = null;
        } else {
          _tmpGroup = new Category();
          final Long _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getLong(_cursorIndexOfCategoryId);
          }
          _tmpGroup.setId(_tmpId_1);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfCategoryTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
          }
          _tmpGroup.setTitle(_tmpTitle);
          final boolean _tmpParentalControl_1;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfCategoryParentalControl);
          _tmpParentalControl_1 = _tmp_3 != 0;
          _tmpGroup.setParentalControl(_tmpParentalControl_1);
        }
        final VideoPreferences _tmpVideoPreference;
        // This stays null when no video_preferences row matched the channel url.
        if ((_cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfVideoCodec) && _cursor.isNull(_cursorIndexOfVideoChromecastCodec) && _cursor.isNull(_cursorIndexOfVideoAspectRatio) && _cursor.isNull(_cursorIndexOfVideoScale) && _cursor.isNull(_cursorIndexOfVideoAudioTrack) && _cursor.isNull(_cursorIndexOfVideoSubtitlesTrack))) {
          _tmpVideoPreference = null;
        } else {
          _tmpVideoPreference = new VideoPreferences();
          final String _tmpUrl_1;
          if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
            _tmpUrl_1 = null;
          } else {
            _tmpUrl_1 = _cursor.getString(_cursorIndexOfVideoUrl);
          }
          _tmpVideoPreference.setUrl(_tmpUrl_1);
          final DecoderType _tmpCodec;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfVideoCodec)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfVideoCodec);
          }
          _tmpCodec = Converters.toDecoderType(_tmp_4);
          _tmpVideoPreference.setCodec(_tmpCodec);
          final DecoderType _tmpChromecastCodec;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfVideoChromecastCodec)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfVideoChromecastCodec);
          }
          _tmpChromecastCodec = Converters.toDecoderType(_tmp_5);
          _tmpVideoPreference.setChromecastCodec(_tmpChromecastCodec);
          final AspectRatio _tmpAspectRatio;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfVideoAspectRatio)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfVideoAspectRatio);
          }
          _tmpAspectRatio = Converters.toAspectRatio(_tmp_6);
          _tmpVideoPreference.setAspectRatio(_tmpAspectRatio);
          final int _tmpScale;
          // A NULL scale becomes 0. The audio and subtitle tracks keep NULL as null.
          _tmpScale = _cursor.getInt(_cursorIndexOfVideoScale);
          _tmpVideoPreference.setScale(_tmpScale);
          final Integer _tmpAudioTrack;
          if (_cursor.isNull(_cursorIndexOfVideoAudioTrack)) {
            _tmpAudioTrack = null;
          } else {
            _tmpAudioTrack = _cursor.getInt(_cursorIndexOfVideoAudioTrack);
          }
          _tmpVideoPreference.setAudioTrack(_tmpAudioTrack);
          final Integer _tmpSubtitlesTrack;
          if (_cursor.isNull(_cursorIndexOfVideoSubtitlesTrack)) {
            _tmpSubtitlesTrack = null;
          } else {
            _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfVideoSubtitlesTrack);
          }
          _tmpVideoPreference.setSubtitlesTrack(_tmpSubtitlesTrack);
        }
        final FavoriteReference _tmpFavoriteReference;
        // This stays null when no favorite reference matched both url and playlist. If a row did
        // match, a NULL playlist_id or favorite_id would read as 0.
        if ((_cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl) && _cursor.isNull(_cursorIndexOfFavoriteRefPlaylistId) && _cursor.isNull(_cursorIndexOfFavoriteRefFavoriteId))) {
          _tmpFavoriteReference = null;
        } else {
          final String _tmpChannelUrl_1;
          if (_cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl)) {
            _tmpChannelUrl_1 = null;
          } else {
            _tmpChannelUrl_1 = _cursor.getString(_cursorIndexOfFavoriteRefChannelUrl);
          }
          final long _tmpPlaylistId_1;
          _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfFavoriteRefPlaylistId);
          final long _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteRefFavoriteId);
          _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl_1,_tmpFavoriteId);
        }
        // The channel logo is passed separately from the Channel's own logoUri, because it already
        // has the preference override applied.
        _result = new ChannelDetails(_tmpChannel,_tmpGroup,_tmpChannelPreferences,_tmpVideoPreference,_tmpChannelLogoUri,_tmpFavoriteReference);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released back to Room's pool. The statement
      // must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Looks up one channel by its playlist and its number in that playlist. Returns null when
   * nothing matches.
   */
  public final ChannelDetails findByPlaylistAndNumber(final long playlistId, final int number) {
    // GROUP BY channels._id folds the rows that the joins multiply (for example one row per
    // category link) into one row per channel. Which joined category or preference row survives is
    // not fixed by the query.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND channels.number=? GROUP BY channels._id ORDER BY channels.number";
    // The pooled statement is sized for the two placeholders and must be released exactly once,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indexes are 1-based and follow the order of the ? marks: playlist first, then number.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, number);
    // Room rejects this blocking query on a thread that holds an open suspending transaction,
    // rather than risk a deadlock.
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is used directly rather than copied, so it stays open
    // until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if its name is absent from the result. Renaming an alias in the SQL
      // without changing it here fails at run time, not at compile time.
      final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPlaylistId = getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfNumber = getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNormalizedName = getColumnIndexOrThrow(_cursor, "normalized_name");
      final int _cursorIndexOfTvgId = getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfTvgName = getColumnIndexOrThrow(_cursor, "tvg_name");
      // The tvg_shift column feeds timeShift, and catchup_type below feeds the catchup stream
      // type. The field names differ from the column names.
      final int _cursorIndexOfTimeShift = getColumnIndexOrThrow(_cursor, "tvg_shift");
      final int _cursorIndexOfLogo = getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfHttpUserAgent = getColumnIndexOrThrow(_cursor, "http_user_agent");
      final int _cursorIndexOfCatchupSource = getColumnIndexOrThrow(_cursor, "catchup_type");
      final int _cursorIndexOfCatchupTemplate = getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfCatchupDays = getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfChannelName = getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfChannelUrl = getColumnIndexOrThrow(_cursor, "channel_url");
      // channel_logo prefers the preference's logo_uri and falls back to channels.logo, so it can
      // differ from the raw logo set on the channel below.
      final int _cursorIndexOfChannelLogo = getColumnIndexOrThrow(_cursor, "channel_logo");
      // category__id is aliased so it does not clash with channels._id, which is read through the
      // plain "_id" index above.
      final int _cursorIndexOfCategoryId = getColumnIndexOrThrow(_cursor, "category__id");
      final int _cursorIndexOfCategoryTitle = getColumnIndexOrThrow(_cursor, "category_title");
      final int _cursorIndexOfCategoryParentalControl = getColumnIndexOrThrow(_cursor, "category_parental_control");
      final int _cursorIndexOfFavorite = getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfParentalControl = getColumnIndexOrThrow(_cursor, "parental_control");
      final int _cursorIndexOfSortIndex = getColumnIndexOrThrow(_cursor, "sort_id");
      final int _cursorIndexOfVideoPointerUrl = getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfVideoPointerCodec = getColumnIndexOrThrow(_cursor, "video_codec");
      final int _cursorIndexOfVideoPointerChromecastCodec = getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
      final int _cursorIndexOfVideoPointerAspectRatio = getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
      final int _cursorIndexOfVideoPointerScale = getColumnIndexOrThrow(_cursor, "video_scale");
      final int _cursorIndexOfVideoPointerAudioTrack = getColumnIndexOrThrow(_cursor, "video_audio_track");
      final int _cursorIndexOfVideoPointerSubtitlesTrack = getColumnIndexOrThrow(_cursor, "video_subtitles_track");
      final int _cursorIndexOfFavoriteRefChannelUrl = getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
      final int _cursorIndexOfFavoriteRefPlaylistId = getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
      final int _cursorIndexOfFavoriteRefFavoriteId = getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
      final ChannelDetails _result;
      // Only the first row is mapped. If several channels in the playlist share this number, the
      // others are dropped; with no match the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpChannelLogoPointer;
        if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
          _tmpChannelLogoPointer = null;
        } else {
          _tmpChannelLogoPointer = _cursor.getString(_cursorIndexOfChannelLogo);
        }
        final CatchupSettings _tmpCatchupSettingsPointer;
        // Catchup settings are null only when all three catchup columns are NULL. If any one is
        // set, the object is built, and catchup_days is read with getInt even if that column alone
        // is NULL.
        if (_cursor.isNull(_cursorIndexOfCatchupSource) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays)) {
          _tmpCatchupSettingsPointer = null;
        } else {
          final StreamType _tmpType;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfCatchupSource)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfCatchupSource);
          }
          _tmpType = Converters.toCatchupType(_tmp);
          final String _tmpTemplate;
          if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
          }
          final int _tmpDays;
          _tmpDays = _cursor.getInt(_cursorIndexOfCatchupDays);
          _tmpCatchupSettingsPointer = new CatchupSettings(_tmpType, _tmpTemplate, _tmpDays);
        }
        final Channel _tmpChannelPointer = new Channel();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _tmpChannelPointer.setId(_tmpId);
        final long _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
        _tmpChannelPointer.setPlaylistId(_tmpPlaylistId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        _tmpChannelPointer.setNumber(_tmpNumber);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _tmpChannelPointer.setUrl(_tmpUrl);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmpChannelPointer.setName(_tmpName);
        final String _tmpNormalizedName;
        if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
          _tmpNormalizedName = null;
        } else {
          _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
        }
        _tmpChannelPointer.setNormalizedName(_tmpNormalizedName);
        final String _tmpTvgId;
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null;
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
        }
        _tmpChannelPointer.setTvgId(_tmpTvgId);
        final String _tmpTvgName;
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null;
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
        }
        _tmpChannelPointer.setTvgName(_tmpTvgName);
        final int _tmpTimeShift;
        _tmpTimeShift = _cursor.getInt(_cursorIndexOfTimeShift);
        _tmpChannelPointer.setTimeShift(_tmpTimeShift);
        final String _tmpLogo;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        }
        _tmpChannelPointer.setLogo(_tmpLogo);
        final String _tmpHttpUserAgent;
        if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
          _tmpHttpUserAgent = null;
        } else {
          _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
        }
        _tmpChannelPointer.setHttpUserAgent(_tmpHttpUserAgent);
        _tmpChannelPointer.setCatchupSettings(_tmpCatchupSettingsPointer);
        final ChannelPreference _tmpChannelPreferencePointer;
        // channel_name and channel_url are aliases of channels.name and channels.url, not
        // preference columns, so this group is all NULL only when the channel itself lacks both.
        // The preference object is therefore built even when no channel_preferences row matched.
        if (_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpChannelPreferencePointer = null;
        } else {
          final String _tmpChannelName;
          if (_cursor.isNull(_cursorIndexOfChannelName)) {
            _tmpChannelName = null;
          } else {
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
          }
          final String _tmpUrl_1;
          if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
            _tmpUrl_1 = null;
          } else {
            _tmpUrl_1 = _cursor.getString(_cursorIndexOfChannelUrl);
          }
          final boolean _tmpFavorite;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
          // Favorite and parental flags are stored as integers, and any non-zero value means true.
          _tmpFavorite = _tmp_1 != 0;
          final boolean _tmpParentalControl;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfParentalControl);
          _tmpParentalControl = _tmp_2 != 0;
          final Integer _tmpSortIndex;
          if (_cursor.isNull(_cursorIndexOfSortIndex)) {
            _tmpSortIndex = null;
          } else {
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
          }
          _tmpChannelPreferencePointer = new ChannelPreference(_tmpChannelName,_tmpUrl_1,_tmpFavorite,_tmpParentalControl,_tmpSortIndex);
        }
        final Category _tmpCategoryPointer;
        if (_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryTitle) && _cursor.isNull(_cursorIndexOfCategoryParentalControl)) {
          _tmpCategoryPointer = null;
        } else {
          _tmpCategoryPointer = new Category();
          final Long _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getLong(_cursorIndexOfCategoryId);
          }
          _tmpCategoryPointer.setId(_tmpId_1);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfCategoryTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
          }
          _tmpCategoryPointer.setTitle(_tmpTitle);
          final boolean _tmpParentalControl_1;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfCategoryParentalControl);
          _tmpParentalControl_1 = _tmp_3 != 0;
          _tmpCategoryPointer.setParentalControl(_tmpParentalControl_1);
        }
        final VideoPreferences _tmpVideoPreferencePointer;
        // Each nested object is left null only when every one of its columns is NULL, which is how
        // an unmatched LEFT OUTER JOIN looks. A single non-NULL column is enough to build it.
        if (_cursor.isNull(_cursorIndexOfVideoPointerUrl) && _cursor.isNull(_cursorIndexOfVideoPointerCodec) && _cursor.isNull(_cursorIndexOfVideoPointerChromecastCodec) && _cursor.isNull(_cursorIndexOfVideoPointerAspectRatio) && _cursor.isNull(_cursorIndexOfVideoPointerScale) && _cursor.isNull(_cursorIndexOfVideoPointerAudioTrack) && _cursor.isNull(_cursorIndexOfVideoPointerSubtitlesTrack)) {
          _tmpVideoPreferencePointer = null;
        } else {
          _tmpVideoPreferencePointer = new VideoPreferences();
          final String _tmpUrl_2;
          if (_cursor.isNull(_cursorIndexOfVideoPointerUrl)) {
            _tmpUrl_2 = null;
          } else {
            _tmpUrl_2 = _cursor.getString(_cursorIndexOfVideoPointerUrl);
          }
          _tmpVideoPreferencePointer.setUrl(_tmpUrl_2);
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfVideoPointerCodec)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfVideoPointerCodec);
          }
          _tmpVideoPreferencePointer.setCodec(Converters.toDecoderType(_tmp_4));
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfVideoPointerChromecastCodec)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfVideoPointerChromecastCodec);
          }
          _tmpVideoPreferencePointer.setChromecastCodec(Converters.toDecoderType(_tmp_5));
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfVideoPointerAspectRatio)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfVideoPointerAspectRatio);
          }
          _tmpVideoPreferencePointer.setAspectRatio(Converters.toAspectRatio(_tmp_6));
          final int _tmpScale;
          _tmpScale = _cursor.getInt(_cursorIndexOfVideoPointerScale);
          _tmpVideoPreferencePointer.setScale(_tmpScale);
          final Integer _tmpAudioTrack;
          if (_cursor.isNull(_cursorIndexOfVideoPointerAudioTrack)) {
            _tmpAudioTrack = null;
          } else {
            _tmpAudioTrack = _cursor.getInt(_cursorIndexOfVideoPointerAudioTrack);
          }
          _tmpVideoPreferencePointer.setAudioTrack(_tmpAudioTrack);
          final Integer _tmpSubtitlesTrack;
          if (_cursor.isNull(_cursorIndexOfVideoPointerSubtitlesTrack)) {
            _tmpSubtitlesTrack = null;
          } else {
            _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfVideoPointerSubtitlesTrack);
          }
          _tmpVideoPreferencePointer.setSubtitlesTrack(_tmpSubtitlesTrack);
        }
        final FavoriteReference _tmpFavoriteReferencePointer;
        // favorite_references is joined on both url and playlist_id, so a reference saved for the
        // same url in another playlist is not picked up.
        if (_cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl) && _cursor.isNull(_cursorIndexOfFavoriteRefPlaylistId) && _cursor.isNull(_cursorIndexOfFavoriteRefFavoriteId)) {
          _tmpFavoriteReferencePointer = null;
        } else {
          final long _tmpPlaylistId_1;
          _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfFavoriteRefPlaylistId);
          final String _tmpChannelUrl;
          if (_cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl)) {
            _tmpChannelUrl = null;
          } else {
            _tmpChannelUrl = _cursor.getString(_cursorIndexOfFavoriteRefChannelUrl);
          }
          final long _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteRefFavoriteId);
          // The constructor takes playlist id first and url second, which is the reverse of the
          // column order in the SELECT.
          _tmpFavoriteReferencePointer = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl,_tmpFavoriteId);
        }
        _result = new ChannelDetails(_tmpChannelPointer,_tmpCategoryPointer,_tmpChannelPreferencePointer,_tmpVideoPreferencePointer,_tmpChannelLogoPointer,_tmpFavoriteReferencePointer);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Loads the channel of the given playlist with the given URL, together with its category,
   * channel preferences, video preferences, logo and favorite reference; null if there is none.
   */
  public final ChannelDetails getChannel(final long playlistId, final String url) {
    // The join on channel_preferences uses the channel name, case-insensitive. The join on
    // video_preferences uses the URL, case-insensitive. The join on favorite_references uses the
    // exact URL plus the playlist id. GROUP BY channels._id folds the extra rows from several
    // categories or preferences into one row per channel; SQLite then takes the other columns from
    // one of those rows. A logo_uri from the preferences wins over channels.logo in channel_logo.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND channels.url=? GROUP BY channels._id ORDER BY channels.number";
    int _argIndex = 1;
    // The pooled statement holds exactly two arguments. It must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    // A null url is bound as NULL. Since channels.url = NULL is never true in SQL, the query then
    // finds no row and the method returns null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Room throws here if this thread is inside a suspending transaction, where a blocking query
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every alias in the SQL must match the names looked up here. A renamed or dropped column
      // makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
      final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
      final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
      final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      // The unaliased "parental_control" must resolve to
      // channel_preferences_others.parental_control. The category's flag is aliased to
      // category_parental_control so the two do not clash.
      final int _cursorIndexOfParentalControl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
      final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
      final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
      final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
      final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
      final int _cursorIndexOfChannelUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
      final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
      final ChannelDetails _result;
      // Only the first row is used. If several channels share the playlist and URL, the one with
      // the lowest number wins, because of ORDER BY channels.number.
      if (_cursor.moveToFirst()) {
        final String _tmpChannel_logo;
        if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
          _tmpChannel_logo = null;
        } else {
          _tmpChannel_logo = _cursor.getString(_cursorIndexOfChannelLogo);
        }
        final CatchupSettings _tmpCatchupSettings;
        // The catchup group is null only when all three columns are NULL. A set type or template
        // with a NULL catchup_days still yields settings, with days read as 0 by Android's SQLite
        // cursor.
        if (_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays)) {
          _tmpCatchupSettings = null;
        } else {
          final StreamType _tmp;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCatchupType)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfCatchupType);
          }
          _tmp = Converters.toCatchupType(_tmp_1);
          final String _tmpTemplate;
          if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
          }
          final int _tmpDays;
          // catchup_days is a primitive int, so NULL becomes 0.
          _tmpDays = _cursor.getInt(_cursorIndexOfCatchupDays);
          _tmpCatchupSettings = new CatchupSettings(_tmp,_tmpTemplate,_tmpDays);
        }
        final Channel _tmpChannel_1;
        _tmpChannel_1 = new Channel();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _tmpChannel_1.setId(_tmpId);
        final long _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
        _tmpChannel_1.setPlaylistId(_tmpPlaylistId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        _tmpChannel_1.setNumber(_tmpNumber);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _tmpChannel_1.setUrl(_tmpUrl);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmpChannel_1.setName(_tmpName);
        final String _tmpNormalizedName;
        if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
          _tmpNormalizedName = null;
        } else {
          _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
        }
        _tmpChannel_1.setNormalizedName(_tmpNormalizedName);
        final String _tmpTvgId;
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null;
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
        }
        _tmpChannel_1.setTvgId(_tmpTvgId);
        final String _tmpTvgName;
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null;
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
        }
        _tmpChannel_1.setTvgName(_tmpTvgName);
        final int _tmpTimeShift;
        // The tvg_shift column is stored as the channel's time shift.
        _tmpTimeShift = _cursor.getInt(_cursorIndexOfTvgShift);
        _tmpChannel_1.setTimeShift(_tmpTimeShift);
        final String _tmpLogo;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        }
        _tmpChannel_1.setLogo(_tmpLogo);
        final String _tmpHttpUserAgent;
        if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
          _tmpHttpUserAgent = null;
        } else {
          _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
        }
        _tmpChannel_1.setHttpUserAgent(_tmpHttpUserAgent);
        _tmpChannel_1.setCatchupSettings(_tmpCatchupSettings);
        final ChannelPreference _tmpChannelPreferences;
        // This test also looks at channel_name and channel_url, which the query takes from
        // channels.name and channels.url, not from a preferences row. A ChannelPreference is
        // therefore built whenever the channel has a name or URL, even with no matching
        // channel_preferences row. In that case favorite and parentalControl come out false and
        // sortId null.
        if (_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId)) {
          _tmpChannelPreferences = null;
        } else {
          final String _tmpChannelName;
          if (_cursor.isNull(_cursorIndexOfChannelName)) {
            _tmpChannelName = null;
          } else {
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
          }
          final String _tmpChannelUrl;
          if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
            _tmpChannelUrl = null;
          } else {
            _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
          }
          final boolean _tmpFavorite;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
          _tmpFavorite = _tmp_2 != 0;
          final boolean _tmpParentalControl;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfParentalControl_1);
          _tmpParentalControl = _tmp_3 != 0;
          final Integer _tmpSortId;
          if (_cursor.isNull(_cursorIndexOfSortId)) {
            _tmpSortId = null;
          } else {
            _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
          }
          _tmpChannelPreferences = new ChannelPreference(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
        }
        final Category _tmpCategory;
        // With no category row from the LEFT JOIN, all three category columns are NULL and the
        // category stays null. A NULL parental flag alongside a present id reads as false.
        if (_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = new Category();
          final Long _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getLong(_cursorIndexOfCategoryId);
          }
          _tmpCategory.setId(_tmpId_1);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          _tmpCategory.setTitle(_tmpTitle);
          final boolean _tmpParentalControl_1;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfParentalControl);
          _tmpParentalControl_1 = _tmp_4 != 0;
          _tmpCategory.setParentalControl(_tmpParentalControl_1);
        }
        final VideoPreferences _tmpVideoPreference;
        // All seven video columns NULL means no video_preferences row matched the URL. A matched
        // row with NULL scale gets scale 0.
        if (_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
          _tmpVideoPreference = null;
        } else {
          _tmpVideoPreference = new VideoPreferences();
          final String _tmpUrl_1;
          if (_cursor.isNull(_cursorIndexOfUrl_1)) {
            _tmpUrl_1 = null;
          } else {
            _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
          }
          _tmpVideoPreference.setUrl(_tmpUrl_1);
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfCodec)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfCodec);
          }
          // The codec and the Chromecast codec share one converter. The aspect ratio below uses
          // another.
          _tmpVideoPreference.setCodec(Converters.toDecoderType(_tmp_6));
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfChromecastCodec);
          }
          _tmpVideoPreference.setChromecastCodec(Converters.toDecoderType(_tmp_8));
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfAspectRatio);
          }
          _tmpVideoPreference.setAspectRatio(Converters.toAspectRatio(_tmp_10));
          final int _tmpScale;
          _tmpScale = _cursor.getInt(_cursorIndexOfScale);
          _tmpVideoPreference.setScale(_tmpScale);
          final Integer _tmpAudioTrack;
          if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
            _tmpAudioTrack = null;
          } else {
            _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
          }
          _tmpVideoPreference.setAudioTrack(_tmpAudioTrack);
          final Integer _tmpSubtitlesTrack;
          if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
            _tmpSubtitlesTrack = null;
          } else {
            _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
          }
          _tmpVideoPreference.setSubtitlesTrack(_tmpSubtitlesTrack);
        }
        final FavoriteReference _tmpFavoriteReference;
        // A missing favorite reference gives null. Once present, a NULL playlist id or favorite id
        // reads as 0, because both are taken with getLong.
        if (_cursor.isNull(_cursorIndexOfChannelUrl_1) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId)) {
          _tmpFavoriteReference = null;
        } else {
          final String _tmpChannelUrl_1;
          if (_cursor.isNull(_cursorIndexOfChannelUrl_1)) {
            _tmpChannelUrl_1 = null;
          } else {
            _tmpChannelUrl_1 = _cursor.getString(_cursorIndexOfChannelUrl_1);
          }
          final long _tmpPlaylistId_1;
          _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
          final long _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
          _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl_1,_tmpFavoriteId);
        }
        // The resolved logo goes here separately. The Channel itself keeps the raw channels.logo
        // set above.
        _result = new ChannelDetails(_tmpChannel_1, _tmpCategory, _tmpChannelPreferences, _tmpVideoPreference, _tmpChannel_logo, _tmpFavoriteReference);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }


    /**
     * Looks up one channel by URL and number, together with its category, preferences, video
     * settings, display logo and favorite reference. It runs synchronously on the calling thread.
     */
    public final ChannelDetails findChannel(String str, String str2) {
        return queryChannelByUrlAndNumber(FIND_BY_URL_AND_NUMBER_SQL, str, str2);
    }

    /**
     * Same lookup as findChannel(String, String), with the favorite flag joined by channel url.
     */
    public final ChannelDetails findChannelDetails(String str, String str2) {
        return queryChannelByUrlAndNumber(FIND_BY_URL_AND_NUMBER_SQL.replace(
                "LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase)",
                "LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase)"),
                str, str2);
    }

    private static final String FIND_BY_URL_AND_NUMBER_SQL = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.url=? AND channels.number=? GROUP BY channels._id ORDER BY channels.number";

    private ChannelDetails queryChannelByUrlAndNumber(String sql, String str, String str2) {
        // Both parameters are bound as text, including the channel number. GROUP BY channels._id
        // folds the rows multiplied by the joins into one per channel, so SQLite picks which
        // category or preference row appears. The logo alias prefers a user logo_uri over the
        // playlist logo.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire(sql, 2);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        if (str2 == null) {
            roomSQLiteQueryAcquire.bindNull(2);
        } else {
            roomSQLiteQueryAcquire.bindString(2, str2);
        }
        // Room's guard against running this blocking query inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
        try {
            // Every alias is looked up by name and throws if absent, so renaming a column or alias
            // in the SQL without changing it here fails at runtime.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "playlist_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "number");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "url");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "normalized_name");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tvg_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tvg_name");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tvg_shift");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "logo");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "http_user_agent");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "catchup_type");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "catchup_template");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "catchup_days");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "channel_name");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "channel_url");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "channel_logo");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category__id");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category_title");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category_parental_control");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorite");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "parental_control");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sort_id");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_url");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_codec");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_chromecast_codec");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_aspect_ratio");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_scale");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_audio_track");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_subtitles_track");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorite_ref_channel_url");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorite_ref_playlist_id");
            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorite_ref_favorite_id");
            ChannelDetails channelDetails = null;
            String string = null;
            // Only the first row is read. No match returns null rather than throwing.
            if (cursorQuery.moveToFirst()) {
                if (!cursorQuery.isNull(columnIndexOrThrow17)) {
                    string = cursorQuery.getString(columnIndexOrThrow17);
                }
                // Catchup settings stay null only when all three catchup columns are null. If just
                // the type or template is set, catchup_days reads as 0.
                CatchupSettings catchupSettings = (cursorQuery.isNull(columnIndexOrThrow12) && cursorQuery.isNull(columnIndexOrThrow13) && cursorQuery.isNull(columnIndexOrThrow14)) ? null : new CatchupSettings(Converters.toCatchupType(cursorQuery.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow12))), cursorQuery.isNull(columnIndexOrThrow13) ? null : cursorQuery.getString(columnIndexOrThrow13), cursorQuery.getInt(columnIndexOrThrow14));
                Channel channel = new Channel();
                channel.setId(cursorQuery.isNull(columnIndexOrThrow) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow)));
                channel.setPlaylistId(cursorQuery.getLong(columnIndexOrThrow2));
                channel.setNumber(cursorQuery.getInt(columnIndexOrThrow3));
                channel.setUrl(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4));
                channel.setName(cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5));
                channel.setNormalizedName(cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6));
                channel.setTvgId(cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7));
                channel.setTvgName(cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8));
                channel.setTimeShift(cursorQuery.getInt(columnIndexOrThrow9));
                channel.setLogo(cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10));
                channel.setHttpUserAgent(cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11));
                channel.setCatchupSettings(catchupSettings);
                // channel_name and channel_url are aliases of channels.name and channels.url. So
                // this preference is built for any channel with a name or URL, even when no
                // channel_preferences row joined. In that case favorite and parental_control read
                // as false and sort_id as null.
                ChannelPreference channelPreference = (cursorQuery.isNull(columnIndexOrThrow15) && cursorQuery.isNull(columnIndexOrThrow16) && cursorQuery.isNull(columnIndexOrThrow21) && cursorQuery.isNull(columnIndexOrThrow22) && cursorQuery.isNull(columnIndexOrThrow23)) ? null : new ChannelPreference(cursorQuery.isNull(columnIndexOrThrow15) ? null : cursorQuery.getString(columnIndexOrThrow15), cursorQuery.isNull(columnIndexOrThrow16) ? null : cursorQuery.getString(columnIndexOrThrow16), cursorQuery.getInt(columnIndexOrThrow21) != 0, cursorQuery.getInt(columnIndexOrThrow22) != 0, cursorQuery.isNull(columnIndexOrThrow23) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow23)));
                // A category exists only when at least one category column is non-null. A null
                // parental_control then reads as false.
                Category category = (cursorQuery.isNull(columnIndexOrThrow18) && cursorQuery.isNull(columnIndexOrThrow19) && cursorQuery.isNull(columnIndexOrThrow20)) ? null : new Category();
                if (category != null) {
                    category.setId(cursorQuery.isNull(columnIndexOrThrow18) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow18)));
                }
                if (category != null) {
                    category.setTitle(cursorQuery.isNull(columnIndexOrThrow19) ? null : cursorQuery.getString(columnIndexOrThrow19));
                }
                if (category != null) {
                    category.setParentalControl(cursorQuery.getInt(columnIndexOrThrow20) != 0);
                }
                // Built when any video_preferences column is non-null. A null scale then reads as
                // 0, and null codec or aspect values pass to the converters as null.
                VideoPreferences videoPreferences = (cursorQuery.isNull(columnIndexOrThrow24) && cursorQuery.isNull(columnIndexOrThrow25) && cursorQuery.isNull(columnIndexOrThrow26) && cursorQuery.isNull(columnIndexOrThrow27) && cursorQuery.isNull(columnIndexOrThrow28) && cursorQuery.isNull(columnIndexOrThrow29) && cursorQuery.isNull(columnIndexOrThrow30)) ? null : new VideoPreferences();
                if (videoPreferences != null) {
                    videoPreferences.setUrl(cursorQuery.isNull(columnIndexOrThrow24) ? null : cursorQuery.getString(columnIndexOrThrow24));
                }
                if (videoPreferences != null) {
                    videoPreferences.setCodec(Converters.toDecoderType(cursorQuery.isNull(columnIndexOrThrow25) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow25))));
                }
                if (videoPreferences != null) {
                    videoPreferences.setChromecastCodec(Converters.toDecoderType(cursorQuery.isNull(columnIndexOrThrow26) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow26))));
                }
                if (videoPreferences != null) {
                    videoPreferences.setAspectRatio(Converters.toAspectRatio(cursorQuery.isNull(columnIndexOrThrow27) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow27))));
                }
                if (videoPreferences != null) {
                    videoPreferences.setScale(cursorQuery.getInt(columnIndexOrThrow28));
                }
                if (videoPreferences != null) {
                    videoPreferences.setAudioTrack(cursorQuery.isNull(columnIndexOrThrow29) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow29)));
                }
                if (videoPreferences != null) {
                    videoPreferences.setSubtitlesTrack(cursorQuery.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow30)));
                }
                // Built when any of the three reference columns is non-null. A null playlist_id or
                // favorite_id then reads as 0.
                FavoriteReference favoriteReference = (cursorQuery.isNull(columnIndexOrThrow31) && cursorQuery.isNull(columnIndexOrThrow32) && cursorQuery.isNull(columnIndexOrThrow33)) ? null : new FavoriteReference(cursorQuery.getLong(columnIndexOrThrow32), cursorQuery.isNull(columnIndexOrThrow31) ? null : cursorQuery.getString(columnIndexOrThrow31), cursorQuery.getLong(columnIndexOrThrow33));
                channelDetails = new ChannelDetails(channel, category, channelPreference, videoPreferences, string, favoriteReference);
            }
            return channelDetails;
        } finally {
            // The cursor is closed and the query released back to Room's pool even when mapping
            // throws.
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }


    // Combines the favorite reference state with the favorite state, looked up by name or by URL.
    @Override
    public final LiveData observeChannelsByFilter(PlaybackRequest request, boolean orderByName) {
        // The favorite reference is always matched by the database URL, whatever orderByName is.
        LiveData<Boolean> observeFavoriteRefByUrl = observeFavoriteRefByUrl(request.getDbUrl());
        // orderByName is read once here, so the name- or URL-based source is fixed for the life of
        // the returned LiveData.
        LiveData<Boolean> observeFavoriteByName = orderByName ? observeFavoriteByName(request.getName()) : observeFavoriteByUrl(request.getDbUrl());

        return LiveDataUtils.combineTwo(
                LiveDataUtils.mapBoolean(observeFavoriteRefByUrl),
                LiveDataUtils.mapBoolean(observeFavoriteByName),
                MatchFavoritesFilter.OR_COMBINER);
    }


  public LiveData<ChannelDetails> observeChannel(final long id) {
    // GROUP BY channels._id folds the rows that the one-to-many joins multiply (for example a
    // channel in two categories) into one, so the category, preference and video values come from
    // whichever joined row SQLite keeps. Names and video URLs match case-insensitively, favorite
    // references match exactly on URL and playlist. The IFNULL makes a stored logo_uri override
    // the playlist logo.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels._id=? GROUP BY channels._id ORDER BY channels.number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The query re-runs whenever any listed table changes, so a table added to the joins must also
    // be added here or its edits will not refresh observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"channels","channel_preferences",
        "channel_categories","categories","video_preferences","favorite_references"}, false, new Callable<ChannelDetails>() {
      @Override
      public ChannelDetails call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the query stops producing that column. The joined tables'
          // clashing names (_id, url, parental_control, playlist_id) are aliased in the SQL so
          // these names stay unique.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
          final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
          final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
          final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
          final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
          final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
          final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
          final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
          final int _cursorIndexOfLogoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
          final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfParentalControl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
          final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
          final int _cursorIndexOfUrl_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
          final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
          final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
          final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
          final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
          final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
          final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
          final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
          final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
          final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
          final ChannelDetails _result;
          // Only the first row is read. An unknown id yields no row, and observers receive null.
          if(_cursor.moveToFirst()) {
            final String _tmpLogoUri;
            if (_cursor.isNull(_cursorIndexOfLogoUri)) {
              _tmpLogoUri = null;
            } else {
              _tmpLogoUri = _cursor.getString(_cursorIndexOfLogoUri);
            }
            final CatchupSettings _tmpCatchup;
            // Catchup settings are null only when all three columns are NULL. If the type or
            // template is set but days is NULL, days reads as 0.
            if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
              final StreamType _tmpCatchupType;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfCatchupType)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfCatchupType);
              }
              _tmpCatchupType = Converters.toCatchupType(_tmp);
              final String _tmpCatchupTemplate;
              if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                _tmpCatchupTemplate = null;
              } else {
                _tmpCatchupTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
              }
              final int _tmpCatchupDays;
              _tmpCatchupDays = _cursor.getInt(_cursorIndexOfCatchupDays);
              _tmpCatchup = new CatchupSettings(_tmpCatchupType,_tmpCatchupTemplate,_tmpCatchupDays);
            }  else  {
              _tmpCatchup = null;
            }
            final Channel _tmpChannel;
            _tmpChannel = new Channel();
            final Long _tmpId;
            // The id stays boxed so a NULL _id maps to null rather than 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpChannel.setId(_tmpId);
            final long _tmpPlaylistId;
            // playlist_id is read as a primitive, so a NULL would become 0.
            _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
            _tmpChannel.setPlaylistId(_tmpPlaylistId);
            final int _tmpNumber;
            _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            _tmpChannel.setNumber(_tmpNumber);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            _tmpChannel.setUrl(_tmpUrl);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpChannel.setName(_tmpName);
            final String _tmpNormalizedName;
            if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
              _tmpNormalizedName = null;
            } else {
              _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
            }
            _tmpChannel.setNormalizedName(_tmpNormalizedName);
            final String _tmpTvgId;
            if (_cursor.isNull(_cursorIndexOfTvgId)) {
              _tmpTvgId = null;
            } else {
              _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
            }
            _tmpChannel.setTvgId(_tmpTvgId);
            final String _tmpTvgName;
            if (_cursor.isNull(_cursorIndexOfTvgName)) {
              _tmpTvgName = null;
            } else {
              _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
            }
            _tmpChannel.setTvgName(_tmpTvgName);
            final int _tmpTvgShift;
            _tmpTvgShift = _cursor.getInt(_cursorIndexOfTvgShift);
            _tmpChannel.setTimeShift(_tmpTvgShift);
            final String _tmpLogo;
            if (_cursor.isNull(_cursorIndexOfLogo)) {
              _tmpLogo = null;
            } else {
              _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            }
            _tmpChannel.setLogo(_tmpLogo);
            final String _tmpHttpUserAgent;
            if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
              _tmpHttpUserAgent = null;
            } else {
              _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
            }
            _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
            _tmpChannel.setCatchupSettings(_tmpCatchup);
            final ChannelPreference _tmpPreferences;
            // channel_name and channel_url are aliases of channels.name and channels.url, so this
            // object is built for nearly every channel, even with no matching preference row. In
            // that case favorite and parental_control read as false and sortId is null.
            if (!(_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId))) {
              final String _tmpChannelName;
              if (_cursor.isNull(_cursorIndexOfChannelName)) {
                _tmpChannelName = null;
              } else {
                _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
              }
              final String _tmpUrl_1;
              if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                _tmpUrl_1 = null;
              } else {
                _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
              }
              final boolean _tmpFavorite;
              final int _tmp_1;
              // A NULL favorite reads as 0 and becomes false.
              _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
              _tmpFavorite = _tmp_1 != 0;
              final boolean _tmpParentalControl;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfParentalControl_1);
              _tmpParentalControl = _tmp_2 != 0;
              final Integer _tmpSortId;
              if (_cursor.isNull(_cursorIndexOfSortId)) {
                _tmpSortId = null;
              } else {
                _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
              }
              _tmpPreferences = new ChannelPreference(_tmpChannelName,_tmpUrl_1,_tmpFavorite,_tmpParentalControl,_tmpSortId);
            }  else  {
              _tmpPreferences = null;
            }
            final Category _tmpCategory;
            // A channel with no channel_categories row leaves all three category columns NULL and
            // gets no Category.
            if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl))) {
              _tmpCategory = new Category();
              final Long _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
              }
              _tmpCategory.setId(_tmpId_1);
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              _tmpCategory.setTitle(_tmpTitle);
              final boolean _tmpParentalControl_1;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfParentalControl);
              _tmpParentalControl_1 = _tmp_3 != 0;
              _tmpCategory.setParentalControl(_tmpParentalControl_1);
            }  else  {
              _tmpCategory = null;
            }
            final VideoPreferences _tmpVideo;
            // The whole VideoPreferences is null only when every video column is NULL. When it
            // exists, a NULL scale reads as 0.
            if (!(_cursor.isNull(_cursorIndexOfUrl_2) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
              _tmpVideo = new VideoPreferences();
              final String _tmpUrl_2;
              if (_cursor.isNull(_cursorIndexOfUrl_2)) {
                _tmpUrl_2 = null;
              } else {
                _tmpUrl_2 = _cursor.getString(_cursorIndexOfUrl_2);
              }
              _tmpVideo.setUrl(_tmpUrl_2);
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCodec)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfCodec);
              }
              _tmpVideo.setCodec(Converters.toDecoderType(_tmp_4));
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfChromecastCodec);
              }
              _tmpVideo.setChromecastCodec(Converters.toDecoderType(_tmp_5));
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfAspectRatio);
              }
              _tmpVideo.setAspectRatio(Converters.toAspectRatio(_tmp_6));
              final int _tmpScale;
              _tmpScale = _cursor.getInt(_cursorIndexOfScale);
              _tmpVideo.setScale(_tmpScale);
              final Integer _tmpAudioTrack;
              if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
                _tmpAudioTrack = null;
              } else {
                _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
              }
              _tmpVideo.setAudioTrack(_tmpAudioTrack);
              final Integer _tmpSubtitlesTrack;
              if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
                _tmpSubtitlesTrack = null;
              } else {
                _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
              }
              _tmpVideo.setSubtitlesTrack(_tmpSubtitlesTrack);
            }  else  {
              _tmpVideo = null;
            }
            final FavoriteReference _tmpFavoriteReference;
            // A NULL favorite_id or playlist_id with a non-NULL URL reads as 0 here.
            if (!(_cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
              final String _tmpChannelUrl;
              if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                _tmpChannelUrl = null;
              } else {
                _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
              }
              final long _tmpPlaylistId_1;
              _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
              final long _tmpFavoriteId;
              _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
              _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl,_tmpFavoriteId);
            }  else  {
              _tmpFavoriteReference = null;
            }
            // The resolved logo (preference override, else playlist logo) is passed separately
            // from the channel, which keeps its own raw logo.
            _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpPreferences,_tmpVideo,_tmpLogoUri,_tmpFavoriteReference);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused on every re-run of call(), so it goes back to the pool only when
      // this callable is collected. Releasing it sooner would break later refreshes.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }


  @Override
  public void updateChannelPreference(final ChannelPreferenceEntity channelPreference) {
    // Room's check against running this blocking transaction while a suspending transaction is
    // active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update matches on the primary key. A preference with no existing row changes nothing
      // and is not inserted.
      __updateAdapterOfChannelPreferenceEntity.handle(channelPreference);
      __db.setTransactionSuccessful();
    } finally {
      // If handle() threw, the successful flag was never set, so ending the transaction rolls the
      // update back.
      __db.endTransaction();
    }
  }


  /**
   * Loads a single channel's details by playlist and URL, mapping the joined
   * result columns onto the channel model objects.
   */
  @Override
  public ChannelDetails getChannelDetailsByUrl(final long playlistId, final String url) {
    // Every table except channels is LEFT OUTER JOINed, so any joined column can be null when no
    // row matches. GROUP BY channels._id collapses the extra rows that several category or
    // preference matches would produce into one row per channel. URL and name matches ignore case,
    // except favorite_references, which needs an exact URL and the same playlist. The per-name
    // logo_uri overrides channels.logo through IFNULL. A null url compares as unknown in SQL, so
    // it matches no row.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND channels.url=? GROUP BY channels._id ORDER BY channels.number";
    // The argument count must equal the number of placeholders (2). The statement comes from a
    // shared pool and must be released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Throws if called from inside a suspending transaction, because this blocking query would run
    // outside that transaction's context.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied, and null means there is no cancellation signal. The
    // cursor must be closed before returning.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name, and a missing name throws. The aliases in the SQL keep
      // joined columns from clashing with names from channels.*, so any rename there must be
      // matched here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
      final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
      final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
      final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfParentalControl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
      final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
      final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
      final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
      final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
      final int _cursorIndexOfChannelUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
      final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
      final ChannelDetails _result;
      // Only the first row is read. If several channels in the playlist share the URL, the one
      // with the lowest number is used.
      if (_cursor.moveToFirst()) {
        final String _tmpChannelLogo;
        if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
          _tmpChannelLogo = null;
        } else {
          _tmpChannelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        }
        final CatchupSettings _tmpCatchupSettings;
        // Catchup settings are omitted only when all three columns are null. If any one is
        // present, an object is built.
        if (_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays)) {
          _tmpCatchupSettings = null;
        } else {
          final StreamType _tmp;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCatchupType)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfCatchupType);
          }
          _tmp = Converters.toCatchupType(_tmp_1);
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfCatchupTemplate);
          }
          final int _tmp_3;
          // A null catchup_days reads as 0, because getInt on a null column returns 0.
          _tmp_3 = _cursor.getInt(_cursorIndexOfCatchupDays);
          _tmpCatchupSettings = new CatchupSettings(_tmp, _tmp_2, _tmp_3);
        }
        final Channel _tmpChannel;
        _tmpChannel = new Channel();
        final Long _tmp_4;
        // Id stays null rather than 0 when the column is null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfId);
        }
        _tmpChannel.setId(_tmp_4);
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfPlaylistId);
        _tmpChannel.setPlaylistId(_tmp_5);
        _tmpChannel.setNumber(_cursor.getInt(_cursorIndexOfNumber));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfUrl);
        }
        _tmpChannel.setUrl(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfName);
        }
        _tmpChannel.setName(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfNormalizedName);
        }
        _tmpChannel.setNormalizedName(_tmp_8);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfTvgId);
        }
        _tmpChannel.setTvgId(_tmp_9);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfTvgName);
        }
        _tmpChannel.setTvgName(_tmp_10);
        // A null tvg_shift becomes a shift of 0.
        _tmpChannel.setTimeShift(_cursor.getInt(_cursorIndexOfTvgShift));
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfLogo);
        }
        _tmpChannel.setLogo(_tmp_11);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfHttpUserAgent);
        }
        _tmpChannel.setHttpUserAgent(_tmp_12);
        _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
        final ChannelPreference _tmpChannelPreferenceByUrl;
        // channel_name and channel_url are aliases of the channel's own name and URL, not
        // preference columns. So this object is built whenever the channel has a name or URL, even
        // with no matching preference row.
        if (_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId)) {
          _tmpChannelPreferenceByUrl = null;
        } else {
          final String _tmp_13;
          if (_cursor.isNull(_cursorIndexOfChannelName)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getString(_cursorIndexOfChannelName);
          }
          final String _tmp_14;
          if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getString(_cursorIndexOfChannelUrl);
          }
          final boolean _tmp_15;
          final int _tmp_16;
          // With no matching preference row, favorite reads as 0, so false. The same holds for
          // parental_control below.
          _tmp_16 = _cursor.getInt(_cursorIndexOfFavorite);
          _tmp_15 = _tmp_16 != 0;
          final boolean _tmp_17;
          final int _tmp_18;
          _tmp_18 = _cursor.getInt(_cursorIndexOfParentalControl_1);
          _tmp_17 = _tmp_18 != 0;
          // sort_id keeps null, so "no sort order" stays distinct from 0.
          final Integer _tmp_19;
          if (_cursor.isNull(_cursorIndexOfSortId)) {
            _tmp_19 = null;
          } else {
            _tmp_19 = _cursor.getInt(_cursorIndexOfSortId);
          }
          _tmpChannelPreferenceByUrl = new ChannelPreference(_tmp_13,_tmp_14,_tmp_15,_tmp_17,_tmp_19);
        }
        final Category _tmpCategory;
        // Null only when the channel has no joined category.
        if (_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = new Category();
          final Long _tmp_20;
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmp_20 = null;
          } else {
            _tmp_20 = _cursor.getLong(_cursorIndexOfCategoryId);
          }
          _tmpCategory.setId(_tmp_20);
          final String _tmp_21;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmp_21 = null;
          } else {
            _tmp_21 = _cursor.getString(_cursorIndexOfTitle);
          }
          _tmpCategory.setTitle(_tmp_21);
          final boolean _tmp_22;
          final int _tmp_23;
          // A null category parental_control reads as 0, so false.
          _tmp_23 = _cursor.getInt(_cursorIndexOfParentalControl);
          _tmp_22 = _tmp_23 != 0;
          _tmpCategory.setParentalControl(_tmp_22);
        }
        final VideoPreferences _tmpVideoPreference;
        // The video preference is left null only when no preference row matched the URL.
        if (_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
          _tmpVideoPreference = null;
        } else {
          _tmpVideoPreference = new VideoPreferences();
          final String _tmp_24;
          if (_cursor.isNull(_cursorIndexOfUrl_1)) {
            _tmp_24 = null;
          } else {
            _tmp_24 = _cursor.getString(_cursorIndexOfUrl_1);
          }
          _tmpVideoPreference.setUrl(_tmp_24);
          final Integer _tmp_26;
          if (_cursor.isNull(_cursorIndexOfCodec)) {
            _tmp_26 = null;
          } else {
            _tmp_26 = _cursor.getInt(_cursorIndexOfCodec);
          }
          // Codec values go through the converter as nullable Integers, so null handling is
          // decided there.
          _tmpVideoPreference.setCodec(Converters.toDecoderType(_tmp_26));
          final Integer _tmp_28;
          if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
            _tmp_28 = null;
          } else {
            _tmp_28 = _cursor.getInt(_cursorIndexOfChromecastCodec);
          }
          _tmpVideoPreference.setChromecastCodec(Converters.toDecoderType(_tmp_28));
          final Integer _tmp_30;
          if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
            _tmp_30 = null;
          } else {
            _tmp_30 = _cursor.getInt(_cursorIndexOfAspectRatio);
          }
          _tmpVideoPreference.setAspectRatio(Converters.toAspectRatio(_tmp_30));
          // A null scale becomes 0.
          _tmpVideoPreference.setScale(_cursor.getInt(_cursorIndexOfScale));
          final Integer _tmp_31;
          if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
            _tmp_31 = null;
          } else {
            _tmp_31 = _cursor.getInt(_cursorIndexOfAudioTrack);
          }
          _tmpVideoPreference.setAudioTrack(_tmp_31);
          final Integer _tmp_32;
          if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
            _tmp_32 = null;
          } else {
            _tmp_32 = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
          }
          _tmpVideoPreference.setSubtitlesTrack(_tmp_32);
        }
        final FavoriteReference _tmpFavoriteReference;
        // Null unless a favorite reference exists for this exact URL and playlist.
        if (_cursor.isNull(_cursorIndexOfChannelUrl_1) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId)) {
          _tmpFavoriteReference = null;
        } else {
          final String _tmp_33;
          if (_cursor.isNull(_cursorIndexOfChannelUrl_1)) {
            _tmp_33 = null;
          } else {
            _tmp_33 = _cursor.getString(_cursorIndexOfChannelUrl_1);
          }
          final long _tmp_34;
          // A null playlist_id or favorite_id reads as 0.
          _tmp_34 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
          final long _tmp_35;
          _tmp_35 = _cursor.getLong(_cursorIndexOfFavoriteId);
          // Constructor order is playlist id, URL, favorite id, not the column order.
          _tmpFavoriteReference = new FavoriteReference(_tmp_34,_tmp_33,_tmp_35);
        }
        // The resolved logo is passed separately from the channel's own logo, so callers can tell
        // an override from the playlist value.
        _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreferenceByUrl,_tmpVideoPreference,_tmpChannelLogo,_tmpFavoriteReference);
      } else {
        // No channel with this URL in the playlist.
        _result = null;
      }
      return _result;
    } finally {
      // Close the cursor before the statement goes back to the pool. Both run even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }


    public final LiveData<ChannelDetails> getChannelLiveData(long channelId) {
        // The LEFT OUTER JOINs keep the channel when it has no category, preferences, video
        // settings or favorite reference; those columns are then NULL. GROUP BY channels._id folds
        // the extra rows produced when several join rows match, such as two categories, into one
        // row. SQLite then takes the other columns from one of those rows. Favorites match by url
        // and the other preferences by name, both case-insensitively. favorite_references needs
        // both url and playlist_id to match exactly. channel_logo prefers the preference logo_uri
        // over the playlist logo.
        final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels._id=? GROUP BY channels._id ORDER BY channels.number";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, channelId);
        // The LiveData re-runs the query whenever any listed table changes. A table added to the
        // joins must be added here too, or its edits will not refresh observers. The false
        // argument means the query does not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"channels",
            "channel_preferences_by_url",
            "channel_categories",
            "categories",
            "channel_preferences",
            "video_preferences",
            "favorite_references"}, false, new Callable<ChannelDetails>() {
          @Override
          public ChannelDetails call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
              // Columns are found by name. The aliases keep joined columns apart from the
              // channels.* columns of the same name, such as url, channel_url and video_url.
              // Renaming an alias in the SQL without changing it here makes getColumnIndexOrThrow
              // throw.
              final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
              final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
              final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
              final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
              final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
              final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
              final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
              final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
              final int _cursorIndexOfTimeShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
              final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
              final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
              final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
              final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
              final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
              final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
              final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
              final int _cursorIndexOfLogo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
              final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
              final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
              final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
              final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
              final int _cursorIndexOfParentalControl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
              final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
              final int _cursorIndexOfUrl_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
              final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
              final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
              final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
              final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
              final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
              final int _cursorIndexOfSubtitleTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
              final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
              final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
              final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
              final ChannelDetails _result;
              // When no channel has this id the result is null, so observers must accept a null
              // value.
              if(_cursor.moveToFirst()) {
                final String _tmpChannelLogo;
                if (_cursor.isNull(_cursorIndexOfLogo_1)) {
                  _tmpChannelLogo = null;
                } else {
                  _tmpChannelLogo = _cursor.getString(_cursorIndexOfLogo_1);
                }
                final CatchupSettings _tmpCatchupSettings;
                // Settings are null only when all three catchup columns are NULL. If any one is
                // set, the object is built, and a null type or template is passed on as null.
                if (! (_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
                  final StreamType _tmpType;
                  final Integer _tmp;
                  if (_cursor.isNull(_cursorIndexOfCatchupType)) {
                    _tmp = null;
                  } else {
                    _tmp = _cursor.getInt(_cursorIndexOfCatchupType);
                  }
                  _tmpType = Converters.toCatchupType(_tmp);
                  final String _tmpTemplate;
                  if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                    _tmpTemplate = null;
                  } else {
                    _tmpTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
                  }
                  final int _tmpDays;
                  _tmpDays = _cursor.getInt(_cursorIndexOfCatchupDays);
                  _tmpCatchupSettings = new CatchupSettings(_tmpType,_tmpTemplate,_tmpDays);
                } else {
                  _tmpCatchupSettings = null;
                }
                final Channel _tmpChannel;
                _tmpChannel = new Channel();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _tmpChannel.setId(_tmpId);
                final long _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                _tmpChannel.setPlaylistId(_tmpPlaylistId);
                final int _tmpNumber;
                _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                _tmpChannel.setNumber(_tmpNumber);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                  _tmpUrl = null;
                } else {
                  _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _tmpChannel.setUrl(_tmpUrl);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpChannel.setName(_tmpName);
                final String _tmpNormalizedName;
                if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
                  _tmpNormalizedName = null;
                } else {
                  _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
                }
                _tmpChannel.setNormalizedName(_tmpNormalizedName);
                final String _tmpTvgId;
                if (_cursor.isNull(_cursorIndexOfTvgId)) {
                  _tmpTvgId = null;
                } else {
                  _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
                }
                _tmpChannel.setTvgId(_tmpTvgId);
                final String _tmpTvgName;
                if (_cursor.isNull(_cursorIndexOfTvgName)) {
                  _tmpTvgName = null;
                } else {
                  _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
                }
                _tmpChannel.setTvgName(_tmpTvgName);
                final int _tmpTimeShift;
                _tmpTimeShift = _cursor.getInt(_cursorIndexOfTimeShift);
                _tmpChannel.setTimeShift(_tmpTimeShift);
                final String _tmpLogo;
                if (_cursor.isNull(_cursorIndexOfLogo)) {
                  _tmpLogo = null;
                } else {
                  _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                }
                _tmpChannel.setLogo(_tmpLogo);
                final String _tmpHttpUserAgent;
                if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
                  _tmpHttpUserAgent = null;
                } else {
                  _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
                }
                _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
                _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
                final ChannelPreference _tmpChannelPreferences;
                // channel_name and channel_url are channels.name and channels.url, not joined
                // columns. So this object is built for every channel that has a name or url, even
                // when no preference row matched. A non-null ChannelPreference therefore does not
                // show that a preference row exists.
                if (! (_cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId))) {
                  final String _tmpName_1;
                  if (_cursor.isNull(_cursorIndexOfName_1)) {
                    _tmpName_1 = null;
                  } else {
                    _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
                  }
                  final String _tmpUrl_1;
                  if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                    _tmpUrl_1 = null;
                  } else {
                    _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                  }
                  final boolean _tmpFavorite;
                  final int _tmp_1;
                  // Favorite and parental control are stored as integers, and any nonzero value
                  // counts as true.
                  _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                  _tmpFavorite = _tmp_1 != 0;
                  final boolean _tmpParentalControl;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfParentalControl_1);
                  _tmpParentalControl = _tmp_2 != 0;
                  final Integer _tmpSortId;
                  if (_cursor.isNull(_cursorIndexOfSortId)) {
                    _tmpSortId = null;
                  } else {
                    _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                  }
                  _tmpChannelPreferences = new ChannelPreference(_tmpName_1,_tmpUrl_1,_tmpFavorite,_tmpParentalControl,_tmpSortId);
                } else {
                  _tmpChannelPreferences = null;
                }
                final Category _tmpCategory;
                // The category stays null only when no category row joined, since all three
                // category columns are then NULL.
                if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl))) {
                  _tmpCategory = new Category();
                  final Long _tmpId_1;
                  if (_cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
                  }
                  _tmpCategory.setId(_tmpId_1);
                  final String _tmpTitle;
                  if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                  } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  }
                  _tmpCategory.setTitle(_tmpTitle);
                  final boolean _tmpParentalControl_1;
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfParentalControl);
                  _tmpParentalControl_1 = _tmp_3 != 0;
                  _tmpCategory.setParentalControl(_tmpParentalControl_1);
                } else {
                  _tmpCategory = null;
                }
                final VideoPreferences _tmpVideoPreferences;
                // Video preferences stay null when no video_preferences row matched the channel
                // url.
                if (! (_cursor.isNull(_cursorIndexOfUrl_2) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitleTrack))) {
                  _tmpVideoPreferences = new VideoPreferences();
                  final String _tmpUrl_2;
                  if (_cursor.isNull(_cursorIndexOfUrl_2)) {
                    _tmpUrl_2 = null;
                  } else {
                    _tmpUrl_2 = _cursor.getString(_cursorIndexOfUrl_2);
                  }
                  _tmpVideoPreferences.setUrl(_tmpUrl_2);
                  final Integer _tmp_4;
                  if (_cursor.isNull(_cursorIndexOfCodec)) {
                    _tmp_4 = null;
                  } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfCodec);
                  }
                  _tmpVideoPreferences.setCodec(Converters.toDecoderType(_tmp_4));
                  final Integer _tmp_5;
                  if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
                    _tmp_5 = null;
                  } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfChromecastCodec);
                  }
                  _tmpVideoPreferences.setChromecastCodec(Converters.toDecoderType(_tmp_5));
                  final Integer _tmp_6;
                  if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
                    _tmp_6 = null;
                  } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfAspectRatio);
                  }
                  _tmpVideoPreferences.setAspectRatio(Converters.toAspectRatio(_tmp_6));
                  final int _tmpScale;
                  _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                  _tmpVideoPreferences.setScale(_tmpScale);
                  final Integer _tmpAudioTrack;
                  if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
                    _tmpAudioTrack = null;
                  } else {
                    _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
                  }
                  _tmpVideoPreferences.setAudioTrack(_tmpAudioTrack);
                  final Integer _tmpSubtitlesTrack;
                  if (_cursor.isNull(_cursorIndexOfSubtitleTrack)) {
                    _tmpSubtitlesTrack = null;
                  } else {
                    _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitleTrack);
                  }
                  _tmpVideoPreferences.setSubtitlesTrack(_tmpSubtitlesTrack);
                } else {
                  _tmpVideoPreferences = null;
                }
                final FavoriteReference _tmpFavoriteReference;
                // A favorite reference is built only when a favorite_references row joined on both
                // url and playlist id.
                if (! (_cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
                  final String _tmpChannelUrl;
                  if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                    _tmpChannelUrl = null;
                  } else {
                    _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
                  }
                  final long _tmpPlaylistId_1;
                  _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
                  final long _tmpFavoriteId;
                  _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                  _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl,_tmpFavoriteId);
                } else {
                  _tmpFavoriteReference = null;
                }
                _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreferences,_tmpVideoPreferences,_tmpChannelLogo,_tmpFavoriteReference);
              } else {
                _result = null;
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }

          // The same statement is bound once and reused on every re-run of call(). It goes back to
          // the pool only when this Callable is garbage collected, not after each query.
          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }


  @Override
  public final void updateChannelPreferenceByUrl(ChannelPreferenceByUrlEntity channelCategory) {
    // Room rejects this blocking call inside a suspending transaction. The update runs in its own
    // transaction and matches the row by the entity's primary key. If handle throws before
    // setTransactionSuccessful, endTransaction in finally rolls the change back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChannelPreferenceByUrl.handle(channelCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }


  /**
   * Returns a paged, filtered channel list for one playlist. sort takes 0 to 3, as laid out in the
   * query below.
   */
  public final PagingSource<Integer, ChannelDetails> getChannelsPagingSource(long playlistId,
      String category, boolean favoritesOnly, String regexp, boolean parentalControl, int sort) {
    // Each filter switches itself off through its OR branch. A null category or regexp, a false
    // favoritesOnly or a false parentalControl makes that branch true. With parentalControl true,
    // a channel is hidden when its own flag or its category's flag is 1. IS NOT 1 keeps rows whose
    // flag is NULL because no preference or category row joined. Here favorites come from
    // channel_preferences matched by name, while getChannelLiveData reads them from
    // channel_preferences_by_url matched by url. The regexp is a GLOB pattern wrapped in '*', so
    // it matches a case-sensitive substring of normalized_name. For example, "news" matches "bbc
    // news hd". Only one CASE in ORDER BY yields a value and the others are NULL for every row.
    // Sort 0 orders by number, 1 by name in localized collation, 2 by url, and 3 by sort_id
    // falling back to number. Any other sort value leaves the order undefined.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) AND ((channel_preferences_others.parental_control IS NOT 1 AND categories.parental_control IS NOT 1) OR ?=0) AND (? is NULL OR channels.normalized_name GLOB '*' || ? || '*') GROUP BY channels._id ORDER BY CASE WHEN ? = 0 THEN channels.number END, CASE WHEN ? = 1 THEN channels.name COLLATE LOCALIZED END, CASE WHEN ? = 2 THEN channels.url END, CASE WHEN ? = 3 THEN IFNULL(channel_preferences_favorites.sort_id,channels.number) END";
    // The count 12 must equal the number of ? in the SQL. SQLite binds each ? on its own, so a
    // value used two or four times in the SQL is bound at every position it appears.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 12);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 3;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 4;
    final int _tmp;
    _tmp = favoritesOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 5;
    final int _tmp_1;
    _tmp_1 = favoritesOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 6;
    final int _tmp_2;
    _tmp_2 = parentalControl ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    _argIndex = 7;
    if (regexp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regexp);
    }
    _argIndex = 8;
    if (regexp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regexp);
    }
    _argIndex = 9;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 10;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 11;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 12;
    _statement.bindLong(_argIndex, sort);
    // Exactly one PagingSource is created and returned for this statement. The listed tables drive
    // its invalidation, so they must cover every table the query joins.
    return (new DataSource.Factory<Integer, ChannelDetails>() {
      @Override
      public DataSource<Integer, ChannelDetails> create() {
        return new ChannelDataSource(__db, _statement, "channels", "channel_preferences", "channel_categories", "categories", "video_preferences","favorite_references");
      }
    }).asPagingSourceFactory().invoke();
  }


  @Override
  public final ChannelDetails createChannelItemForPlaylist(Context context, long playlistId,
      int channelNumber) {
    // The match-favorites-by-name preference decides which lookup builds the item. Both lookups
    // take the same playlist id and channel number.
    if(Preferences.getInstance(context).isMatchFavoritesByName()) {
      return findByPlaylistAndNumber(playlistId, channelNumber);
    }
    return findChannel(playlistId, channelNumber);
  }


  public final PagingSource<Integer, ChannelDetails> getUncategorizedChannelsPagingSource(long playlistId,
      String regexp, boolean parentalControl, int sort) {
    // Only rows whose joined category title is NULL pass, and that includes channels with no
    // category link at all. The parental, regexp and sort parameters work as in
    // getChannelsPagingSource, with one bound value per ?, 8 in total.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND categories.title IS NULL AND ((channel_preferences_others.parental_control IS NOT 1 AND categories.parental_control IS NOT 1) OR ?=0) AND (? is NULL OR channels.normalized_name GLOB '*' || ? || '*') GROUP BY channels._id ORDER BY CASE WHEN ? = 0 THEN channels.number END, CASE WHEN ? = 1 THEN channels.name COLLATE LOCALIZED END, CASE WHEN ? = 2 THEN channels.url END, CASE WHEN ? = 3 THEN IFNULL(channel_preferences_favorites.sort_id,channels.number) END";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    final int _tmp;
    _tmp = parentalControl ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (regexp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regexp);
    }
    _argIndex = 4;
    if (regexp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regexp);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 6;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 7;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 8;
    _statement.bindLong(_argIndex, sort);
    return (new DataSource.Factory<Integer, ChannelDetails>() {
      @Override
      public DataSource<Integer, ChannelDetails> create() {
        return new ChannelDataSourceCopy(__db, _statement, "channels", "channel_preferences", "channel_categories", "categories", "video_preferences","favorite_references");
      }
    }).asPagingSourceFactory().invoke();
  }


  /**
   * Returns the first channel of the playlist by number, optionally limited to one category title
   * and to favorites, with its category, preferences, video settings, logo and favorite reference.
   * Returns null when nothing matches.
   */
  public ChannelDetails findFirstChannel2(final long playlistId, final String categoryTitle,
      final boolean onlyFavorites) {
    // The two category placeholders make a null title match every category. The two favorite
    // placeholders make false (0) turn the favorite filter off, while true keeps only rows whose
    // by-url preference has favorite=1. Channel names and URLs are joined to the preference tables
    // without regard to case. GROUP BY channels._id collapses the extra rows a channel gets from
    // being in several categories. ORDER BY number LIMIT 1 then keeps the lowest-numbered channel.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) GROUP BY channels._id ORDER BY channels.number LIMIT 1";
    // The count of 5 must equal the number of ? placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    // Slots 2 and 3 must carry the same value, because the SQL uses it both in the comparison and
    // in the IS NULL test.
    _argIndex = 2;
    if (categoryTitle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryTitle);
    }
    _argIndex = 3;
    if (categoryTitle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryTitle);
    }
    _argIndex = 4;
    // The same 0/1 value fills slots 4 and 5: one compares against favorite, the other switches
    // the filter off when it is 0.
    final int _tmp = onlyFavorites ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 5;
    _statement.bindLong(_argIndex, _tmp);
    // Blocking query; the call must not be made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before any row is read. Renaming an alias in the SQL
      // makes getColumnIndexOrThrow throw here, even when the result is empty.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
      final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
      final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
      final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      // channel_logo is the preference logo_uri when one exists, and channels.logo otherwise. It
      // is the logo handed to ChannelDetails, separate from Channel.logo.
      final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
      final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final int _cursorIndexOfCategoryParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfVideoCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
      final int _cursorIndexOfVideoChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
      final int _cursorIndexOfVideoAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
      final int _cursorIndexOfVideoScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
      final int _cursorIndexOfVideoAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
      final int _cursorIndexOfVideoSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
      final int _cursorIndexOfFavoriteRefChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
      final int _cursorIndexOfFavoriteRefPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
      final int _cursorIndexOfFavoriteRefFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
      final ChannelDetails _result;
      // Only the first row is read; an empty result gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpChannelLogo;
        if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
          _tmpChannelLogo = null;
        } else {
          _tmpChannelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        }
        final CatchupSettings _tmpCatchup;
        // Catchup settings are left null only when all three catchup columns are NULL. If any one
        // is set, the object is built, and catchup_days is read as a plain int.
        if (_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays)) {
          _tmpCatchup = null;
        } else {
          final StreamType _tmpCatchupType;
          final Integer _tmp_0;
          if (_cursor.isNull(_cursorIndexOfCatchupType)) {
            _tmp_0 = null;
          } else {
            _tmp_0 = _cursor.getInt(_cursorIndexOfCatchupType);
          }
          _tmpCatchupType = Converters.toCatchupType(_tmp_0);
          final String _tmpTemplate;
          if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
          }
          final int _tmpDays;
          _tmpDays = _cursor.getInt(_cursorIndexOfCatchupDays);
          _tmpCatchup = new CatchupSettings(_tmpCatchupType,_tmpTemplate,_tmpDays);
        }
        final Channel _tmpChannel = new Channel();
        final Long _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getLong(_cursorIndexOfId);
        }
        _tmpChannel.setId(_tmpChannelId);
        final long _tmpPlaylistId_1;
        _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId);
        _tmpChannel.setPlaylistId(_tmpPlaylistId_1);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        _tmpChannel.setNumber(_tmpNumber);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _tmpChannel.setUrl(_tmpUrl);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmpChannel.setName(_tmpName);
        final String _tmpNormalizedName;
        if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
          _tmpNormalizedName = null;
        } else {
          _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
        }
        _tmpChannel.setNormalizedName(_tmpNormalizedName);
        final String _tmpTvgId;
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null;
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
        }
        _tmpChannel.setTvgId(_tmpTvgId);
        final String _tmpTvgName;
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null;
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
        }
        _tmpChannel.setTvgName(_tmpTvgName);
        final int _tmpTvgShift;
        _tmpTvgShift = _cursor.getInt(_cursorIndexOfTvgShift);
        _tmpChannel.setTimeShift(_tmpTvgShift);
        final String _tmpLogo;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        }
        _tmpChannel.setLogo(_tmpLogo);
        final String _tmpHttpUserAgent;
        if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
          _tmpHttpUserAgent = null;
        } else {
          _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
        }
        _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
        _tmpChannel.setCatchupSettings(_tmpCatchup);
        final ChannelPreference _tmpChannelPreferences;
        // channel_name and channel_url are taken from channels itself, not from a preference
        // table. So this object is built whenever the channel has a name or URL, even when no
        // preference row joined. favorite and parental_control are read with getInt in that case
        // too.
        if (_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfSortId)) {
          _tmpChannelPreferences = null;
        } else {
          final String _tmpChannelName;
          if (_cursor.isNull(_cursorIndexOfChannelName)) {
            _tmpChannelName = null;
          } else {
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
          }
          final String _tmpChannelUrl;
          if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
            _tmpChannelUrl = null;
          } else {
            _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
          }
          final boolean _tmpFavorite;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
          _tmpFavorite = _tmp_1 != 0;
          final boolean _tmpParentalControl;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfParentalControl);
          _tmpParentalControl = _tmp_2 != 0;
          final Integer _tmpSortId;
          if (_cursor.isNull(_cursorIndexOfSortId)) {
            _tmpSortId = null;
          } else {
            _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
          }
          _tmpChannelPreferences = new ChannelPreference(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
        }
        final Category _tmpCategory;
        // Category columns are all NULL when the channel has no category row, and the category
        // stays null.
        if (_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryTitle) && _cursor.isNull(_cursorIndexOfCategoryParentalControl)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = new Category();
          final Long _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getLong(_cursorIndexOfCategoryId);
          }
          _tmpCategory.setId(_tmpId_1);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfCategoryTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
          }
          _tmpCategory.setTitle(_tmpTitle);
          final boolean _tmpParentalControl_1;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfCategoryParentalControl);
          _tmpParentalControl_1 = _tmp_3 != 0;
          _tmpCategory.setParentalControl(_tmpParentalControl_1);
        }
        final VideoPreferences _tmpVideoPreferences;
        // Video preferences stay null when no video_preferences row matched the channel URL.
        if (_cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfVideoCodec) && _cursor.isNull(_cursorIndexOfVideoChromecastCodec) && _cursor.isNull(_cursorIndexOfVideoAspectRatio) && _cursor.isNull(_cursorIndexOfVideoScale) && _cursor.isNull(_cursorIndexOfVideoAudioTrack) && _cursor.isNull(_cursorIndexOfVideoSubtitlesTrack)) {
          _tmpVideoPreferences = null;
        } else {
          _tmpVideoPreferences = new VideoPreferences();
          final String _tmpUrl_1;
          if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
            _tmpUrl_1 = null;
          } else {
            _tmpUrl_1 = _cursor.getString(_cursorIndexOfVideoUrl);
          }
          _tmpVideoPreferences.setUrl(_tmpUrl_1);
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfVideoCodec)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfVideoCodec);
          }
          _tmpVideoPreferences.setCodec(Converters.toDecoderType(_tmp_4));
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfVideoChromecastCodec)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfVideoChromecastCodec);
          }
          _tmpVideoPreferences.setChromecastCodec(Converters.toDecoderType(_tmp_5));
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfVideoAspectRatio)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfVideoAspectRatio);
          }
          _tmpVideoPreferences.setAspectRatio(Converters.toAspectRatio(_tmp_6));
          final int _tmpScale;
          _tmpScale = _cursor.getInt(_cursorIndexOfVideoScale);
          _tmpVideoPreferences.setScale(_tmpScale);
          final Integer _tmpAudioTrack;
          if (_cursor.isNull(_cursorIndexOfVideoAudioTrack)) {
            _tmpAudioTrack = null;
          } else {
            _tmpAudioTrack = _cursor.getInt(_cursorIndexOfVideoAudioTrack);
          }
          _tmpVideoPreferences.setAudioTrack(_tmpAudioTrack);
          final Integer _tmpSubtitlesTrack;
          if (_cursor.isNull(_cursorIndexOfVideoSubtitlesTrack)) {
            _tmpSubtitlesTrack = null;
          } else {
            _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfVideoSubtitlesTrack);
          }
          _tmpVideoPreferences.setSubtitlesTrack(_tmpSubtitlesTrack);
        }
        final FavoriteReference _tmpFavoriteReference;
        // The favorite reference stays null unless a row matches both the channel URL and the
        // playlist.
        if (_cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl) && _cursor.isNull(_cursorIndexOfFavoriteRefPlaylistId) && _cursor.isNull(_cursorIndexOfFavoriteRefFavoriteId)) {
          _tmpFavoriteReference = null;
        } else {
          final String _tmpChannelUrl_1;
          if (_cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl)) {
            _tmpChannelUrl_1 = null;
          } else {
            _tmpChannelUrl_1 = _cursor.getString(_cursorIndexOfFavoriteRefChannelUrl);
          }
          final long _tmpPlaylistId_2;
          _tmpPlaylistId_2 = _cursor.getLong(_cursorIndexOfFavoriteRefPlaylistId);
          final long _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteRefFavoriteId);
          _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_2,_tmpChannelUrl_1,_tmpFavoriteId);
        }
        _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreferences,_tmpVideoPreferences,_tmpChannelLogo,_tmpFavoriteReference);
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
  public void clearChannelLogoUris() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChannelLogoUris.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearChannelLogoUris.release(_stmt);
    }
  }


  @Override
  public Long insertChannel(final Channel channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfChannel.insertAndReturnId(channel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }


  @Override
  public long insertChannelPreference(final ChannelPreferenceEntity channelPreference) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfChannelPreferenceEntity.insertAndReturnId(channelPreference);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }


  @Override
  public Boolean hasChannels(final Long playlistId) {
    final String _sql = "SELECT count(_id) FROM channels WHERE playlist_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playlistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, playlistId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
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
          _result = _tmp != 0;
        }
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
  public List<ChannelLogo> getChannelLogoUris() {
    // The aliases id and url must match the column names read below. The WHERE clause limits the
    // rows to preferences that have a logo URI.
    final String _sql = "SELECT _id as id, logo_uri as url FROM channel_preferences WHERE logo_uri IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // The list is sized to the row count and is empty, never null, when no preference has a
      // logo.
      final List<ChannelLogo> _result = new ArrayList<ChannelLogo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChannelLogo _item;
        _item = new ChannelLogo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * LiveData of the favorite flag for an exact channel name. It is re-queried whenever
   * channel_preferences changes, and holds null when no row matches or the column is NULL. A null
   * name is bound as NULL and so never matches.
   */
  public LiveData<Boolean> observeFavoriteByName(final String channelName) {
    final String _sql = "SELECT favorite FROM channel_preferences WHERE channel_name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelName);
    }
    // The query is not wrapped in a transaction (false). The bound statement is kept for the whole
    // life of the LiveData, because every table change reruns it.
    return __db.getInvalidationTracker().createLiveData(new String[] {"channel_preferences"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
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

      // The pooled query can only be released once the callable is collected, since any later
      // change may still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }


  /**
   * Same as observeFavoriteByName, but keyed by channel URL in channel_preferences_by_url and
   * refreshed on changes to that table.
   */
  public LiveData<Boolean> observeFavoriteByUrl(final String channelUrl) {
    final String _sql = "SELECT favorite FROM channel_preferences_by_url WHERE channel_url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelUrl);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"channel_preferences_by_url"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }


  /**
   * LiveData of the parental-control flag for an exact channel name. It is null when no preference
   * row exists and is refreshed on channel_preferences changes.
   */
  public LiveData<Boolean> observeParentalControl(final String channelName) {
    final String _sql = "SELECT parental_control FROM channel_preferences WHERE channel_name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelName);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"channel_preferences"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }


  /**
   * True when the first favorite_references row for the URL has a non-zero favorite_id, and null
   * when there is none. Rows for other playlists are not filtered out, so with several matches
   * only the first one counts.
   */
  public LiveData<Boolean> observeFavoriteRefByUrl(final String channelUrl) {
    final String _sql = "SELECT favorite_id FROM favorite_references WHERE channel_url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelUrl);
    }
    // Refreshed only on changes to favorite_references.
    return __db.getInvalidationTracker().createLiveData(new String[] {"favorite_references"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }


    /**
     * Returns the channel of the playlist that follows number, honouring the optional category and
     * favorites filters, or null when no channel lies above number.
     */
    public final ChannelDetails findNextChannel(final long playlistId, final int number,
                                                final String categoryTitle, final boolean onlyFavorites) {
        // With onlyFavorites false, "?=0" admits every channel. With it true, only channels whose
        // preference row has favorite=1 pass, because a missing row gives NULL, and NULL=1 is
        // never true. A null categoryTitle makes "? IS NULL" true and drops the category filter. A
        // given title must match a joined category exactly, and the comparison is case-sensitive,
        // unlike the NOCASE name and URL joins. GROUP BY collapses the extra rows a channel gets
        // from several categories. HAVING, ORDER BY and LIMIT then pick the lowest number above
        // the given one, so with number 5 and channels 3, 7 and 9 the result is channel 7.
        final String _sql = "SELECT channels.*, " +
                "channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, " +
                "categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, " +
                "channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, " +
                "video_preferences.url as video_url," +
                "video_preferences.codec as video_codec," +
                "video_preferences.chromecast_codec as video_chromecast_codec," +
                "video_preferences.aspect_ratio as video_aspect_ratio," +
                "video_preferences.scale as video_scale," +
                "video_preferences.audio_track as video_audio_track," +
                "video_preferences.subtitles_track as video_subtitles_track, " +
                "favorite_references.channel_url as favorite_ref_channel_url, " +
                "favorite_references.playlist_id as favorite_ref_playlist_id, " +
                "favorite_references.favorite_id as favorite_ref_favorite_id " +
                "FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) " +
                "LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) " +
                "LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) " +
                "LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) " +
                "LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) " +
                "LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) " +
                "WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) " +
                "GROUP BY channels._id " +
                "HAVING channels.number > ? " +
                "ORDER BY channels.number " +
                "LIMIT 1";
        // The count of 6 must equal the number of "?" in the SQL, and each bind index follows
        // their order in the text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        // The category title fills two placeholders, "categories.title=?" and "? IS NULL", so it
        // is bound twice the same way.
        if (categoryTitle == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, categoryTitle);
        }
        _argIndex = 3;
        if (categoryTitle == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, categoryTitle);
        }
        _argIndex = 4;
        // The flag is stored as 1 or 0 and bound to both favorite placeholders, "favorite=?" and
        // "?=0".
        final int _tmp = onlyFavorites ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 5;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 6;
        // The last placeholder belongs to HAVING, so channels numbered exactly number are skipped.
        _statement.bindLong(_argIndex, number);
        // Room rejects this blocking query when it is made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws if the name is missing from the result. Every alias in the SELECT
            // must match the name used here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
            final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
            final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
            final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
            final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
            final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
            final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
            final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
            final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
            final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
            final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
            final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
            final int _cursorIndexOfCategoryParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
            // favorite, parental_control and sort_id are found by their bare names. Any other
            // selected column with the same name could be read in their place.
            final int _cursorIndexOfChannelPreferencesFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfChannelPreferencesParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
            final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
            final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
            final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
            final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
            final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
            final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
            final int _cursorIndexOfChannelUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
            final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
            final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
            final ChannelDetails _result;
            // LIMIT 1 leaves at most one row, and an empty result returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpChannelLogo;
                // channel_logo is the preference logo_uri when set, otherwise channels.logo, as
                // IFNULL in the SQL decides.
                if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
                    _tmpChannelLogo = null;
                } else {
                    _tmpChannelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
                }
                final CatchupSettings _tmpCatchupSettings;
                // Catchup settings stay null only when all three catchup columns are NULL. If any
                // one is set, the object is built from whatever the others hold.
                if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
                    final StreamType _tmpCatchupType;
                    // A NULL catchup type is passed to the converter as null rather than as a
                    // number.
                    _tmpCatchupType = Converters.toCatchupType(_cursor.isNull(_cursorIndexOfCatchupType) ? null : _cursor.getInt(_cursorIndexOfCatchupType));
                    final String _tmpCatchupTemplate;
                    if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                        _tmpCatchupTemplate = null;
                    } else {
                        _tmpCatchupTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
                    }
                    final int _tmpCatchupDays;
                    // catchup_days is read without a null check, unlike the type and template.
                    _tmpCatchupDays = _cursor.getInt(_cursorIndexOfCatchupDays);
                    _tmpCatchupSettings = new CatchupSettings(_tmpCatchupType, _tmpCatchupTemplate, _tmpCatchupDays);
                } else {
                    _tmpCatchupSettings = null;
                }
                final Channel _tmpChannel = new Channel();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _tmpChannel.setId(_tmpId);
                final long _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                _tmpChannel.setPlaylistId(_tmpPlaylistId);
                final int _tmpNumber;
                _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                _tmpChannel.setNumber(_tmpNumber);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _tmpChannel.setUrl(_tmpUrl);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpChannel.setName(_tmpName);
                final String _tmpNormalizedName;
                if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
                    _tmpNormalizedName = null;
                } else {
                    _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
                }
                _tmpChannel.setNormalizedName(_tmpNormalizedName);
                final String _tmpTvgId;
                if (_cursor.isNull(_cursorIndexOfTvgId)) {
                    _tmpTvgId = null;
                } else {
                    _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
                }
                _tmpChannel.setTvgId(_tmpTvgId);
                final String _tmpTvgName;
                if (_cursor.isNull(_cursorIndexOfTvgName)) {
                    _tmpTvgName = null;
                } else {
                    _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
                }
                _tmpChannel.setTvgName(_tmpTvgName);
                final int _tmpTimeShift;
                _tmpTimeShift = _cursor.getInt(_cursorIndexOfTvgShift);
                _tmpChannel.setTimeShift(_tmpTimeShift);
                final String _tmpLogo;
                if (_cursor.isNull(_cursorIndexOfLogo)) {
                    _tmpLogo = null;
                } else {
                    _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                }
                _tmpChannel.setLogo(_tmpLogo);
                final String _tmpHttpUserAgent;
                if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
                    _tmpHttpUserAgent = null;
                } else {
                    _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
                }
                _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
                _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
                final ChannelPreference _tmpChannelPreferences;
                // channel_name and channel_url are aliases of channels.name and channels.url. This
                // object is therefore built whenever the channel has a name or URL, even when no
                // channel_preferences row matched.
                if (!(_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfChannelPreferencesFavorite) && _cursor.isNull(_cursorIndexOfChannelPreferencesParentalControl) && _cursor.isNull(_cursorIndexOfSortId))) {
                    final String _tmpChannelName;
                    if (_cursor.isNull(_cursorIndexOfChannelName)) {
                        _tmpChannelName = null;
                    } else {
                        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
                    }
                    final String _tmpUrl_1;
                    if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                        _tmpUrl_1 = null;
                    } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfChannelUrl);
                    }
                    final boolean _tmpFavorite;
                    final int _tmp_1;
                    // favorite and parental_control are read without a null check, and any
                    // non-zero value counts as true.
                    _tmp_1 = _cursor.getInt(_cursorIndexOfChannelPreferencesFavorite);
                    _tmpFavorite = _tmp_1 != 0;
                    final boolean _tmpParentalControl;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfChannelPreferencesParentalControl);
                    _tmpParentalControl = _tmp_2 != 0;
                    final Integer _tmpSortId;
                    if (_cursor.isNull(_cursorIndexOfSortId)) {
                        _tmpSortId = null;
                    } else {
                        _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    }
                    _tmpChannelPreferences = new ChannelPreference(_tmpChannelName,_tmpUrl_1,_tmpFavorite,_tmpParentalControl,_tmpSortId);
                } else {
                    _tmpChannelPreferences = null;
                }
                final Category _tmpCategory;
                // Category is null when the channel has no joined category. A title filter never
                // lets such a channel through.
                if (!(_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryTitle) && _cursor.isNull(_cursorIndexOfCategoryParentalControl))) {
                    _tmpCategory = new Category();
                    final Long _tmpId_1;
                    if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                        _tmpId_1 = null;
                    } else {
                        _tmpId_1 = _cursor.getLong(_cursorIndexOfCategoryId);
                    }
                    _tmpCategory.setId(_tmpId_1);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfCategoryTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
                    }
                    _tmpCategory.setTitle(_tmpTitle);
                    final boolean _tmpParentalControl_1;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfCategoryParentalControl);
                    _tmpParentalControl_1 = _tmp_3 != 0;
                    _tmpCategory.setParentalControl(_tmpParentalControl_1);
                } else {
                    _tmpCategory = null;
                }
                final VideoPreferences _tmpVideoPreference;
                // VideoPreferences is null when no video_preferences row matches the channel URL,
                // compared case-insensitively.
                if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
                    _tmpVideoPreference = new VideoPreferences();
                    final String _tmpUrl_2;
                    if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                        _tmpUrl_2 = null;
                    } else {
                        _tmpUrl_2 = _cursor.getString(_cursorIndexOfUrl_1);
                    }
                    _tmpVideoPreference.setUrl(_tmpUrl_2);
                    // Stored integers become codec and aspect ratio values through Converters, and
                    // NULL is passed on as null.
                    _tmpVideoPreference.setCodec(Converters.toDecoderType(_cursor.isNull(_cursorIndexOfCodec) ? null : _cursor.getInt(_cursorIndexOfCodec)));
                    _tmpVideoPreference.setChromecastCodec(Converters.toDecoderType(_cursor.isNull(_cursorIndexOfChromecastCodec) ? null : _cursor.getInt(_cursorIndexOfChromecastCodec)));
                    _tmpVideoPreference.setAspectRatio(Converters.toAspectRatio(_cursor.isNull(_cursorIndexOfAspectRatio) ? null : _cursor.getInt(_cursorIndexOfAspectRatio)));
                    final int _tmpScale;
                    _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                    _tmpVideoPreference.setScale(_tmpScale);
                    final Integer _tmpAudioTrack;
                    if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
                        _tmpAudioTrack = null;
                    } else {
                        _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
                    }
                    _tmpVideoPreference.setAudioTrack(_tmpAudioTrack);
                    final Integer _tmpSubtitlesTrack;
                    if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
                        _tmpSubtitlesTrack = null;
                    } else {
                        _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
                    }
                    _tmpVideoPreference.setSubtitlesTrack(_tmpSubtitlesTrack);
                } else {
                    _tmpVideoPreference = null;
                }
                final FavoriteReference _tmpFavoriteReference;
                // FavoriteReference is null unless a row matches both the exact channel URL and
                // the playlist.
                if (!(_cursor.isNull(_cursorIndexOfChannelUrl_1) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
                    final String _tmpChannelUrl;
                    if (_cursor.isNull(_cursorIndexOfChannelUrl_1)) {
                        _tmpChannelUrl = null;
                    } else {
                        _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl_1);
                    }
                    final long _tmpPlaylistId_1;
                    // playlist_id and favorite_id are read as plain longs without a null check.
                    _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
                    final long _tmpFavoriteId;
                    _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                    _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl,_tmpFavoriteId);
                } else {
                    _tmpFavoriteReference = null;
                }
                // Argument order must follow the ChannelDetails constructor. Only the channel
                // itself is always present; any of the others may be null.
                _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreferences,_tmpVideoPreference,_tmpChannelLogo,_tmpFavoriteReference);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on every exit, including a failed mapping. Closing first and releasing after
            // leaves the statement unused once it returns to Room's query pool.
            _cursor.close();
            _statement.release();
        }
    }


    @Override
    public final FavoriteReference getFavoriteReference(final long playlistId, final String url) {
        final String _sql = "SELECT * FROM favorite_references WHERE playlist_id=? AND channel_url=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
            final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
            final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_id");
            final FavoriteReference _result;
            // With no ORDER BY, the first matching row is returned when several match. An empty
            // result gives null.
            if (_cursor.moveToFirst()) {
                final long _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                final String _tmpChannelUrl;
                if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                    _tmpChannelUrl = null;
                } else {
                    _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
                }
                final long _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                _result = new FavoriteReference(_tmpPlaylistId,_tmpChannelUrl,_tmpFavoriteId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


  // Returns the channel with the highest number below the given one, or null if there is none.
  public ChannelDetails findPreviousChannel(long playlistId, int number, String category, boolean showFavoritesOnly) {
    // The filters switch off by argument: a null category makes "? IS NULL" true, and
    // showFavoritesOnly=false makes "?=0" true. The joins can give several rows per channel
    // (several categories, or several preference rows matching the name case-insensitively), so
    // GROUP BY channels._id keeps one. With no category filter, SQLite takes the category columns
    // from any one row of the group. Worked example: numbers 3, 5 and 9 with number=9 give 5;
    // number=3 gives no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) GROUP BY channels._id HAVING channels.number < ? ORDER BY channels.number DESC LIMIT 1", 6);
    // The six placeholders are bound in the order they appear in the SQL. Reordering the query
    // means renumbering these.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    // Category is bound twice because the SQL tests it in two places. Both bindings must agree, or
    // the null-means-all rule breaks.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 3;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 4;
    // Bound as 0/1 twice. With 1, only rows whose favorite column equals 1 pass.
    _statement.bindLong(_argIndex, showFavoritesOnly ? 1 : 0);
    _argIndex = 5;
    _statement.bindLong(_argIndex, showFavoritesOnly ? 1 : 0);
    _argIndex = 6;
    _statement.bindLong(_argIndex, number);
    // This is a blocking query. Room throws here if it runs while a suspending transaction is
    // active.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and has no cancellation signal, so it must be closed in the finally
    // block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every alias in the SQL must match these names exactly, or the lookup throws. channels.*
      // supplies the unprefixed columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
      final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
      final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
      final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
      final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final int _cursorIndexOfCategoryParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
      final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
      final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
      final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
      final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
      final int _cursorIndexOfChannelUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
      final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
      final ChannelDetails _result;
      // Only the first row is read. An empty result yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpLogo;
        // channel_logo prefers the preference logo_uri over channels.logo through IFNULL. It is
        // passed to ChannelDetails separately from Channel.logo.
        if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        }
        final CatchupSettings _tmpSettings;
        // Catchup settings exist only if at least one of the three columns is non-NULL. All NULL
        // gives null settings.
        if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
          final StreamType _tmpType;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfCatchupType)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfCatchupType);
          }
          _tmpType = ru.bellevio.android.iptv.common.data.Converters.toCatchupType(_tmp);
          final String _tmpTemplate;
          if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
          }
          final int _tmpDays;
          // catchup_days is read with no null check, unlike type and template.
          _tmpDays = _cursor.getInt(_cursorIndexOfCatchupDays);
          _tmpSettings = new CatchupSettings(_tmpType,_tmpTemplate,_tmpDays);
        } else {
          _tmpSettings = null;
        }
        final Channel _tmpChannel;
        _tmpChannel = new Channel();
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _tmpChannel.setId(_tmp_1);
        final long _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
        _tmpChannel.setPlaylistId(_tmpPlaylistId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        _tmpChannel.setNumber(_tmpNumber);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _tmpChannel.setUrl(_tmpUrl);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmpChannel.setName(_tmpName);
        final String _tmpNormalizedName;
        if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
          _tmpNormalizedName = null;
        } else {
          _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
        }
        _tmpChannel.setNormalizedName(_tmpNormalizedName);
        final String _tmpTvgId;
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null;
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
        }
        _tmpChannel.setTvgId(_tmpTvgId);
        final String _tmpTvgName;
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null;
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
        }
        _tmpChannel.setTvgName(_tmpTvgName);
        final int _tmpTvgShift;
        _tmpTvgShift = _cursor.getInt(_cursorIndexOfTvgShift);
        _tmpChannel.setTimeShift(_tmpTvgShift);
        final String _tmpLogo_1;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogo_1 = null;
        } else {
          _tmpLogo_1 = _cursor.getString(_cursorIndexOfLogo);
        }
        _tmpChannel.setLogo(_tmpLogo_1);
        final String _tmpHttpUserAgent;
        if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
          _tmpHttpUserAgent = null;
        } else {
          _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
        }
        _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
        _tmpChannel.setCatchupSettings(_tmpSettings);
        final ChannelPreference _tmpPreferences;
        // channel_name and channel_url are aliases of channels.name and channels.url, not
        // preference columns. So this object is built whenever the channel has a name or URL, even
        // when no preference row matched.
        if (!(_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfSortId))) {
          final String _tmpName_1;
          if (_cursor.isNull(_cursorIndexOfChannelName)) {
            _tmpName_1 = null;
          } else {
            _tmpName_1 = _cursor.getString(_cursorIndexOfChannelName);
          }
          final String _tmpUrl_1;
          if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
            _tmpUrl_1 = null;
          } else {
            _tmpUrl_1 = _cursor.getString(_cursorIndexOfChannelUrl);
          }
          final boolean _tmpFavorite;
          final int _tmp_2;
          // favorite and parental_control are read with no null check. Any non-zero value counts
          // as true.
          _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
          _tmpFavorite = _tmp_2 != 0;
          final boolean _tmpParentalControl;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfParentalControl);
          _tmpParentalControl = _tmp_3 != 0;
          final Integer _tmpSortId;
          if (_cursor.isNull(_cursorIndexOfSortId)) {
            _tmpSortId = null;
          } else {
            _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
          }
          _tmpPreferences = new ChannelPreference(_tmpName_1,_tmpUrl_1,_tmpFavorite,_tmpParentalControl,_tmpSortId);
        } else {
          _tmpPreferences = null;
        }
        final Category _tmpCategory;
        // Category is null when the LEFT JOIN found no category for the channel.
        if (!(_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryTitle) && _cursor.isNull(_cursorIndexOfCategoryParentalControl))) {
          _tmpCategory = new Category();
          final Long _tmp_4;
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfCategoryId);
          }
          _tmpCategory.setId(_tmp_4);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfCategoryTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
          }
          _tmpCategory.setTitle(_tmpTitle);
          final boolean _tmpParentalControl_1;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfCategoryParentalControl);
          _tmpParentalControl_1 = _tmp_5 != 0;
          _tmpCategory.setParentalControl(_tmpParentalControl_1);
        } else {
          _tmpCategory = null;
        }
        final VideoPreferences _tmpVideoPreferences;
        // VideoPreferences is built if any of the seven video_* columns is non-NULL, that is, when
        // a video_preferences row matched the URL case-insensitively.
        if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
          _tmpVideoPreferences = new VideoPreferences();
          final String _tmpUrl_2;
          if (_cursor.isNull(_cursorIndexOfUrl_1)) {
            _tmpUrl_2 = null;
          } else {
            _tmpUrl_2 = _cursor.getString(_cursorIndexOfUrl_1);
          }
          _tmpVideoPreferences.setUrl(_tmpUrl_2);
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfCodec)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfCodec);
          }
          _tmpVideoPreferences.setCodec(ru.bellevio.android.iptv.common.data.Converters.toDecoderType(_tmp_6));
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfChromecastCodec);
          }
          _tmpVideoPreferences.setChromecastCodec(ru.bellevio.android.iptv.common.data.Converters.toDecoderType(_tmp_7));
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfAspectRatio);
          }
          _tmpVideoPreferences.setAspectRatio(ru.bellevio.android.iptv.common.data.Converters.toAspectRatio(_tmp_8));
          final int _tmpScale;
          // scale is read with no null check, unlike the other nullable video fields.
          _tmpScale = _cursor.getInt(_cursorIndexOfScale);
          _tmpVideoPreferences.setScale(_tmpScale);
          final Integer _tmpAudioTrack;
          if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
            _tmpAudioTrack = null;
          } else {
            _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
          }
          _tmpVideoPreferences.setAudioTrack(_tmpAudioTrack);
          final Integer _tmpSubtitlesTrack;
          if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
            _tmpSubtitlesTrack = null;
          } else {
            _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
          }
          _tmpVideoPreferences.setSubtitlesTrack(_tmpSubtitlesTrack);
        } else {
          _tmpVideoPreferences = null;
        }
        final FavoriteReference _tmpFavoriteReference;
        // FavoriteReference exists only when a favorite_references row matched both URL and
        // playlist id.
        if (!(_cursor.isNull(_cursorIndexOfChannelUrl_1) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
          final String _tmpChannelUrl;
          if (_cursor.isNull(_cursorIndexOfChannelUrl_1)) {
            _tmpChannelUrl = null;
          } else {
            _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl_1);
          }
          final long _tmpPlaylistId_1;
          // playlist_id and favorite_id are read with no null check.
          _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
          final long _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
          // The constructor order is playlist id, URL, favorite id, which differs from the column
          // order.
          _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl,_tmpFavoriteId);
        } else {
          _tmpFavoriteReference = null;
        }
        _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpPreferences,_tmpVideoPreferences,_tmpLogo,_tmpFavoriteReference);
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
  public LiveData observeChannelItem(final Context context, final long channelId) {
    // The preference is read once per call. The returned LiveData keeps the source chosen then,
    // even if the setting changes later.
    return Preferences.getInstance(context).isMatchFavoritesByName() ? observeChannel(channelId) : getChannelLiveData(channelId);
  }


    public final ChannelDetails findPreviousChannel2(final long playlistId, final int channelNumber,
            final String category, final boolean favorite) {
        final String sql;
        // Finds the channel just before channelNumber in the playlist, meaning the one with the
        // highest number below it, or null if there is none. A null category turns off the
        // category filter through "? IS NULL", and favorite=false turns off the favorite filter
        // through "?=0". GROUP BY channels._id folds the extra rows a channel gets from several
        // categories into one. HAVING then filters on number after grouping, and ORDER BY number
        // DESC with LIMIT 1 keeps the nearest lower number. For example, with channels 3, 5 and 9
        // and channelNumber 9, the result is 5. Favorites are joined by URL and other preferences
        // by name, both case-insensitively. channel_logo takes the preference logo_uri when it is
        // set and falls back to channels.logo otherwise.
        sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) GROUP BY channels._id HAVING channels.number < ? ORDER BY channels.number DESC LIMIT 1";
        // The query has six placeholders. category and favorite each appear twice in the SQL, so
        // each is bound twice. The bind order here must follow the order of the "?" marks.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        // A null category binds NULL to both slots. "categories.title=NULL" is never true, but "?
        // IS NULL" is, so every category passes.
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        _argIndex = 3;
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        _argIndex = 4;
        long _tmp;
        // With 0, "?=0" lets every row through. With 1, only rows whose favorite is 1 pass, which
        // drops channels that have no favorites row, since their favorite is NULL.
        _tmp = favorite ? 1L : 0L;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 5;
        _tmp = favorite ? 1L : 0L;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 6;
        // Bound last because the HAVING comparison holds the sixth placeholder.
        _statement.bindLong(_argIndex, channelNumber);
        __db.assertNotSuspendingTransaction();
        ChannelDetails _result = null;
        // false means the cursor is not copied into memory. null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so each string must match a column or alias in the
            // SQL. A missing one makes getColumnIndexOrThrow throw before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
            final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
            final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
            final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
            final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
            final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
            final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
            final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
            final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
            final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
            final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfParentalControl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
            final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
            final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
            final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
            final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
            final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
            final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
            final int _cursorIndexOfChannelUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
            final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
            final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
            // Only the first row is read, which is all LIMIT 1 returns. When no earlier channel
            // exists, _result stays null.
            if (_cursor.moveToFirst()) {
                final String _tmpChannelLogo;
                if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
                    _tmpChannelLogo = null;
                } else {
                    _tmpChannelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
                }
                final CatchupSettings _tmpCatchupSettings;
                // CatchupSettings is null only when all three catchup columns are NULL. If any one
                // is set, it is built, and a NULL catchup_days is read as 0 by getInt.
                if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
                    final StreamType _tmpCatchupType;
                    final Integer _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfCatchupType)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfCatchupType);
                    }
                    _tmpCatchupType = Converters.toCatchupType(_tmp_1);
                    final String _tmpCatchupTemplate;
                    if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                        _tmpCatchupTemplate = null;
                    } else {
                        _tmpCatchupTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
                    }
                    final int _tmpCatchupDays;
                    _tmpCatchupDays = _cursor.getInt(_cursorIndexOfCatchupDays);
                    _tmpCatchupSettings = new CatchupSettings(_tmpCatchupType,_tmpCatchupTemplate,_tmpCatchupDays);
                } else {
                    _tmpCatchupSettings = null;
                }
                final Channel _tmpChannel;
                _tmpChannel = new Channel();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _tmpChannel.setId(_tmpId);
                final long _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                _tmpChannel.setPlaylistId(_tmpPlaylistId);
                final int _tmpNumber;
                _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                _tmpChannel.setNumber(_tmpNumber);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _tmpChannel.setUrl(_tmpUrl);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpChannel.setName(_tmpName);
                final String _tmpNormalizedName;
                if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
                    _tmpNormalizedName = null;
                } else {
                    _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
                }
                _tmpChannel.setNormalizedName(_tmpNormalizedName);
                final String _tmpTvgId;
                if (_cursor.isNull(_cursorIndexOfTvgId)) {
                    _tmpTvgId = null;
                } else {
                    _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
                }
                _tmpChannel.setTvgId(_tmpTvgId);
                final String _tmpTvgName;
                if (_cursor.isNull(_cursorIndexOfTvgName)) {
                    _tmpTvgName = null;
                } else {
                    _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
                }
                _tmpChannel.setTvgName(_tmpTvgName);
                final int _tmpTimeShift;
                _tmpTimeShift = _cursor.getInt(_cursorIndexOfTvgShift);
                _tmpChannel.setTimeShift(_tmpTimeShift);
                final String _tmpLogo;
                if (_cursor.isNull(_cursorIndexOfLogo)) {
                    _tmpLogo = null;
                } else {
                    _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                }
                _tmpChannel.setLogo(_tmpLogo);
                final String _tmpHttpUserAgent;
                if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
                    _tmpHttpUserAgent = null;
                } else {
                    _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
                }
                _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
                _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
                final ChannelPreference _tmpPref;
                // channel_name and channel_url are aliases of channels.name and channels.url. As a
                // result, a ChannelPreference is built for any channel with a name or URL, even
                // when no preference row joined. In that case favorite and parental_control read
                // as false through getInt.
                if (!(_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId))) {
                    final String _tmpChannelName;
                    if (_cursor.isNull(_cursorIndexOfChannelName)) {
                        _tmpChannelName = null;
                    } else {
                        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
                    }
                    final String _tmpChannelUrl;
                    if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                        _tmpChannelUrl = null;
                    } else {
                        _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
                    }
                    final boolean _tmpFavorite;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
                    _tmpFavorite = _tmp_2 != 0;
                    final boolean _tmpParentalControl;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfParentalControl_1);
                    _tmpParentalControl = _tmp_3 != 0;
                    final Integer _tmpSortId;
                    if (_cursor.isNull(_cursorIndexOfSortId)) {
                        _tmpSortId = null;
                    } else {
                        _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    }
                    _tmpPref = new ChannelPreference(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
                } else {
                    _tmpPref = null;
                }
                final Category _tmpCategory;
                // Category is null when the LEFT JOIN found no category. With GROUP BY and no
                // aggregate, SQLite takes these columns from one of the grouped rows. A channel in
                // several categories therefore shows just one of them, unless the category filter
                // leaves only one.
                if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl))) {
                    _tmpCategory = new Category();
                    final Long _tmpId_1;
                    if (_cursor.isNull(_cursorIndexOfId_1)) {
                        _tmpId_1 = null;
                    } else {
                        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
                    }
                    _tmpCategory.setId(_tmpId_1);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _tmpCategory.setTitle(_tmpTitle);
                    final boolean _tmpParentalControl_1;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpParentalControl_1 = _tmp_4 != 0;
                    _tmpCategory.setParentalControl(_tmpParentalControl_1);
                } else {
                    _tmpCategory = null;
                }
                final VideoPreferences _tmpPreferences;
                // VideoPreferences is null when no video_preferences row matched the URL. A NULL
                // scale inside a matched row reads as 0.
                if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
                    _tmpPreferences = new VideoPreferences();
                    final String _tmpUrl_1;
                    if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                        _tmpUrl_1 = null;
                    } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                    }
                    _tmpPreferences.setUrl(_tmpUrl_1);
                    final Integer _tmp_5;
                    if (_cursor.isNull(_cursorIndexOfCodec)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _cursor.getInt(_cursorIndexOfCodec);
                    }
                    _tmpPreferences.setCodec(Converters.toDecoderType(_tmp_5));
                    final Integer _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getInt(_cursorIndexOfChromecastCodec);
                    }
                    _tmpPreferences.setChromecastCodec(Converters.toDecoderType(_tmp_6));
                    final Integer _tmp_7;
                    if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getInt(_cursorIndexOfAspectRatio);
                    }
                    _tmpPreferences.setAspectRatio(Converters.toAspectRatio(_tmp_7));
                    final int _tmpScale;
                    _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                    _tmpPreferences.setScale(_tmpScale);
                    final Integer _tmpAudioTrack;
                    if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
                        _tmpAudioTrack = null;
                    } else {
                        _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
                    }
                    _tmpPreferences.setAudioTrack(_tmpAudioTrack);
                    final Integer _tmpSubtitlesTrack;
                    if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
                        _tmpSubtitlesTrack = null;
                    } else {
                        _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
                    }
                    _tmpPreferences.setSubtitlesTrack(_tmpSubtitlesTrack);
                } else {
                    _tmpPreferences = null;
                }
                final FavoriteReference _tmpReference;
                // The reference is null only when the favorite_references join found nothing. A
                // NULL playlist_id or favorite_id would read as 0.
                if (!(_cursor.isNull(_cursorIndexOfChannelUrl_1) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
                    final String _tmpChannelUrl_1;
                    if (_cursor.isNull(_cursorIndexOfChannelUrl_1)) {
                        _tmpChannelUrl_1 = null;
                    } else {
                        _tmpChannelUrl_1 = _cursor.getString(_cursorIndexOfChannelUrl_1);
                    }
                    final long _tmpPlaylistId_1;
                    _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
                    final long _tmpFavoriteId;
                    _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                    _tmpReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl_1,_tmpFavoriteId);
                } else {
                    _tmpReference = null;
                }
                // The resolved logo is passed separately. The Channel keeps its own logo column
                // unchanged.
                _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpPref,_tmpPreferences,_tmpChannelLogo,_tmpReference);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


    @Override
    public final VideoPreferences getVideoPreference(final String url) {
        // Returns the stored preferences for exactly this URL, or null when no row exists. A null
        // url binds NULL, and "url=NULL" matches no row, so null is returned.
        final String _sql = "SELECT * FROM video_preferences WHERE url=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        __db.assertNotSuspendingTransaction();
        VideoPreferences _result = null;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "codec");
            final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "chromecast_codec");
            final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "aspect_ratio");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
            final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_track");
            final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitles_track");
            // Only the first matching row is mapped. Any further rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = new VideoPreferences();
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfCodec)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfCodec);
                }
                _result.setCodec(Converters.toDecoderType(_tmp));
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfChromecastCodec);
                }
                _result.setChromecastCodec(Converters.toDecoderType(_tmp_1));
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfAspectRatio);
                }
                _result.setAspectRatio(Converters.toAspectRatio(_tmp_2));
                final int _tmpScale;
                // getInt reads a NULL scale as 0, whereas the nullable columns around it keep
                // null.
                _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                _result.setScale(_tmpScale);
                final Integer _tmpAudioTrack;
                if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
                    _tmpAudioTrack = null;
                } else {
                    _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
                }
                _result.setAudioTrack(_tmpAudioTrack);
                final Integer _tmpSubtitlesTrack;
                if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
                    _tmpSubtitlesTrack = null;
                } else {
                    _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
                }
                _result.setSubtitlesTrack(_tmpSubtitlesTrack);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


    @Override
    public final long insertChannelPreferenceByUrl(final ChannelPreferenceByUrlEntity pref) {
        // The insert runs in its own transaction. Without setTransactionSuccessful before
        // endTransaction, the insert is rolled back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id produced by the insert.
            final long _result = __insertionAdapterOfChannelPreferenceByUrl.insertAndReturnId(pref);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }


    @Override
    public final ChannelDetails createChannelItemByName(Context context, long playlistId, String channelName) {
        // The same string is the lookup key in both branches. The preference decides whether it is
        // matched as a name or passed on as the URL.
        if (Preferences.getInstance(context).isMatchFavoritesByName()) {
            return getChannel(playlistId, channelName);
        } else {
            return getChannelDetailsByUrl(playlistId, channelName);
        }
    }


    @Override
    public final void deleteChannelsByPlaylist(final long id) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released in finally. That
        // way it returns to the shared slot even if the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannelsByPlaylist.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // The statement runs inside a transaction. It is committed only if executeUpdateDelete
            // returns normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteChannelsByPlaylist.release(_stmt);
        }
    }


    /**
     * Returns the lowest-numbered channel of the playlist, optionally limited to one category
     * title and to favorites, or null when nothing matches.
     */
    public final ChannelDetails findFirstChannel(long playlistId, String category, boolean favoritesOnly) {
        // Each filter is bound twice so that either side of its OR can turn it off. GROUP BY
        // collapses the extra rows produced when a channel joins several categories or preference
        // rows. Without a category filter, SQLite takes the joined columns of such a group from
        // any one of its rows.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) GROUP BY channels._id ORDER BY channels.number LIMIT 1",
                5);
        query.bindLong(1, playlistId);
        if (category == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, category);
        }
        // Second slot of the category filter: a null here makes "? IS NULL" true, so every
        // category passes.
        if (category == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, category);
        }
        // 0 makes "?=0" true and disables the favorites filter. 1 keeps only rows whose favorite
        // column equals 1.
        long favoritesFlag = (long) (favoritesOnly ? 1 : 0);
        query.bindLong(4, favoritesFlag);
        query.bindLong(5, favoritesFlag);
        // Room rejects this blocking call while a suspending transaction is open.
        __db.assertNotSuspendingTransaction();
        // The cursor is not copied, so it must stay open until every column is read.
        Cursor cursor = DBUtil.query(__db, query, false, null);
        ChannelDetails result;
        try {
            // Columns are looked up by name, so every alias in the SELECT must match these strings
            // exactly, or this throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "normalized_name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_id");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_name");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_shift");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "logo");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "http_user_agent");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_type");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "channel_name");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "channel_url");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "channel_logo");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "category__id");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "category_title");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "category_parental_control");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "parental_control");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "sort_id");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "video_url");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "video_codec");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "video_chromecast_codec");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "video_aspect_ratio");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "video_scale");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "video_audio_track");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "video_subtitles_track");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_channel_url");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_playlist_id");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_favorite_id");
            if (cursor.moveToFirst()) {
                // Holds the logo URI from channel preferences when one is set, otherwise the
                // channel's own logo.
                String channelLogo = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                // Each embedded object is null only when all of its columns are null
                CatchupSettings settings;
                if (cursor.isNull(columnIndexOrThrow11) && cursor.isNull(columnIndexOrThrow12)
                        && cursor.isNull(columnIndexOrThrow13)) {
                    settings = null;
                } else {
                    StreamType catchupType = Converters.toCatchupType(cursor.isNull(columnIndexOrThrow11) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow11)));
                    String catchupTemplate = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                    // A null days value reads as 0 once type or template is present.
                    int catchupDays = cursor.getInt(columnIndexOrThrow13);
                    settings = new CatchupSettings(catchupType, catchupTemplate, catchupDays);
                }
                Channel channel = new Channel();
                // The id is nullable, unlike playlist id and number, which read a null as 0.
                channel.setId(cursor.isNull(columnIndexOrThrow) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow)));
                channel.setPlaylistId(cursor.getLong(columnIndexOrThrow1));
                channel.setNumber(cursor.getInt(columnIndexOrThrow2));
                channel.setUrl(cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3));
                channel.setName(cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4));
                channel.setNormalizedName(cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5));
                channel.setTvgId(cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6));
                channel.setTvgName(cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7));
                channel.setTimeShift(cursor.getInt(columnIndexOrThrow8));
                channel.setLogo(cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9));
                channel.setHttpUserAgent(cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10));
                channel.setCatchupSettings(settings);
                ChannelPreference preferences;
                // channel_name and channel_url are aliases of channels.name and channels.url, not
                // preference columns. So this object is built for any channel with a name or URL,
                // even when no preference row joined.
                if (cursor.isNull(columnIndexOrThrow14) && (cursor.isNull(columnIndexOrThrow15)
                        && (cursor.isNull(columnIndexOrThrow20)
                        && (cursor.isNull(columnIndexOrThrow21) && cursor.isNull(columnIndexOrThrow22))))) {
                    preferences = null;
                } else {
                    String channelName = cursor.isNull(columnIndexOrThrow14) ? null : cursor.getString(columnIndexOrThrow14);
                    String channelUrl = cursor.isNull(columnIndexOrThrow15) ? null : cursor.getString(columnIndexOrThrow15);
                    // A missing preference row reads as 0 here, so favorite and parental control
                    // become false.
                    boolean favorite = cursor.getInt(columnIndexOrThrow20) != 0;
                    boolean parentalControl = cursor.getInt(columnIndexOrThrow21) != 0;
                    Integer sortId = cursor.isNull(columnIndexOrThrow22) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow22));
                    preferences = new ChannelPreference(channelName, channelUrl, favorite, parentalControl, sortId);
                }
                Category categoryItem;
                // All three columns are null only when the channel has no category link or the
                // linked category row is missing.
                if (cursor.isNull(columnIndexOrThrow17)
                        && (cursor.isNull(columnIndexOrThrow18) && cursor.isNull(columnIndexOrThrow19))) {
                    categoryItem = null;
                } else {
                    categoryItem = new Category();
                    categoryItem.setId(cursor.isNull(columnIndexOrThrow17) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow17)));
                    categoryItem.setTitle(cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18));
                    categoryItem.setParentalControl(cursor.getInt(columnIndexOrThrow19) != 0);
                }
                VideoPreferences videoPreferences;
                // All seven columns are null only when no video_preferences row matches the
                // channel URL case-insensitively.
                if (cursor.isNull(columnIndexOrThrow23) && (cursor.isNull(columnIndexOrThrow24)
                        && (cursor.isNull(columnIndexOrThrow25) && (cursor.isNull(columnIndexOrThrow26)
                        && (cursor.isNull(columnIndexOrThrow27)
                        && (cursor.isNull(columnIndexOrThrow28) && cursor.isNull(columnIndexOrThrow29))))))) {
                    videoPreferences = null;
                } else {
                    videoPreferences = new VideoPreferences();
                    videoPreferences.setUrl(cursor.isNull(columnIndexOrThrow23) ? null : cursor.getString(columnIndexOrThrow23));
                    videoPreferences.setCodec(Converters.toDecoderType(cursor.isNull(columnIndexOrThrow24) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow24))));
                    videoPreferences.setChromecastCodec(Converters.toDecoderType(cursor.isNull(columnIndexOrThrow25) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow25))));
                    videoPreferences.setAspectRatio(Converters.toAspectRatio(cursor.isNull(columnIndexOrThrow26) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow26))));
                    // A null scale reads as 0.
                    videoPreferences.setScale(cursor.getInt(columnIndexOrThrow27));
                    videoPreferences.setAudioTrack(cursor.isNull(columnIndexOrThrow28) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow28)));
                    videoPreferences.setSubtitlesTrack(cursor.isNull(columnIndexOrThrow29) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow29)));
                }
                FavoriteReference favoriteReference;
                // A reference joins only on an exact URL and the same playlist id, unlike the
                // case-insensitive name and URL joins above.
                if (cursor.isNull(columnIndexOrThrow30)
                        && (cursor.isNull(columnIndexOrThrow31) && cursor.isNull(columnIndexOrThrow32))) {
                    favoriteReference = null;
                } else {
                    String favoriteChannelUrl = cursor.isNull(columnIndexOrThrow30) ? null : cursor.getString(columnIndexOrThrow30);
                    long favoritePlaylistId = cursor.getLong(columnIndexOrThrow31);
                    long favoriteId = cursor.getLong(columnIndexOrThrow32);
                    favoriteReference = new FavoriteReference(favoritePlaylistId, favoriteChannelUrl, favoriteId);
                }
                // channelLogo is passed separately from channel.logo, so callers can see both
                // values.
                result = new ChannelDetails(channel, categoryItem, preferences, videoPreferences, channelLogo, favoriteReference);
            } else {
                result = null;
            }
        } finally {
            // Closing the cursor before releasing the query returns the statement to Room's pool.
            // The query must not be used after this.
            cursor.close();
            query.release();
        }
        return result;
    }


    @Override
    public final ChannelDetails createChannelItemByPlaylist(Context context, long id) {
        // The preference is read on every call, so switching modes takes effect on the next
        // lookup.
        return Preferences.getInstance(context).isMatchFavoritesByName() ? getChannelById(id) : getChannelDetails(id);
    }


  /**
   * Returns the highest-numbered channel in the playlist, optionally limited to a category title
   * and to favorites, or null when nothing matches.
   */
  public final ChannelDetails findChannel2(long playlistId, String category, boolean favorites) {
    // A null category makes "? IS NULL" true, which switches the title filter off. A false
    // favorites flag makes "?=0" true, which switches the favorite filter off. GROUP BY collapses
    // the extra rows a channel gets from belonging to several categories, and LIMIT 1 keeps only
    // the largest number. The preference logo_uri overrides the playlist logo when present. Name
    // and URL joins ignore case.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) GROUP BY channels._id ORDER BY channels.number DESC LIMIT 1";
    // Five placeholders, because category and favorites are each bound twice. Adding or reordering
    // a "?" in the SQL must be matched here and in the bind indices below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    // Bound as SQL NULL rather than an empty string, so "? IS NULL" holds and every title matches.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 3;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 4;
    // Stored as 1 or 0 to compare against the integer favorite column. With 0, the "?=0" branch
    // lets every row through.
    _statement.bindLong(_argIndex, favorites ? 1 : 0);
    _argIndex = 5;
    _statement.bindLong(_argIndex, favorites ? 1 : 0);
    // Room throws here if the current thread is inside a suspending transaction, since this
    // blocking call could deadlock it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every alias in the SELECT must match these names exactly, or getColumnIndexOrThrow fails
      // at runtime. "_id", "name" and "url" come from channels.*, while the prefixed aliases keep
      // the joined columns apart.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
      final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfTimeShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
      final int _cursorIndexOfUrlTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfArchiveDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfLogoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfParentalControl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
      final int _cursorIndexOfUrl_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
      final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
      final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
      final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
      final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
      final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
      final ChannelDetails _result;
      // No row means no channel matched the playlist and filters, and the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpLogoUri;
        if (_cursor.isNull(_cursorIndexOfLogoUri)) {
          _tmpLogoUri = null;
        } else {
          _tmpLogoUri = _cursor.getString(_cursorIndexOfLogoUri);
        }
        final CatchupSettings _tmpCatchupSettings;
        // Catchup settings stay null only when all three catchup columns are NULL. If any one is
        // set, a NULL catchup_days reads as 0.
        if (!(_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfUrlTemplate) && _cursor.isNull(_cursorIndexOfArchiveDays))) {
          final StreamType _tmpType;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfType);
          }
          // The converter receives null for a NULL type column, so the enum mapping decides what
          // null means.
          _tmpType = Converters.toCatchupType(_tmp);
          final String _tmpUrlTemplate;
          if (_cursor.isNull(_cursorIndexOfUrlTemplate)) {
            _tmpUrlTemplate = null;
          } else {
            _tmpUrlTemplate = _cursor.getString(_cursorIndexOfUrlTemplate);
          }
          final int _tmpArchiveDays;
          // catchup_days is read as a primitive, so NULL becomes 0 rather than null.
          _tmpArchiveDays = _cursor.getInt(_cursorIndexOfArchiveDays);
          _tmpCatchupSettings = new CatchupSettings(_tmpType,_tmpUrlTemplate,_tmpArchiveDays);
        } else {
          _tmpCatchupSettings = null;
        }
        final Channel _tmpChannel;
        _tmpChannel = new Channel();
        final Long _tmpId;
        // _id is nullable here only because the setter takes a Long. A row from channels always
        // has one.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _tmpChannel.setId(_tmpId);
        final long _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
        _tmpChannel.setPlaylistId(_tmpPlaylistId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        _tmpChannel.setNumber(_tmpNumber);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _tmpChannel.setUrl(_tmpUrl);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmpChannel.setName(_tmpName);
        final String _tmpNormalizedName;
        if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
          _tmpNormalizedName = null;
        } else {
          _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
        }
        _tmpChannel.setNormalizedName(_tmpNormalizedName);
        final String _tmpTvgId;
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null;
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
        }
        _tmpChannel.setTvgId(_tmpTvgId);
        final String _tmpTvgName;
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null;
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
        }
        _tmpChannel.setTvgName(_tmpTvgName);
        final int _tmpTimeShift;
        _tmpTimeShift = _cursor.getInt(_cursorIndexOfTimeShift);
        _tmpChannel.setTimeShift(_tmpTimeShift);
        final String _tmpLogo;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        }
        _tmpChannel.setLogo(_tmpLogo);
        final String _tmpHttpUserAgent;
        if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
          _tmpHttpUserAgent = null;
        } else {
          _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
        }
        _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
        _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
        final ChannelPreference _tmpChannelPreferences;
        // channel_name and channel_url are aliases of channels.name and channels.url, so this
        // object is built for almost every channel even without a preference row. In that case
        // favorite and parental_control read as false, and sort_id is null.
        if (!(_cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId))) {
          final String _tmpName_1;
          if (_cursor.isNull(_cursorIndexOfName_1)) {
            _tmpName_1 = null;
          } else {
            _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          }
          final String _tmpChannelUrl;
          if (_cursor.isNull(_cursorIndexOfUrl_1)) {
            _tmpChannelUrl = null;
          } else {
            _tmpChannelUrl = _cursor.getString(_cursorIndexOfUrl_1);
          }
          final boolean _tmpFavorite;
          final int _tmp_1;
          // A missing preference row leaves favorite NULL, which getInt turns into 0, which
          // becomes false.
          _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
          _tmpFavorite = _tmp_1 != 0;
          final boolean _tmpParentalControl;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfParentalControl_1);
          _tmpParentalControl = _tmp_2 != 0;
          final Integer _tmpSortId;
          if (_cursor.isNull(_cursorIndexOfSortId)) {
            _tmpSortId = null;
          } else {
            _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
          }
          _tmpChannelPreferences = new ChannelPreference(_tmpName_1,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
        } else {
          _tmpChannelPreferences = null;
        }
        final Category _tmpCategory;
        // A channel with no category row leaves all three columns NULL and gets a null Category.
        // When a channel has several categories, SQLite takes these values from one row of the
        // group.
        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl))) {
          _tmpCategory = new Category();
          final Long _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfId_1)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
          }
          _tmpCategory.setId(_tmpId_1);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          _tmpCategory.setTitle(_tmpTitle);
          final boolean _tmpParentalControl_1;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfParentalControl);
          _tmpParentalControl_1 = _tmp_3 != 0;
          _tmpCategory.setParentalControl(_tmpParentalControl_1);
        } else {
          _tmpCategory = null;
        }
        // All seven video columns NULL means no video_preferences row matched the URL, so no
        // VideoPreferences is attached.
        final VideoPreferences _tmpVideoPreference;
        if (!(_cursor.isNull(_cursorIndexOfUrl_2) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
          _tmpVideoPreference = new VideoPreferences();
          final String _tmpUrl_1;
          if (_cursor.isNull(_cursorIndexOfUrl_2)) {
            _tmpUrl_1 = null;
          } else {
            _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_2);
          }
          _tmpVideoPreference.setUrl(_tmpUrl_1);
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfCodec)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfCodec);
          }
          _tmpVideoPreference.setCodec(Converters.toDecoderType(_tmp_4));
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfChromecastCodec);
          }
          _tmpVideoPreference.setChromecastCodec(Converters.toDecoderType(_tmp_5));
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfAspectRatio);
          }
          _tmpVideoPreference.setAspectRatio(Converters.toAspectRatio(_tmp_6));
          final int _tmpScale;
          // scale is a primitive, so NULL reads as 0.
          _tmpScale = _cursor.getInt(_cursorIndexOfScale);
          _tmpVideoPreference.setScale(_tmpScale);
          final Integer _tmpAudioTrack;
          if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
            _tmpAudioTrack = null;
          } else {
            _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
          }
          _tmpVideoPreference.setAudioTrack(_tmpAudioTrack);
          final Integer _tmpSubtitlesTrack;
          if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
            _tmpSubtitlesTrack = null;
          } else {
            _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
          }
          _tmpVideoPreference.setSubtitlesTrack(_tmpSubtitlesTrack);
        } else {
          _tmpVideoPreference = null;
        }
        final FavoriteReference _tmpFavoriteReference;
        // favorite_references is joined on both URL and playlist. A match in another playlist
        // leaves these columns NULL.
        if (!(_cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
          final String _tmpChannelUrl_1;
          if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
            _tmpChannelUrl_1 = null;
          } else {
            _tmpChannelUrl_1 = _cursor.getString(_cursorIndexOfChannelUrl);
          }
          final long _tmpPlaylistId_1;
          _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
          final long _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
          // The constructor takes playlist id first and URL second, which differs from the column
          // order above.
          _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl_1,_tmpFavoriteId);
        } else {
          _tmpFavoriteReference = null;
        }
        // Argument order matters: channel, category, preferences, video preference, the resolved
        // logo, then the favorite reference.
        _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreferences,_tmpVideoPreference,_tmpLogoUri,_tmpFavoriteReference);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to Room's pool. Both run even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }


  @Override
  public final List<ChannelPreference> getAllChannelPreferences() {
    // Each branch fills only its own key column and sets the other to NULL. Rows keyed by URL
    // always report parental_control as 0. UNION, not UNION ALL, drops rows that are identical in
    // all five columns.
    final String _sql = "SELECT channel_name, NULL AS channel_url, favorite, parental_control, sort_id FROM channel_preferences UNION SELECT NULL as channel_name, channel_url, favorite, 0, sort_id FROM channel_preferences_by_url ";
    // No placeholders, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
      // Capacity is the row count, so the list is never resized while filling.
      final List<ChannelPreference> _result = new ArrayList<ChannelPreference>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChannelPreference _item;
        final String _tmpName;
        // Exactly one of name and URL is non-null per row, depending on which table it came from.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final boolean _tmpFavorite;
        final int _tmp;
        // A NULL favorite reads as 0, which becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        final boolean _tmpParentalControl;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfParentalControl);
        _tmpParentalControl = _tmp_1 != 0;
        final Integer _tmpSortId;
        if (_cursor.isNull(_cursorIndexOfSortId)) {
          _tmpSortId = null;
        } else {
          _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
        }
        // Argument order is name, URL, favorite, parental control, sort id, matching the SELECT
        // column order.
        _item = new ChannelPreference(_tmpName,_tmpUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  // Finds the channel with the given number in a playlist, together with its category,
  // preferences, video preferences and favorite reference; null when there is none.
  public ChannelDetails findChannel(final long playlistId, final int number) {
    // LEFT OUTER JOINs keep the channel row even when no category, preference, video preference or
    // favorite reference matches; those columns then come back NULL. The url and name joins ignore
    // case (COLLATE NOCASE), but favorite_references must match url and playlist exactly. GROUP BY
    // channels._id collapses the extra rows that several matching categories or preferences would
    // produce, and SQLite fills the joined columns from just one of them. The logo prefers
    // channel_preferences_others.logo_uri and falls back to channels.logo.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND channels.number=? GROUP BY channels._id ORDER BY channels.number";
    // The statement comes from a pool sized for two bind args, and it must be released in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind indices are 1-based and follow the order of the ? placeholders: playlist first, then
    // number.
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, number);
    // Room throws if this blocking query runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied (false) and no cancellation signal is given (null).
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each name must match a column or alias in the SQL above, or getColumnIndexOrThrow throws
      // IllegalArgumentException. Category and video columns carry prefixes so they do not clash
      // with the same names from channels.*, such as _id and url.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
      final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
      final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
      final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      // This unprefixed parental_control comes from channel_preferences_others. The category's
      // value is read under its alias, category_parental_control.
      final int _cursorIndexOfParentalControl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
      final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
      final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
      final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
      final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
      final int _cursorIndexOfChannelUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
      final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
      final ChannelDetails _result;
      // Only the first row is read, so if several channels in the playlist share this number, the
      // others are ignored.
      if (_cursor.moveToFirst()) {
        // The resolved logo, with the preference value winning, is passed separately to
        // ChannelDetails. The raw channels.logo still goes into Channel below.
        final String _tmpLogo_1;
        if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
          _tmpLogo_1 = null;
        } else {
          _tmpLogo_1 = _cursor.getString(_cursorIndexOfChannelLogo);
        }
        final CatchupSettings _tmpCatchupSettings;
        // Catchup settings are null only when all three columns are NULL. If a type or template is
        // present but days is NULL, getInt yields 0 days.
        if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
          final StreamType _tmpType_1;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfCatchupType)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfCatchupType);
          }
          _tmpType_1 = Converters.toCatchupType(_tmp_2);
          final String _tmpTemplate;
          if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
          }
          final int _tmpDays;
          // getInt on a NULL column yields 0, so absent days become 0.
          _tmpDays = _cursor.getInt(_cursorIndexOfCatchupDays);
          _tmpCatchupSettings = new CatchupSettings(_tmpType_1,_tmpTemplate,_tmpDays);
        } else {
          _tmpCatchupSettings = null;
        }
        final Channel _tmpChannel;
        _tmpChannel = new Channel();
        final Long _tmpId;
        // _id is read as a nullable Long, so a NULL id stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _tmpChannel.setId(_tmpId);
        final long _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
        _tmpChannel.setPlaylistId(_tmpPlaylistId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        _tmpChannel.setNumber(_tmpNumber);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _tmpChannel.setUrl(_tmpUrl);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmpChannel.setName(_tmpName);
        final String _tmpNormalizedName;
        if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
          _tmpNormalizedName = null;
        } else {
          _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
        }
        _tmpChannel.setNormalizedName(_tmpNormalizedName);
        final String _tmpTvgId;
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null;
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
        }
        _tmpChannel.setTvgId(_tmpTvgId);
        final String _tmpTvgName;
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null;
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
        }
        _tmpChannel.setTvgName(_tmpTvgName);
        final int _tmpTimeShift;
        // A NULL tvg_shift becomes a time shift of 0.
        _tmpTimeShift = _cursor.getInt(_cursorIndexOfTvgShift);
        _tmpChannel.setTimeShift(_tmpTimeShift);
        final String _tmpLogo;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        }
        _tmpChannel.setLogo(_tmpLogo);
        final String _tmpHttpUserAgent;
        if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
          _tmpHttpUserAgent = null;
        } else {
          _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
        }
        _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
        _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
        final ChannelPreference _tmpChannelPreference;
        // channel_name and channel_url are aliases of channels.name and channels.url, so this
        // preference object exists whenever the channel has a name or url, even with no preference
        // row joined. In that case favorite and parental_control read NULL as 0, which gives
        // false.
        if (!(_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId))) {
          final String _tmpLabel;
          if (_cursor.isNull(_cursorIndexOfChannelName)) {
            _tmpLabel = null;
          } else {
            _tmpLabel = _cursor.getString(_cursorIndexOfChannelName);
          }
          final String _tmpName_1;
          if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
            _tmpName_1 = null;
          } else {
            // The channel url goes into the second ChannelPreference constructor argument, in this
            // variable.
            _tmpName_1 = _cursor.getString(_cursorIndexOfChannelUrl);
          }
          final boolean _tmpFavorite;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfFavorite);
          _tmpFavorite = _tmp_3 != 0;
          final boolean _tmpParentalControl;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfParentalControl_1);
          _tmpParentalControl = _tmp_4 != 0;
          final Integer _tmpSortId;
          if (_cursor.isNull(_cursorIndexOfSortId)) {
            _tmpSortId = null;
          } else {
            _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
          }
          _tmpChannelPreference = new ChannelPreference(_tmpLabel,_tmpName_1,_tmpFavorite,_tmpParentalControl,_tmpSortId);
        } else {
          _tmpChannelPreference = null;
        }
        final Category _tmpCategory;
        // Category is null only when the category join matched nothing. A NULL parental_control
        // then reads as false.
        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl))) {
          _tmpCategory = new Category();
          final Long _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfId_1)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
          }
          _tmpCategory.setId(_tmpId_1);
          final String _tmpName_2;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _cursor.getString(_cursorIndexOfTitle);
          }
          _tmpCategory.setTitle(_tmpName_2);
          final boolean _tmpParentalControl_1;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfParentalControl);
          _tmpParentalControl_1 = _tmp_5 != 0;
          _tmpCategory.setParentalControl(_tmpParentalControl_1);
        } else {
          _tmpCategory = null;
        }
        final VideoPreferences _tmpVideoPreferences;
        // Any non-NULL video column creates the object. A NULL scale reads as 0, while the codec,
        // aspect ratio and track columns stay null-aware.
        if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
          _tmpVideoPreferences = new VideoPreferences();
          final String _tmpUrl_1;
          if (_cursor.isNull(_cursorIndexOfUrl_1)) {
            _tmpUrl_1 = null;
          } else {
            _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
          }
          _tmpVideoPreferences.setUrl(_tmpUrl_1);
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfCodec)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfCodec);
          }
          _tmpVideoPreferences.setCodec(Converters.toDecoderType(_tmp_6));
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfChromecastCodec);
          }
          _tmpVideoPreferences.setChromecastCodec(Converters.toDecoderType(_tmp_7));
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfAspectRatio);
          }
          _tmpVideoPreferences.setAspectRatio(Converters.toAspectRatio(_tmp_8));
          final int _tmpScale;
          _tmpScale = _cursor.getInt(_cursorIndexOfScale);
          _tmpVideoPreferences.setScale(_tmpScale);
          final Integer _tmpAudioTrack;
          if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
            _tmpAudioTrack = null;
          } else {
            _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
          }
          _tmpVideoPreferences.setAudioTrack(_tmpAudioTrack);
          final Integer _tmpSubtitlesTrack;
          if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
            _tmpSubtitlesTrack = null;
          } else {
            _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
          }
          _tmpVideoPreferences.setSubtitlesTrack(_tmpSubtitlesTrack);
        } else {
          _tmpVideoPreferences = null;
        }
        final FavoriteReference _tmpFavoriteReference;
        // A NULL favorite_ref playlist or favorite id reads as 0 here, because both are primitive
        // longs.
        if (!(_cursor.isNull(_cursorIndexOfChannelUrl_1) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
          final String _tmpChannelUrl;
          if (_cursor.isNull(_cursorIndexOfChannelUrl_1)) {
            _tmpChannelUrl = null;
          } else {
            _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl_1);
          }
          final long _tmpPlaylistId_1;
          _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
          final long _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
          _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl,_tmpFavoriteId);
        } else {
          _tmpFavoriteReference = null;
        }
        _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreference,_tmpVideoPreferences,_tmpLogo_1,_tmpFavoriteReference);
      } else {
        // There is no channel with this number in the playlist.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and this runs even when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }


    @Override
    public final void deleteChannelsByIds(long playlistId, Collection<Long> channelIds) {
        // Room's guard against running this blocking call inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("DELETE FROM channels WHERE playlist_id=");
        stringBuilder.append("?");
        stringBuilder.append(" AND _id IN (");
        // One placeholder per id, and binding starts at index 2 because index 1 holds playlistId.
        // The ids plus one must stay within SQLite's bound-parameter limit. An empty collection
        // gives "IN ()", which SQLite evaluates as false, so nothing is deleted.
        StringUtil.appendPlaceholders(stringBuilder, channelIds.size());
        stringBuilder.append(")");
        String stringBuilderString = stringBuilder.toString();
        SupportSQLiteStatement supportSQLiteStatement = this.__db.compileStatement(stringBuilderString);
        supportSQLiteStatement.bindLong(1, playlistId);
        int index = 2;
        for (Long channelId : channelIds) {
            // A null id binds NULL, and "_id IN (NULL)" matches no row, so null entries delete
            // nothing.
            if (channelId == null) {
                supportSQLiteStatement.bindNull(index);
            } else {
                supportSQLiteStatement.bindLong(index, channelId);
            }

            ++index;
        }

        // The statement runs in a transaction so Room sees the write inside its own transaction
        // handling. The finally ensures endTransaction runs even if the delete throws.
        this.__db.beginTransaction();

        try {
            supportSQLiteStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }


    public final PagingSource<Integer, ChannelDetails> pagedChannels(final long playlistId, final String category, final boolean favoritesOnly, final String query, final boolean parentalControl, final int sortBy) {
        // Every CASE yields NULL unless sortBy matches its number, so only one ORDER BY key ever
        // varies. For example, sortBy 1 orders by name and leaves the other three keys NULL. A
        // value outside 0 to 3 makes all keys NULL, which leaves the row order to SQLite.
        String query_str = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) AND ((channel_preferences_others.parental_control IS NOT 1 AND categories.parental_control IS NOT 1) OR ?=0) AND (? is NULL OR channels.normalized_name GLOB '*' || ? || '*') GROUP BY channels._id ORDER BY CASE WHEN ? = 0 THEN channels.number END, CASE WHEN ? = 1 THEN channels.name COLLATE LOCALIZED END, CASE WHEN ? = 2 THEN channels.url END, CASE WHEN ? = 3 THEN IFNULL(channel_preferences_favorites.sort_id,channels.number) END";
        // The 12 must equal the number of '?' in the query. Placeholders 2 and 3, 4 and 5, and 7
        // and 8 are pairs that take the same value, and 9 to 12 all take sortBy.
        final RoomSQLiteQuery roomsqLiteQuery = RoomSQLiteQuery.acquire(query_str, 12);
        roomsqLiteQuery.bindLong(1, playlistId);
        if (category == null) {
            roomsqLiteQuery.bindNull(2);
        } else {
            roomsqLiteQuery.bindString(2, category);
        }

        if (category == null) {
            roomsqLiteQuery.bindNull(3);
        } else {
            roomsqLiteQuery.bindString(3, category);
        }

        // favoritesOnly fills both halves of "favorite=? OR ?=0". When it is false, ?=0 admits
        // every row. When it is true, only favorite=1 passes, so channels with no preference row
        // (favorite NULL) drop out.
        roomsqLiteQuery.bindLong(4, (long)(favoritesOnly ? 1 : 0));
        roomsqLiteQuery.bindLong(5, (long)(favoritesOnly ? 1 : 0));
        roomsqLiteQuery.bindLong(6, (long)(parentalControl ? 1 : 0));
        if (query == null) {
            roomsqLiteQuery.bindNull(7);
        } else {
            roomsqLiteQuery.bindString(7, query);
        }

        if (query == null) {
            roomsqLiteQuery.bindNull(8);
        } else {
            roomsqLiteQuery.bindString(8, query);
        }

        roomsqLiteQuery.bindLong(9, (long)sortBy);
        roomsqLiteQuery.bindLong(10, (long)sortBy);
        roomsqLiteQuery.bindLong(11, (long)sortBy);
        roomsqLiteQuery.bindLong(12, (long)sortBy);
        DataSource.Factory<Integer, ChannelDetails> factory = new DataSource.Factory<Integer, ChannelDetails>() {
            @Override
            public final DataSource create() {
                // These table names are the seven tables the query reads. A table added to the
                // query belongs in this list too.
                return new ChannelLimitOffsetSource(ChannelDaoImpl.this.__db, roomsqLiteQuery, "channels", "channel_preferences_by_url", "channel_categories", "categories", "channel_preferences", "video_preferences", "favorite_references");
            }
        };
        return (PagingSource) factory.asPagingSourceFactory().invoke();
    }


    @Override
    public final List getFilteredChannels(long playlistId, int sortBy) {
        final String query = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) AND ((channel_preferences_others.parental_control IS NOT 1 AND categories.parental_control IS NOT 1) OR ?=0) AND (? is NULL OR channels.normalized_name GLOB '*' || ? || '*') GROUP BY channels._id ORDER BY CASE WHEN ? = 0 THEN channels.number END, CASE WHEN ? = 1 THEN channels.name COLLATE LOCALIZED END, CASE WHEN ? = 2 THEN channels.url END, CASE WHEN ? = 3 THEN IFNULL(channel_preferences_favorites.sort_id,channels.number) END";
        final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(query, 12);
        roomSQLiteQuery.bindLong(1, playlistId);
        // Binding NULL and 0 to placeholders 2 to 8 switches off the category, favorites, parental
        // and search filters. This returns every channel of the playlist, only sorted.
        roomSQLiteQuery.bindNull(2);
        roomSQLiteQuery.bindNull(3);
        roomSQLiteQuery.bindLong(4, 0L);
        roomSQLiteQuery.bindLong(5, 0L);
        roomSQLiteQuery.bindLong(6, 0L);
        roomSQLiteQuery.bindNull(7);
        roomSQLiteQuery.bindNull(8);
        roomSQLiteQuery.bindLong(9, sortBy);
        roomSQLiteQuery.bindLong(10, sortBy);
        roomSQLiteQuery.bindLong(11, sortBy);
        roomSQLiteQuery.bindLong(12, sortBy);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
        ArrayList<ChannelDetails> _result;
        try {
            // getColumnIndexOrThrow fails on any missing name. The SQL aliases such as
            // channel_logo and category__id must stay spelled exactly as read here.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
            int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(cursor, "normalized_name");
            int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_id");
            int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_name");
            int _cursorIndexOfTimeShift = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_shift");
            int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(cursor, "logo");
            int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(cursor, "http_user_agent");
            int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_type");
            int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
            int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
            int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(cursor, "channel_name");
            int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(cursor, "channel_url");
            int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(cursor, "channel_logo");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category__id");
            int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(cursor, "category_title");
            int _cursorIndexOfCategoryParentalControl = CursorUtil.getColumnIndexOrThrow(cursor, "category_parental_control");
            int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(cursor, "parental_control");
            int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(cursor, "sort_id");
            int _cursorIndexOfUrlVideo = CursorUtil.getColumnIndexOrThrow(cursor, "video_url");
            int _cursorIndexOfVideoCodec = CursorUtil.getColumnIndexOrThrow(cursor, "video_codec");
            int _cursorIndexOfVideoChromecastCodec = CursorUtil.getColumnIndexOrThrow(cursor, "video_chromecast_codec");
            int _cursorIndexOfVideoAspectRatio = CursorUtil.getColumnIndexOrThrow(cursor, "video_aspect_ratio");
            int _cursorIndexOfVideoScale = CursorUtil.getColumnIndexOrThrow(cursor, "video_scale");
            int _cursorIndexOfVideoAudioTrack = CursorUtil.getColumnIndexOrThrow(cursor, "video_audio_track");
            int _cursorIndexOfVideoSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(cursor, "video_subtitles_track");
            int _cursorIndexOfFavoriteRefChannelUrl = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_channel_url");
            int _cursorIndexOfFavoriteRefPlaylistId = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_playlist_id");
            int _cursorIndexOfFavoriteRefFavoriteId = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_favorite_id");
            // Sized to the row count, which is already one per channel after GROUP BY.
            _result = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                // The name-matched logo_uri takes precedence over the channel's own logo through
                // IFNULL in the query.
                String channelLogo = cursor.isNull(_cursorIndexOfChannelLogo) ? null : cursor.getString(_cursorIndexOfChannelLogo);
                CatchupSettings _tmpCatchupSettings;
                // Each embedded object is built only when at least one of its columns is non-null.
                // A LEFT JOIN miss leaves all of them NULL and yields a null object.
                if (cursor.isNull(_cursorIndexOfCatchupType) && cursor.isNull(_cursorIndexOfCatchupTemplate)
                        && cursor.isNull(_cursorIndexOfCatchupDays)) {
                    _tmpCatchupSettings = null;
                } else {
                    StreamType catchupType = Converters.toCatchupType(cursor.isNull(_cursorIndexOfCatchupType) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfCatchupType)));
                    String catchupTemplate;
                    if (cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                        catchupTemplate = null;
                    } else {
                        catchupTemplate = cursor.getString(_cursorIndexOfCatchupTemplate);
                    }

                    // getInt reads a NULL as 0, so catchupDays is 0 when only the type or the
                    // template is stored.
                    int catchupDays = cursor.getInt(_cursorIndexOfCatchupDays);
                    _tmpCatchupSettings = new CatchupSettings(catchupType, catchupTemplate, catchupDays);
                }

                Channel channel = new Channel();
                channel.setId(cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(cursor.getLong(_cursorIndexOfId)));
                // Non-nullable fields such as playlistId, number and timeShift read as 0 from a
                // NULL column.
                channel.setPlaylistId(cursor.getLong(_cursorIndexOfPlaylistId));
                channel.setNumber(cursor.getInt(_cursorIndexOfNumber));
                channel.setUrl(cursor.isNull(_cursorIndexOfUrl) ? null : cursor.getString(_cursorIndexOfUrl));
                channel.setName(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName));
                channel.setNormalizedName(cursor.isNull(_cursorIndexOfNormalizedName) ? null : cursor.getString(_cursorIndexOfNormalizedName));
                channel.setTvgId(cursor.isNull(_cursorIndexOfTvgId) ? null : cursor.getString(_cursorIndexOfTvgId));
                channel.setTvgName(cursor.isNull(_cursorIndexOfTvgName) ? null : cursor.getString(_cursorIndexOfTvgName));
                channel.setTimeShift(cursor.getInt(_cursorIndexOfTimeShift));
                channel.setLogo(cursor.isNull(_cursorIndexOfLogo) ? null : cursor.getString(_cursorIndexOfLogo));
                String httpUserAgent;
                if (cursor.isNull(_cursorIndexOfHttpUserAgent)) {
                    httpUserAgent = null;
                } else {
                    httpUserAgent = cursor.getString(_cursorIndexOfHttpUserAgent);
                }

                channel.setHttpUserAgent(httpUserAgent);
                channel.setCatchupSettings(_tmpCatchupSettings);
                ChannelPreference channelPreferences;
                // channel_name and channel_url are aliases of channels.name and channels.url, not
                // preference columns. This object is therefore null only when the channel's own
                // name and url are null as well. Without a preference row, favorite and parental
                // control read as false and sortId as null.
                if (cursor.isNull(_cursorIndexOfChannelName)
                        && (cursor.isNull(_cursorIndexOfChannelUrl) && cursor.isNull(_cursorIndexOfFavorite))
                        && (cursor.isNull(_cursorIndexOfParentalControl) && cursor.isNull(_cursorIndexOfSortId))) {
                    channelPreferences = null;
                } else {
                    String channelName = cursor.isNull(_cursorIndexOfChannelName) ? null : cursor.getString(_cursorIndexOfChannelName);
                    String channelUrl = cursor.isNull(_cursorIndexOfChannelUrl) ? null : cursor.getString(_cursorIndexOfChannelUrl);
                    boolean favorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
                    boolean channelParentalControl = cursor.getInt(_cursorIndexOfParentalControl) != 0;
                    Integer sortId = cursor.isNull(_cursorIndexOfSortId) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfSortId));
                    channelPreferences = new ChannelPreference(channelName, channelUrl, favorite, channelParentalControl, sortId);
                }

                Category category;
                if (cursor.isNull(_cursorIndexOfCategoryId)
                        && (cursor.isNull(_cursorIndexOfCategoryTitle) && cursor.isNull(_cursorIndexOfCategoryParentalControl))) {
                    category = null;
                } else {
                    category = new Category();
                    Long categoryId;
                    if (cursor.isNull(_cursorIndexOfCategoryId)) {
                        categoryId = null;
                    } else {
                        categoryId = cursor.getLong(_cursorIndexOfCategoryId);
                    }

                    category.setId(categoryId);
                    category.setTitle(cursor.isNull(_cursorIndexOfCategoryTitle) ? null : cursor.getString(_cursorIndexOfCategoryTitle));
                    // A NULL parental_control reads as 0, so the category counts as not
                    // restricted.
                    category.setParentalControl(cursor.getInt(_cursorIndexOfCategoryParentalControl) != 0);
                }

                VideoPreferences _tmpVideoPreferences;
                if (cursor.isNull(_cursorIndexOfUrlVideo)
                        && (cursor.isNull(_cursorIndexOfVideoCodec) && cursor.isNull(_cursorIndexOfVideoChromecastCodec))
                        && (cursor.isNull(_cursorIndexOfVideoAspectRatio) && (cursor.isNull(_cursorIndexOfVideoScale)
                        && (cursor.isNull(_cursorIndexOfVideoAudioTrack) && cursor.isNull(_cursorIndexOfVideoSubtitlesTrack))))) {
                    _tmpVideoPreferences = null;
                } else {
                    _tmpVideoPreferences = new VideoPreferences();
                    String videoUrl;
                    if (cursor.isNull(_cursorIndexOfUrlVideo)) {
                        videoUrl = null;
                    } else {
                        videoUrl = cursor.getString(_cursorIndexOfUrlVideo);
                    }

                    _tmpVideoPreferences.setUrl(videoUrl);
                    _tmpVideoPreferences.setCodec(Converters.toDecoderType(cursor.isNull(_cursorIndexOfVideoCodec) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfVideoCodec))));
                    _tmpVideoPreferences.setChromecastCodec(Converters.toDecoderType(cursor.isNull(_cursorIndexOfVideoChromecastCodec) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfVideoChromecastCodec))));
                    _tmpVideoPreferences.setAspectRatio(Converters.toAspectRatio(cursor.isNull(_cursorIndexOfVideoAspectRatio) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfVideoAspectRatio))));
                    // scale has no null check and becomes 0 when the column is NULL.
                    _tmpVideoPreferences.setScale(cursor.getInt(_cursorIndexOfVideoScale));
                    _tmpVideoPreferences.setAudioTrack(cursor.isNull(_cursorIndexOfVideoAudioTrack) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfVideoAudioTrack)));
                    _tmpVideoPreferences.setSubtitlesTrack(cursor.isNull(_cursorIndexOfVideoSubtitlesTrack) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfVideoSubtitlesTrack)));
                }

                FavoriteReference favoriteReference;
                if (cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl)
                        && (cursor.isNull(_cursorIndexOfFavoriteRefPlaylistId) && cursor.isNull(_cursorIndexOfFavoriteRefFavoriteId))) {
                    favoriteReference = null;
                } else {
                    String favoriteChannelUrl = cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl) ? null : cursor.getString(_cursorIndexOfFavoriteRefChannelUrl);
                    // When only the URL is present, the playlist and favorite ids read as 0.
                    long favoritePlaylistId = cursor.getLong(_cursorIndexOfFavoriteRefPlaylistId);
                    long favoriteId = cursor.getLong(_cursorIndexOfFavoriteRefFavoriteId);
                    favoriteReference = new FavoriteReference(favoritePlaylistId, favoriteChannelUrl, favoriteId);
                }

                _result.add(new ChannelDetails(channel, category, channelPreferences, _tmpVideoPreferences, channelLogo, favoriteReference));
            }
        } finally {
            // Closing the cursor and releasing the query returns it to Room's pool. The query
            // object must not be used after this point.
            cursor.close();
            roomSQLiteQuery.release();
        }

        return _result;
    }


    /**
     * Builds one paging source of the channels in a playlist, with optional parental filtering,
     * substring search and one of four sort orders. Each call creates a new source.
     */
    public final PagingSource<Integer, ChannelDetails> loadChannelsPaged(final long playlistId,
                                              final String searchTerm,
                                              final boolean parentalLevel,
                                              final int order) {
        // Only channels whose category join yields no title pass, so uncategorised channels are
        // listed and categorised ones are not. "IS NOT 1" also lets NULL through, so a channel
        // with no preference row or no category is never hidden by the parental test. GLOB is
        // case-sensitive and matches the term anywhere in normalized_name; "*", "?" and "[" inside
        // the term act as wildcards. Each ORDER BY CASE yields NULL unless its number matches, so
        // only one key takes effect. For example, order 1 sorts by name under LOCALIZED, and order
        // 3 uses the by-URL sort_id and falls back to the channel number. An order outside 0 to 3
        // leaves the row order undefined. GROUP BY collapses the duplicate rows that the
        // one-to-many joins can produce.
        final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND categories.title IS NULL AND ((channel_preferences_others.parental_control IS NOT 1 AND categories.parental_control IS NOT 1) OR ?=0) AND (? is NULL OR channels.normalized_name GLOB '*' || ? || '*') GROUP BY channels._id ORDER BY CASE WHEN ? = 0 THEN channels.number END, CASE WHEN ? = 1 THEN channels.name COLLATE LOCALIZED END, CASE WHEN ? = 2 THEN channels.url END, CASE WHEN ? = 3 THEN IFNULL(channel_preferences_favorites.sort_id,channels.number) END";
        // The count of 8 must equal the "?" placeholders in the SQL, and the bind order below
        // follows their order in the text.
        final RoomSQLiteQuery _tempStatement = RoomSQLiteQuery.acquire(_sql, 8);
        int _argIndex = 1;
        _tempStatement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        // True binds 1, which fails the "?=0" escape and applies the parental filter. False binds
        // 0, which lets every row through.
        _tempStatement.bindLong(_argIndex, parentalLevel ? 1 : 0);
        _argIndex = 3;
        // The search term fills two placeholders, one for the NULL check and one for the GLOB
        // pattern. Both must get the same value or null.
        if (searchTerm == null) {
            _tempStatement.bindNull(_argIndex);
        } else {
            _tempStatement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 4;
        if (searchTerm == null) {
            _tempStatement.bindNull(_argIndex);
        } else {
            _tempStatement.bindString(_argIndex, searchTerm);
        }
        // The order value is bound four times, once for each CASE in ORDER BY.
        _argIndex = 5;
        _tempStatement.bindLong(_argIndex, order);
        _argIndex = 6;
        _tempStatement.bindLong(_argIndex, order);
        _argIndex = 7;
        _tempStatement.bindLong(_argIndex, order);
        _argIndex = 8;
        _tempStatement.bindLong(_argIndex, order);
        // The statement is handed to the data source and is not released here.
        return new DataSource.Factory<Integer, ChannelDetails>() {
            @Override
            public DataSource<Integer, ChannelDetails> create() {
                // These table names are the same set the query's FROM and JOIN clauses read. Keep
                // them in step when the SQL changes.
                return new ChannelLimitOffsetSourceAlt(__db, _tempStatement, "channels", "channel_preferences_by_url", "channel_categories", "categories", "channel_preferences", "video_preferences", "favorite_references");
            }
        }.asPagingSourceFactory().invoke();
    }


    @Override
    public void insertFavoriteReference(final FavoriteReference channelGroup) {
        // This is a blocking call and must not run inside a suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFavoriteReference.insert(channelGroup);
            // The insert commits only if the adapter returns without throwing. Otherwise
            // endTransaction in finally rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }


    /**
     * Returns the channel with the given number in a playlist, with its joined category,
     * preferences, video settings and favorite reference, or null when none matches.
     */
    public ChannelDetails getChannelByNumber(final long playlistId, final int number) {
        // Unlike the paged query, the favorites alias here joins channel_preferences by name, not
        // channel_preferences_by_url by URL. No category, parental or search filter applies.
        final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND channels.number=? GROUP BY channels._id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, number);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws if the SQL stops returning that column name, so the aliases in
            // the query and these names must change together.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
            final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
            final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
            final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
            final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
            final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
            final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
            final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
            final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
            final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
            final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
            final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
            final int _cursorIndexOfCategoryParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
            final int _cursorIndexOfVideoCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
            final int _cursorIndexOfVideoChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
            final int _cursorIndexOfVideoAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
            final int _cursorIndexOfVideoScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
            final int _cursorIndexOfVideoAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
            final int _cursorIndexOfVideoSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
            final int _cursorIndexOfFavoriteRefChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
            final int _cursorIndexOfFavoriteRefPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
            final int _cursorIndexOfFavoriteRefFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
            final ChannelDetails _result;
            // Only the first row is used. If several channels share the number, the others are
            // dropped.
            if(_cursor.moveToFirst()) {
                final String _tmpLogo;
                if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
                    _tmpLogo = null;
                } else {
                    _tmpLogo = _cursor.getString(_cursorIndexOfChannelLogo);
                }
                final CatchupSettings _tmpCatchupSettings;
                // Catchup settings are null only when all three columns are NULL. A NULL
                // catchup_days next to a set type or template reads as 0.
                if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
                    final StreamType _tmpType;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfCatchupType)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfCatchupType);
                    }
                    _tmpType = Converters.toCatchupType(_tmp);
                    final String _tmpTemplate;
                    if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                        _tmpTemplate = null;
                    } else {
                        _tmpTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
                    }
                    final int _tmpDays;
                    _tmpDays = _cursor.getInt(_cursorIndexOfCatchupDays);
                    _tmpCatchupSettings = new CatchupSettings(_tmpType,_tmpTemplate,_tmpDays);
                }  else  {
                    _tmpCatchupSettings = null;
                }
                final Channel _tmpChannel;
                _tmpChannel = new Channel();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _tmpChannel.setId(_tmpId);
                final long _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                _tmpChannel.setPlaylistId(_tmpPlaylistId);
                final int _tmpNumber;
                _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                _tmpChannel.setNumber(_tmpNumber);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _tmpChannel.setUrl(_tmpUrl);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpChannel.setName(_tmpName);
                final String _tmpNormalizedName;
                if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
                    _tmpNormalizedName = null;
                } else {
                    _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
                }
                _tmpChannel.setNormalizedName(_tmpNormalizedName);
                final String _tmpTvgId;
                if (_cursor.isNull(_cursorIndexOfTvgId)) {
                    _tmpTvgId = null;
                } else {
                    _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
                }
                _tmpChannel.setTvgId(_tmpTvgId);
                final String _tmpTvgName;
                if (_cursor.isNull(_cursorIndexOfTvgName)) {
                    _tmpTvgName = null;
                } else {
                    _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
                }
                _tmpChannel.setTvgName(_tmpTvgName);
                final int _tmpTvgShift;
                _tmpTvgShift = _cursor.getInt(_cursorIndexOfTvgShift);
                _tmpChannel.setTimeShift(_tmpTvgShift);
                final String _tmpLogo_1;
                if (_cursor.isNull(_cursorIndexOfLogo)) {
                    _tmpLogo_1 = null;
                } else {
                    _tmpLogo_1 = _cursor.getString(_cursorIndexOfLogo);
                }
                _tmpChannel.setLogo(_tmpLogo_1);
                final String _tmpHttpUserAgent;
                if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
                    _tmpHttpUserAgent = null;
                } else {
                    _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
                }
                _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
                _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
                final ChannelPreference _tmpChannelPreferences;
                // channel_name and channel_url are the channels row's own name and url. So this
                // object is built whenever the channel has either one, even with no matching
                // preference row. In that case favorite and parental_control read as 0, which is
                // false.
                if (!(_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfSortId))) {
                    final String _tmpChannelName;
                    if (_cursor.isNull(_cursorIndexOfChannelName)) {
                        _tmpChannelName = null;
                    } else {
                        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
                    }
                    final String _tmpChannelUrl;
                    if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                        _tmpChannelUrl = null;
                    } else {
                        _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
                    }
                    final boolean _tmpFavorite;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                    _tmpFavorite = _tmp_1 != 0;
                    final boolean _tmpParentalControl;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpParentalControl = _tmp_2 != 0;
                    final Integer _tmpSortId;
                    if (_cursor.isNull(_cursorIndexOfSortId)) {
                        _tmpSortId = null;
                    } else {
                        _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    }
                    _tmpChannelPreferences = new ChannelPreference(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
                }  else  {
                    _tmpChannelPreferences = null;
                }
                final Category _tmpCategory;
                // All three columns come from the categories join, so Category is null exactly
                // when no category row matched.
                if (!(_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryTitle) && _cursor.isNull(_cursorIndexOfCategoryParentalControl))) {
                    _tmpCategory = new Category();
                    final Long _tmpId_1;
                    if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                        _tmpId_1 = null;
                    } else {
                        _tmpId_1 = _cursor.getLong(_cursorIndexOfCategoryId);
                    }
                    _tmpCategory.setId(_tmpId_1);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfCategoryTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
                    }
                    _tmpCategory.setTitle(_tmpTitle);
                    final boolean _tmpParentalControl_1;
                    final int _tmp_3;
                    // A NULL parental_control reads as 0, which is false.
                    _tmp_3 = _cursor.getInt(_cursorIndexOfCategoryParentalControl);
                    _tmpParentalControl_1 = _tmp_3 != 0;
                    _tmpCategory.setParentalControl(_tmpParentalControl_1);
                }  else  {
                    _tmpCategory = null;
                }
                final VideoPreferences _tmpVideoPreferences;
                // VideoPreferences is null only when no video_preferences row matched by URL. A
                // NULL scale reads as 0.
                if (!(_cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfVideoCodec) && _cursor.isNull(_cursorIndexOfVideoChromecastCodec) && _cursor.isNull(_cursorIndexOfVideoAspectRatio) && _cursor.isNull(_cursorIndexOfVideoScale) && _cursor.isNull(_cursorIndexOfVideoAudioTrack) && _cursor.isNull(_cursorIndexOfVideoSubtitlesTrack))) {
                    _tmpVideoPreferences = new VideoPreferences();
                    final String _tmpUrl_1;
                    if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                        _tmpUrl_1 = null;
                    } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfVideoUrl);
                    }
                    _tmpVideoPreferences.setUrl(_tmpUrl_1);
                    final Integer _tmp_4;
                    if (_cursor.isNull(_cursorIndexOfVideoCodec)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _cursor.getInt(_cursorIndexOfVideoCodec);
                    }
                    _tmpVideoPreferences.setCodec(Converters.toDecoderType(_tmp_4));
                    final Integer _tmp_5;
                    if (_cursor.isNull(_cursorIndexOfVideoChromecastCodec)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _cursor.getInt(_cursorIndexOfVideoChromecastCodec);
                    }
                    _tmpVideoPreferences.setChromecastCodec(Converters.toDecoderType(_tmp_5));
                    final Integer _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfVideoAspectRatio)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getInt(_cursorIndexOfVideoAspectRatio);
                    }
                    _tmpVideoPreferences.setAspectRatio(Converters.toAspectRatio(_tmp_6));
                    final int _tmpVideoScale;
                    _tmpVideoScale = _cursor.getInt(_cursorIndexOfVideoScale);
                    _tmpVideoPreferences.setScale(_tmpVideoScale);
                    final Integer _tmpVideoAudioTrack;
                    if (_cursor.isNull(_cursorIndexOfVideoAudioTrack)) {
                        _tmpVideoAudioTrack = null;
                    } else {
                        _tmpVideoAudioTrack = _cursor.getInt(_cursorIndexOfVideoAudioTrack);
                    }
                    _tmpVideoPreferences.setAudioTrack(_tmpVideoAudioTrack);
                    final Integer _tmpVideoSubtitlesTrack;
                    if (_cursor.isNull(_cursorIndexOfVideoSubtitlesTrack)) {
                        _tmpVideoSubtitlesTrack = null;
                    } else {
                        _tmpVideoSubtitlesTrack = _cursor.getInt(_cursorIndexOfVideoSubtitlesTrack);
                    }
                    _tmpVideoPreferences.setSubtitlesTrack(_tmpVideoSubtitlesTrack);
                }  else  {
                    _tmpVideoPreferences = null;
                }
                final FavoriteReference _tmpChannelGroup;
                // A NULL playlist or favorite id next to a set URL reads as 0.
                if (!(_cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl) && _cursor.isNull(_cursorIndexOfFavoriteRefPlaylistId) && _cursor.isNull(_cursorIndexOfFavoriteRefFavoriteId))) {
                    final String _tmpChannelUrl_1;
                    if (_cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl)) {
                        _tmpChannelUrl_1 = null;
                    } else {
                        _tmpChannelUrl_1 = _cursor.getString(_cursorIndexOfFavoriteRefChannelUrl);
                    }
                    final long _tmpPlaylistId_1;
                    _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfFavoriteRefPlaylistId);
                    final long _tmpFavoriteId;
                    _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteRefFavoriteId);
                    // The constructor takes the playlist id first and the URL second, which is not
                    // the column order above.
                    _tmpChannelGroup = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl_1,_tmpFavoriteId);
                }  else  {
                    _tmpChannelGroup = null;
                }
                // The separate logo is channel_logo: the preference logo_uri when set, otherwise
                // the playlist logo. The Channel itself keeps the playlist logo.
                _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreferences,_tmpVideoPreferences,_tmpLogo,_tmpChannelGroup);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


    /**
     * Returns the next free sort_id for channel_preferences.
     */
    @Override
    public int getNextSortId() {
        // MAX is NULL on an empty table or when every sort_id is NULL, so COALESCE then yields 0.
        // With sort_ids 0, 3 and 7 the result is 8.
        final String _sql = "SELECT COALESCE(MAX(sort_id)+1,0) FROM channel_preferences";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate without GROUP BY always returns one row, so the 0 fallback is only a
            // guard.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


    public final ChannelDetails getChannelByNumber2(final long playlistId, final int number) {
        // The LEFT OUTER JOINs keep a channel even when it has no category, preferences, video
        // settings or favourite reference. URL and name matches ignore case (COLLATE NOCASE), but
        // the favourite reference must match the URL exactly and the same playlist. The logo saved
        // in preferences wins over the playlist logo via IFNULL. A channel in several categories,
        // or matched by several preference rows, yields several joined rows. GROUP BY channels._id
        // folds them into one row, and SQLite takes the non-aggregated columns from one row of the
        // group, so which category comes back is not fixed.
        final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND channels.number=? GROUP BY channels._id";
        // The acquired statement comes from Room's pool and is given back in the finally block.
        // The 2 is the number of ? placeholders, bound in order playlistId then number.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, number);
        // This call blocks the thread, so Room rejects it inside a suspending (coroutine)
        // transaction.
        __db.assertNotSuspendingTransaction();
        // The query runs without a cancellation signal and without copying the cursor into memory.
        // The cursor stays open until the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are looked up once before reading rows. Any missing column name throws here,
            // so aliases in the SQL and these names must change together.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
            final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
            final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
            final int _cursorIndexOfTimeShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
            final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
            final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
            final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
            final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
            final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
            final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
            final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
            // category__id is the alias used to keep the category id apart from channels._id in
            // the same row.
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfParentalControl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
            final int _cursorIndexOfVideoCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
            final int _cursorIndexOfVideoChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
            final int _cursorIndexOfVideoAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
            final int _cursorIndexOfVideoScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
            final int _cursorIndexOfVideoAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
            final int _cursorIndexOfVideoSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
            final int _cursorIndexOfChannelUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
            final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
            final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
            final ChannelDetails _result;
            // Only the first row is read. If several channels in the playlist share this number,
            // each forms its own group and only one of them is returned. No match returns null
            // rather than throwing.
            if(_cursor.moveToFirst()) {
                final String _tmpChannelLogo;
                if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
                    _tmpChannelLogo = null;
                } else {
                    _tmpChannelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
                }
                final CatchupSettings _tmpCatchupSettings;
                // The embedded catchup settings are null only when type, template and days are all
                // NULL. If any one is set, the object is built from what is there.
                if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
                    final StreamType _tmpStreamType;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfCatchupType)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfCatchupType);
                    }
                    // A NULL catchup_type reaches the converter as null, not as 0.
                    _tmpStreamType = Converters.toCatchupType(_tmp);
                    final String _tmpCatchupTemplate;
                    if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                        _tmpCatchupTemplate = null;
                    } else {
                        _tmpCatchupTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
                    }
                    final int _tmpCatchupDays;
                    // catchup_days is a primitive int, so a NULL days value with a type or
                    // template present becomes 0.
                    _tmpCatchupDays = _cursor.getInt(_cursorIndexOfCatchupDays);
                    _tmpCatchupSettings = new CatchupSettings(_tmpStreamType,_tmpCatchupTemplate,_tmpCatchupDays);
                } else {
                    _tmpCatchupSettings = null;
                }
                final Channel _tmpChannel;
                _tmpChannel = new Channel();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _tmpChannel.setId(_tmpId);
                final long _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                _tmpChannel.setPlaylistId(_tmpPlaylistId);
                final int _tmpNumber;
                _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                _tmpChannel.setNumber(_tmpNumber);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _tmpChannel.setUrl(_tmpUrl);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpChannel.setName(_tmpName);
                final String _tmpNormalizedName;
                if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
                    _tmpNormalizedName = null;
                } else {
                    _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
                }
                _tmpChannel.setNormalizedName(_tmpNormalizedName);
                final String _tmpTvgId;
                if (_cursor.isNull(_cursorIndexOfTvgId)) {
                    _tmpTvgId = null;
                } else {
                    _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
                }
                _tmpChannel.setTvgId(_tmpTvgId);
                final String _tmpTvgName;
                if (_cursor.isNull(_cursorIndexOfTvgName)) {
                    _tmpTvgName = null;
                } else {
                    _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
                }
                _tmpChannel.setTvgName(_tmpTvgName);
                final int _tmpTimeShift;
                _tmpTimeShift = _cursor.getInt(_cursorIndexOfTimeShift);
                _tmpChannel.setTimeShift(_tmpTimeShift);
                final String _tmpLogo;
                if (_cursor.isNull(_cursorIndexOfLogo)) {
                    _tmpLogo = null;
                } else {
                    _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                }
                _tmpChannel.setLogo(_tmpLogo);
                final String _tmpHttpUserAgent;
                if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
                    _tmpHttpUserAgent = null;
                } else {
                    _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
                }
                _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
                _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
                final ChannelPreference _tmpChannelPreferences;
                // channel_name and channel_url are aliases of channels.name and channels.url, not
                // preference columns. So this object is built whenever the channel has a name or
                // URL, even if no preference row matched. In that case favorite and
                // parental_control read as false and sortId as null.
                if (!(_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId))) {
                    final String _tmpChannelName;
                    if (_cursor.isNull(_cursorIndexOfChannelName)) {
                        _tmpChannelName = null;
                    } else {
                        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
                    }
                    final String _tmpChannelUrl;
                    if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                        _tmpChannelUrl = null;
                    } else {
                        _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
                    }
                    final boolean _tmpFavorite;
                    // A NULL from an unmatched join is read by getInt as 0, so it becomes false
                    // here.
                    _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                    final boolean _tmpParentalControl;
                    _tmpParentalControl = _cursor.getInt(_cursorIndexOfParentalControl_1) != 0;
                    final Integer _tmpSortId;
                    if (_cursor.isNull(_cursorIndexOfSortId)) {
                        _tmpSortId = null;
                    } else {
                        _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    }
                    _tmpChannelPreferences = new ChannelPreference(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
                } else {
                    _tmpChannelPreferences = null;
                }
                final Category _tmpCategory;
                // Category is null only when the category join found no row, since then id, title
                // and parental_control are all NULL.
                if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl))) {
                    _tmpCategory = new Category();
                    final Long _tmpId_1;
                    if (_cursor.isNull(_cursorIndexOfId_1)) {
                        _tmpId_1 = null;
                    } else {
                        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
                    }
                    _tmpCategory.setId(_tmpId_1);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _tmpCategory.setTitle(_tmpTitle);
                    final boolean _tmpParentalControl_1;
                    _tmpParentalControl_1 = _cursor.getInt(_cursorIndexOfParentalControl) != 0;
                    _tmpCategory.setParentalControl(_tmpParentalControl_1);
                } else {
                    _tmpCategory = null;
                }
                final VideoPreferences _tmpVideoPreference;
                // The video preference is null only when all seven video_* columns are NULL,
                // meaning no row matched the channel URL.
                if (!(_cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfVideoCodec) && _cursor.isNull(_cursorIndexOfVideoChromecastCodec) && _cursor.isNull(_cursorIndexOfVideoAspectRatio) && _cursor.isNull(_cursorIndexOfVideoScale) && _cursor.isNull(_cursorIndexOfVideoAudioTrack) && _cursor.isNull(_cursorIndexOfVideoSubtitlesTrack))) {
                    _tmpVideoPreference = new VideoPreferences();
                    final String _tmpUrl_1;
                    if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                        _tmpUrl_1 = null;
                    } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfVideoUrl);
                    }
                    _tmpVideoPreference.setUrl(_tmpUrl_1);
                    final Integer _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfVideoCodec)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfVideoCodec);
                    }
                    // Codec and Chromecast codec share one converter. Aspect ratio uses a
                    // different one.
                    _tmpVideoPreference.setCodec(Converters.toDecoderType(_tmp_1));
                    final Integer _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfVideoChromecastCodec)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getInt(_cursorIndexOfVideoChromecastCodec);
                    }
                    _tmpVideoPreference.setChromecastCodec(Converters.toDecoderType(_tmp_2));
                    final Integer _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfVideoAspectRatio)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getInt(_cursorIndexOfVideoAspectRatio);
                    }
                    _tmpVideoPreference.setAspectRatio(Converters.toAspectRatio(_tmp_3));
                    final int _tmpScale;
                    // Scale is a primitive int, so a NULL scale in a matched row becomes 0. Codec,
                    // aspect ratio and tracks keep NULL as null.
                    _tmpScale = _cursor.getInt(_cursorIndexOfVideoScale);
                    _tmpVideoPreference.setScale(_tmpScale);
                    final Integer _tmpAudioTrack;
                    if (_cursor.isNull(_cursorIndexOfVideoAudioTrack)) {
                        _tmpAudioTrack = null;
                    } else {
                        _tmpAudioTrack = _cursor.getInt(_cursorIndexOfVideoAudioTrack);
                    }
                    _tmpVideoPreference.setAudioTrack(_tmpAudioTrack);
                    final Integer _tmpSubtitlesTrack;
                    if (_cursor.isNull(_cursorIndexOfVideoSubtitlesTrack)) {
                        _tmpSubtitlesTrack = null;
                    } else {
                        _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfVideoSubtitlesTrack);
                    }
                    _tmpVideoPreference.setSubtitlesTrack(_tmpSubtitlesTrack);
                } else {
                    _tmpVideoPreference = null;
                }
                final FavoriteReference _tmpFavoriteReference;
                // A reference is built if any of its three columns is non-null. With a URL but
                // NULL ids, playlistId and favoriteId become 0.
                if (!(_cursor.isNull(_cursorIndexOfChannelUrl_1) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
                    final String _tmpChannelUrl_1;
                    if (_cursor.isNull(_cursorIndexOfChannelUrl_1)) {
                        _tmpChannelUrl_1 = null;
                    } else {
                        _tmpChannelUrl_1 = _cursor.getString(_cursorIndexOfChannelUrl_1);
                    }
                    final long _tmpPlaylistId_1;
                    _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
                    final long _tmpFavoriteId;
                    _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                    // The constructor takes playlist id first, then URL, then favourite id, which
                    // is not the order the columns are selected in.
                    _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1, _tmpChannelUrl_1, _tmpFavoriteId);
                } else {
                    _tmpFavoriteReference = null;
                }
                // The raw channel logo and the preference-or-channel logo are both kept: the first
                // on the Channel, the second passed separately.
                _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreferences,_tmpVideoPreference,_tmpChannelLogo,_tmpFavoriteReference);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool. The statement must
            // not be used after release, because the pool may hand it out again.
            _cursor.close();
            _statement.release();
        }
    }


    /**
     * Updates the stored row matching the reference's key. If no row matches, nothing changes and
     * no error is raised.
     */
    @Override
    public final void updateFavoriteReference(FavoriteReference favoriteReference) {
        // Blocking call, so it must not run inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the update back.
            __updateAdapterOfFavoriteReference.handle(favoriteReference);
            __db.setTransactionSuccessful();
        } finally {
            // Always reached, so the transaction is closed on both success and failure.
            __db.endTransaction();
        }
    }


  // Returns the highest-numbered channel of the playlist, optionally limited to a category and to
  // favorites, together with its category, preferences, video preferences and favorite reference.
  public final ChannelDetails findChannel(final long playlistId, final String group,
      final boolean favorites) {
    // Filters: a null group makes "? IS NULL" true, so all categories pass; a false favorites flag
    // makes "?=0" true, so all channels pass. A non-null group drops channels with no category
    // row, and favorites=true keeps only channels whose preference row has favorite=1. The same
    // channel can join to several categories or several preference rows, because names are matched
    // case-insensitively. GROUP BY channels._id folds those rows into one per channel, and ORDER
    // BY number DESC LIMIT 1 keeps the highest number.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels "
            + "LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) "
            + "LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) "
            + "LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) "
            + "LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) "
            + "LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) "
            + "LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) "
            + "WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) GROUP BY channels._id ORDER BY channels.number DESC LIMIT 1";
    // The count must equal the number of "?" in the query: five here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    // The group value fills two placeholders, the equality test and the IS NULL test, so it is
    // bound at both 2 and 3. Null must be bound as SQL NULL for the IS NULL test to hold.
    _argIndex = 2;
    if (group == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group);
    }
    _argIndex = 3;
    if (group == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group);
    }
    // SQLite has no boolean type, so the flag is bound as 1 or 0 at both 4 and 5.
    _argIndex = 4;
    final int _tmp = favorites ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 5;
    _statement.bindLong(_argIndex, _tmp);
    // Room throws here if this blocking query runs inside a suspending transaction on the same
    // thread.
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory, so the cursor must stay open while rows
    // are read. null means there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the name is absent from the result. The names must match the aliases
      // in the SQL above, and renaming a column or alias breaks this method at run time.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
      final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfTimeShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
      final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
      final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
      final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final int _cursorIndexOfCategoryParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      // This unaliased parental_control comes from the preferences join. The category's column is
      // aliased to category_parental_control so the two names do not clash in the cursor.
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
      final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
      final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
      final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
      final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
      final int _cursorIndexOfChannelUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
      final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
      final ChannelDetails _result;
      // No matching channel, including an unknown playlist or a filter nothing satisfies, yields
      // null, not an exception.
      if (_cursor.moveToFirst()) {
        final String _tmpLogo;
        if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        }
        final CatchupSettings _tmpCatchupSettings;
        // An embedded object is left null only when every one of its columns is NULL. If any one
        // is set, the object is built and the NULL fields fall back to defaults.
        if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
          final StreamType _tmpType;
          final Integer _tmp_0;
          if (_cursor.isNull(_cursorIndexOfCatchupType)) {
            _tmp_0 = null;
          } else {
            _tmp_0 = _cursor.getInt(_cursorIndexOfCatchupType);
          }
          _tmpType = Converters.toCatchupType(_tmp_0);
          final String _tmpTemplate;
          if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
          }
          final int _tmpDays;
          // catchup_days is read with getInt, so NULL days become 0 when type or template is
          // present.
          _tmpDays = _cursor.getInt(_cursorIndexOfCatchupDays);
          _tmpCatchupSettings = new CatchupSettings(_tmpType,_tmpTemplate,_tmpDays);
        }  else  {
          _tmpCatchupSettings = null;
        }
        final Channel _tmpChannel;
        _tmpChannel = new Channel();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _tmpChannel.setId(_tmpId);
        final long _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
        _tmpChannel.setPlaylistId(_tmpPlaylistId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        _tmpChannel.setNumber(_tmpNumber);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _tmpChannel.setUrl(_tmpUrl);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmpChannel.setName(_tmpName);
        final String _tmpNormalizedName;
        if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
          _tmpNormalizedName = null;
        } else {
          _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
        }
        _tmpChannel.setNormalizedName(_tmpNormalizedName);
        final String _tmpTvgId;
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null;
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
        }
        _tmpChannel.setTvgId(_tmpTvgId);
        final String _tmpTvgName;
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null;
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
        }
        _tmpChannel.setTvgName(_tmpTvgName);
        final int _tmpTimeShift;
        _tmpTimeShift = _cursor.getInt(_cursorIndexOfTimeShift);
        _tmpChannel.setTimeShift(_tmpTimeShift);
        final String _tmpLogo_1;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogo_1 = null;
        } else {
          _tmpLogo_1 = _cursor.getString(_cursorIndexOfLogo);
        }
        _tmpChannel.setLogo(_tmpLogo_1);
        final String _tmpHttpUserAgent;
        if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
          _tmpHttpUserAgent = null;
        } else {
          _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
        }
        _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
        _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
        final ChannelPreference _tmpPreference;
        // channel_name and channel_url are aliases of channels.name and channels.url, not
        // preference columns. So a preference object is built whenever the channel has a name or
        // url, even with no matching preference row. Its favorite and parental_control then read
        // as false.
        if (!(_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfSortId))) {
          final String _tmpChannelName;
          if (_cursor.isNull(_cursorIndexOfChannelName)) {
            _tmpChannelName = null;
          } else {
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
          }
          final String _tmpChannelUrl;
          if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
            _tmpChannelUrl = null;
          } else {
            _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
          }
          final boolean _tmpFavorite;
          final int _tmp_1;
          // A NULL read with getInt yields 0, so a missing favorite value becomes false.
          _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
          _tmpFavorite = _tmp_1 != 0;
          final boolean _tmpParentalControl;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfParentalControl);
          _tmpParentalControl = _tmp_2 != 0;
          final Integer _tmpSortId;
          if (_cursor.isNull(_cursorIndexOfSortId)) {
            _tmpSortId = null;
          } else {
            _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
          }
          _tmpPreference = new ChannelPreference(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
        }  else  {
          _tmpPreference = null;
        }
        final Category _tmpCategory;
        // No category row means all three category columns are NULL, so the category is null
        // rather than an empty object.
        if (!(_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryTitle) && _cursor.isNull(_cursorIndexOfCategoryParentalControl))) {
          _tmpCategory = new Category();
          final Long _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getLong(_cursorIndexOfCategoryId);
          }
          _tmpCategory.setId(_tmpId_1);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfCategoryTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
          }
          _tmpCategory.setTitle(_tmpTitle);
          final boolean _tmpParentalControl_1;
          final int _tmp_3;
          // A NULL category parental_control reads as 0, so it becomes false.
          _tmp_3 = _cursor.getInt(_cursorIndexOfCategoryParentalControl);
          _tmpParentalControl_1 = _tmp_3 != 0;
          _tmpCategory.setParentalControl(_tmpParentalControl_1);
        }  else  {
          _tmpCategory = null;
        }
        final VideoPreferences _tmpVideoPreferences;
        // The object stays null only when the channel URL matched no video_preferences row and so
        // every video column is NULL.
        if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
          _tmpVideoPreferences = new VideoPreferences();
          final String _tmpUrl_1;
          if (_cursor.isNull(_cursorIndexOfUrl_1)) {
            _tmpUrl_1 = null;
          } else {
            _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
          }
          _tmpVideoPreferences.setUrl(_tmpUrl_1);
          final DecoderType _tmpCodec;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfCodec)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfCodec);
          }
          _tmpCodec = Converters.toDecoderType(_tmp_4);
          _tmpVideoPreferences.setCodec(_tmpCodec);
          final DecoderType _tmpChromecastCodec;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfChromecastCodec);
          }
          _tmpChromecastCodec = Converters.toDecoderType(_tmp_5);
          _tmpVideoPreferences.setChromecastCodec(_tmpChromecastCodec);
          final AspectRatio _tmpAspectRatio;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfAspectRatio);
          }
          _tmpAspectRatio = Converters.toAspectRatio(_tmp_6);
          _tmpVideoPreferences.setAspectRatio(_tmpAspectRatio);
          final int _tmpScale;
          // scale is a primitive int, so a NULL scale becomes 0.
          _tmpScale = _cursor.getInt(_cursorIndexOfScale);
          _tmpVideoPreferences.setScale(_tmpScale);
          final Integer _tmpAudioTrack;
          if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
            _tmpAudioTrack = null;
          } else {
            _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
          }
          _tmpVideoPreferences.setAudioTrack(_tmpAudioTrack);
          final Integer _tmpSubtitlesTrack;
          if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
            _tmpSubtitlesTrack = null;
          } else {
            _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
          }
          _tmpVideoPreferences.setSubtitlesTrack(_tmpSubtitlesTrack);
        }  else  {
          _tmpVideoPreferences = null;
        }
        final FavoriteReference _tmpFavoriteReference;
        // Without a matching favorite_references row, all three columns are NULL and the reference
        // is null. Otherwise a NULL playlist or favorite id reads as 0.
        if (!(_cursor.isNull(_cursorIndexOfChannelUrl_1) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
          final String _tmpChannelUrl_1;
          if (_cursor.isNull(_cursorIndexOfChannelUrl_1)) {
            _tmpChannelUrl_1 = null;
          } else {
            _tmpChannelUrl_1 = _cursor.getString(_cursorIndexOfChannelUrl_1);
          }
          final long _tmpPlaylistId_1;
          _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
          final long _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
          _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl_1,_tmpFavoriteId);
        }  else  {
          _tmpFavoriteReference = null;
        }
        // The logo passed here is the preference logo_uri when set, else the channel's own logo.
        // The raw channels.logo stays on the Channel itself.
        _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpPreference,_tmpVideoPreferences,_tmpLogo,_tmpFavoriteReference);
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
  public final List<FavoriteReference> getFavoriteReferences(final long playlistId) {
    // SELECT * ties the column lookups below to the table's current column names.
    final String _sql = "SELECT * FROM favorite_references WHERE playlist_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_id");
      // The list is sized to the row count, so an unknown playlist gives an empty list, never
      // null.
      final List<FavoriteReference> _result = new ArrayList<FavoriteReference>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FavoriteReference _item;
        final long _tmpPlaylistId;
        // playlist_id and favorite_id are read as primitives, so NULLs would become 0. channel_url
        // alone keeps its null.
        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
        final String _tmpChannelUrl;
        if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
          _tmpChannelUrl = null;
        } else {
          _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
        }
        final long _tmpFavoriteId;
        _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
        _item = new FavoriteReference(_tmpPlaylistId,_tmpChannelUrl,_tmpFavoriteId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


    /**
     * Returns the details of the lowest-numbered channel above number in the playlist that passes
     * the category and favorite filters. Returns null if no channel follows.
     */
    public final ChannelDetails findNextChannel2(final long playlistId, final int number,
            final String category, final boolean favorite) {
        // Each filter is written so that it can be switched off by its own argument. A null
        // category matches through "? IS NULL", so channels with no category are kept. A false
        // favorite matches through "?=0", so it means "any channel", not "only non-favorites".
        // When favorite is true, a channel with no favorites row has a NULL favorite and is
        // dropped. GROUP BY collapses the extra rows that the joins produce for a channel, for
        // example one per category. HAVING keeps only numbers strictly greater than the given one,
        // so number 5 returns channel 6 or later, never 5 itself.
        final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) GROUP BY channels._id HAVING channels.number > ? ORDER BY channels.number LIMIT 1";
        // The count 6 must equal the number of placeholders in the query. Category and favorite
        // each take two slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        _argIndex = 3;
        // The category is bound a second time for the "? IS NULL" test. Both slots must receive
        // the same value, or the filter no longer switches off on null.
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        _argIndex = 4;
        // The same 0 or 1 value fills both favorite slots, for "favorite=?" and for "?=0".
        final int _tmp = favorite ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 5;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 6;
        _statement.bindLong(_argIndex, number);
        __db.assertNotSuspendingTransaction();
        // Runs the query with no cursor copy and no cancellation signal. The cursor must be closed
        // in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Every alias requested here must appear in the query text. If a column in the SELECT
            // is renamed without updating this list, getColumnIndexOrThrow throws at runtime.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
            final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
            final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
            final int _cursorIndexOfTimeShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
            final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
            final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
            final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
            final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
            final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
            final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
            final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
            final int _cursorIndexOfLogo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
            // favorite comes from the URL-matched preference row. parental_control and sort_id
            // come from the name-matched row. The two can describe different preference entries.
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfParentalControl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
            final int _cursorIndexOfUrl_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
            final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
            final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
            final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
            final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
            final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
            final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
            final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
            final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
            final ChannelDetails _result;
            // LIMIT 1 allows at most one row. An empty cursor means no channel follows the number,
            // and the method returns null.
            if(_cursor.moveToFirst()) {
                final String _tmpLogo;
                // channel_logo takes the logo_uri from the name-matched preference when it exists
                // and falls back to channels.logo otherwise.
                if (_cursor.isNull(_cursorIndexOfLogo_1)) {
                    _tmpLogo = null;
                } else {
                    _tmpLogo = _cursor.getString(_cursorIndexOfLogo_1);
                }
                final CatchupSettings _tmpCatchupSettings;
                // Catchup settings stay null only when all three columns are NULL. If any one is
                // set, the object is built and catchup_days is read without a null check.
                if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
                    final StreamType _tmpCatchupType;
                    final Integer _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfCatchupType)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfCatchupType);
                    }
                    _tmpCatchupType = Converters.toCatchupType(_tmp_1);
                    final String _tmpCatchupTemplate;
                    if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                        _tmpCatchupTemplate = null;
                    } else {
                        _tmpCatchupTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
                    }
                    final int _tmpCatchupDays;
                    _tmpCatchupDays = _cursor.getInt(_cursorIndexOfCatchupDays);
                    _tmpCatchupSettings = new CatchupSettings(_tmpCatchupType, _tmpCatchupTemplate, _tmpCatchupDays);
                } else {
                    _tmpCatchupSettings = null;
                }
                final Channel _tmpChannel;
                _tmpChannel = new Channel();
                final Long _tmp_2;
                // The channel id is kept as a nullable Long and is not read as a primitive.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfId);
                }
                _tmpChannel.setId(_tmp_2);
                final long _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                _tmpChannel.setPlaylistId(_tmpPlaylistId);
                final int _tmpNumber;
                _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                _tmpChannel.setNumber(_tmpNumber);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _tmpChannel.setUrl(_tmpUrl);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpChannel.setName(_tmpName);
                final String _tmpNormalizedName;
                if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
                    _tmpNormalizedName = null;
                } else {
                    _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
                }
                _tmpChannel.setNormalizedName(_tmpNormalizedName);
                final String _tmpTvgId;
                if (_cursor.isNull(_cursorIndexOfTvgId)) {
                    _tmpTvgId = null;
                } else {
                    _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
                }
                _tmpChannel.setTvgId(_tmpTvgId);
                final String _tmpTvgName;
                if (_cursor.isNull(_cursorIndexOfTvgName)) {
                    _tmpTvgName = null;
                } else {
                    _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
                }
                _tmpChannel.setTvgName(_tmpTvgName);
                final int _tmpTimeShift;
                _tmpTimeShift = _cursor.getInt(_cursorIndexOfTimeShift);
                _tmpChannel.setTimeShift(_tmpTimeShift);
                final String _tmpLogo_1;
                if (_cursor.isNull(_cursorIndexOfLogo)) {
                    _tmpLogo_1 = null;
                } else {
                    _tmpLogo_1 = _cursor.getString(_cursorIndexOfLogo);
                }
                _tmpChannel.setLogo(_tmpLogo_1);
                final String _tmpHttpUserAgent;
                if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
                    _tmpHttpUserAgent = null;
                } else {
                    _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
                }
                _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
                _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
                final ChannelPreference _tmpPreference;
                // channel_name and channel_url are aliases of columns from channels, not from a
                // preference table. So a ChannelPreference is built whenever the channel has a
                // name or URL, even if no preference row matched. In that case favorite and
                // parental_control read as false and sort_id as null.
                if (!(_cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId))) {
                    final String _tmpName_1;
                    if (_cursor.isNull(_cursorIndexOfName_1)) {
                        _tmpName_1 = null;
                    } else {
                        _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
                    }
                    final String _tmpUrl_1;
                    if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                        _tmpUrl_1 = null;
                    } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                    }
                    final boolean _tmpFavorite;
                    final int _tmp_3;
                    // A NULL favorite or parental_control reads as 0 and so becomes false.
                    _tmp_3 = _cursor.getInt(_cursorIndexOfFavorite);
                    _tmpFavorite = _tmp_3 != 0;
                    final boolean _tmpParentalControl;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfParentalControl_1);
                    _tmpParentalControl = _tmp_4 != 0;
                    final Integer _tmpSortId;
                    if (_cursor.isNull(_cursorIndexOfSortId)) {
                        _tmpSortId = null;
                    } else {
                        _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    }
                    _tmpPreference = new ChannelPreference(_tmpName_1,_tmpUrl_1,_tmpFavorite,_tmpParentalControl,_tmpSortId);
                } else {
                    _tmpPreference = null;
                }
                final Category _tmpCategory;
                // Category stays null only when the LEFT JOIN found no category, which makes all
                // three category columns NULL.
                if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl))) {
                    _tmpCategory = new Category();
                    final Long _tmp_5;
                    if (_cursor.isNull(_cursorIndexOfId_1)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _cursor.getLong(_cursorIndexOfId_1);
                    }
                    _tmpCategory.setId(_tmp_5);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _tmpCategory.setTitle(_tmpTitle);
                    final boolean _tmpParentalControl_1;
                    final int _tmp_6;
                    // A NULL category_parental_control reads as 0, meaning no parental control.
                    _tmp_6 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpParentalControl_1 = _tmp_6 != 0;
                    _tmpCategory.setParentalControl(_tmpParentalControl_1);
                } else {
                    _tmpCategory = null;
                }
                final VideoPreferences _tmpVideoPreference;
                // A VideoPreferences is built only if at least one of the URL-matched video columns
                // is non-null. scale is read without a null check.
                if (!(_cursor.isNull(_cursorIndexOfUrl_2) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
                    _tmpVideoPreference = new VideoPreferences();
                    final String _tmpUrl_2;
                    if (_cursor.isNull(_cursorIndexOfUrl_2)) {
                        _tmpUrl_2 = null;
                    } else {
                        _tmpUrl_2 = _cursor.getString(_cursorIndexOfUrl_2);
                    }
                    _tmpVideoPreference.setUrl(_tmpUrl_2);
                    final Integer _tmp_7;
                    if (_cursor.isNull(_cursorIndexOfCodec)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getInt(_cursorIndexOfCodec);
                    }
                    // Codec, chromecast codec and aspect ratio are stored as integers and mapped
                    // through Converters. A NULL column passes null to the converter.
                    _tmpVideoPreference.setCodec(Converters.toDecoderType(_tmp_7));
                    final Integer _tmp_8;
                    if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = _cursor.getInt(_cursorIndexOfChromecastCodec);
                    }
                    _tmpVideoPreference.setChromecastCodec(Converters.toDecoderType(_tmp_8));
                    final Integer _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _cursor.getInt(_cursorIndexOfAspectRatio);
                    }
                    _tmpVideoPreference.setAspectRatio(Converters.toAspectRatio(_tmp_9));
                    final int _tmpScale;
                    _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                    _tmpVideoPreference.setScale(_tmpScale);
                    final Integer _tmpAudioTrack;
                    if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
                        _tmpAudioTrack = null;
                    } else {
                        _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
                    }
                    _tmpVideoPreference.setAudioTrack(_tmpAudioTrack);
                    final Integer _tmpSubtitlesTrack;
                    if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
                        _tmpSubtitlesTrack = null;
                    } else {
                        _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
                    }
                    _tmpVideoPreference.setSubtitlesTrack(_tmpSubtitlesTrack);
                } else {
                    _tmpVideoPreference = null;
                }
                final FavoriteReference _tmpReference;
                // The favorite reference joins on both URL and playlist, so a reference from
                // another playlist with the same URL does not attach.
                if (!(_cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
                    final String _tmpChannelUrl;
                    if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                        _tmpChannelUrl = null;
                    } else {
                        _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
                    }
                    final long _tmpPlaylistId_1;
                    // Playlist id and favorite id are read as primitives. They are read only when
                    // at least one of the three reference columns is non-null.
                    _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
                    final long _tmpFavoriteId;
                    _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                    _tmpReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl,_tmpFavoriteId);
                } else {
                    _tmpReference = null;
                }
                // ChannelDetails carries the resolved logo separately from Channel.logo, which
                // keeps the raw playlist value.
                _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpPreference,_tmpVideoPreference,_tmpLogo,_tmpReference);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and returning the statement to the pool happen even when reading
            // a column throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final void moveChannelsToPlaylist(final long playlist, final long playlistTo) {
        // Room rejects this call when made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The shared statement is compiled once and reused. It is acquired per call and must be
        // released in the finally block so later callers can take it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMoveChannelsToPlaylist.acquire();
        int _argIndex = 1;
        // Parameter order matters here. The target playlist goes in the first placeholder and the
        // source playlist in the second.
        _stmt.bindLong(_argIndex, playlistTo);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, playlist);
        // The update runs inside a transaction that is marked successful only after
        // executeUpdateDelete returns. An exception skips the mark, so endTransaction rolls the
        // change back.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfMoveChannelsToPlaylist.release(_stmt);
        }
    }

  @Override
  public final void updateChannelLogo(final long channelId, final String logo) {
    __db.assertNotSuspendingTransaction();
    // Placeholder 1 is the logo and placeholder 2 the channel id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChannelLogo.acquire();
    if (logo == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, logo);
    }
    _stmt.bindLong(2, channelId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChannelLogo.release(_stmt);
    }
  }

  @Override
  public final void deleteChannelsNotIn(final long playlistId, final Collection<Long> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM channels WHERE playlist_id=? AND _id NOT IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    _stmt.bindLong(1, playlistId);
    int _argIndex = 2;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

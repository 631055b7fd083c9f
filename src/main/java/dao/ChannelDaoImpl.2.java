package dao;

import android.content.Context;
import android.database.Cursor;
import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * Room-style DAO. Every read acquires a pooled RoomSQLiteQuery and releases it in finally after
 * the cursor is closed, so an exception while reading still returns the statement to the pool.
 */
public final class ChannelDaoImpl implements ChannelDao {
  private final RoomDatabase __db;

  /**
   * Room adapter that writes a Channel row by its primary key inside updateChannel's transaction.
   */
  private final EntityDeletionOrUpdateAdapter<Channel> __updateAdapterOfChannel;

  /**
   * Shared statements are compiled once and reused; acquire and release must always be paired.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearCategories;

  private final SharedSQLiteStatement __preparedStmtOfClearFavorites;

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
    ChannelPreferences _tmpChannelPreferences;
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
          _tmpType = Converters.toStreamType(_tmp_1);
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
        _tmpChannel.setTvgShift(_tmpTvgShift);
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
          _tmpChannelPreferences = new ChannelPreferences(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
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
          _tmpVideoPreferences.setCodec(Converters.toVideoCodec(_tmp_5));
          _tmpVideoPreferences.setChromecastCodec(Converters.toVideoCodec(_cursor.isNull(_cursorIndexOfChromecastCodec) ? null : _cursor.getInt(_cursorIndexOfChromecastCodec)));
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

    final String groupName = page.getGroupName();
    final boolean categories = page.hasCategories();

    // When no channel matches the given number, fall back to a lookup without it
    ChannelDetails channelItem;
    // Both branches use the same two steps and differ only in which lookup pair they call. The
    // group name and category flag come from the same page in both steps.
    if (matchFavoritesByName) {
      channelItem = findPreviousChannel(playlistId, id, groupName, categories);
      if(channelItem == null) {
        channelItem = findChannel(playlistId, page.getGroupName(), page.hasCategories());
      }
    } else {
      channelItem = findPreviousChannel2(playlistId, id, groupName, categories);
      if(channelItem == null) {
        channelItem = findChannel2(playlistId, page.getGroupName(), page.hasCategories());
      }
    }
    return channelItem;
  }

  @Override
  public void clearChannelFavorite(final long playlistId, final String channelUrl) {
    __db.assertNotSuspendingTransaction();
    // Parameter 1 is the url, bound as SQL NULL when null, and parameter 2 is the playlist id; the
    // order must match the placeholders of the shared statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCategories.acquire();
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
      __preparedStmtOfClearCategories.release(_stmt);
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
    if (page.isUncategorized()) {
      // Uncategorized pages do not pass the page's group name or category flag; only the playlist,
      // group title, favorites order and sort mode reach the query.
      result = hasPlaylists
          ? getUncategorizedChannelsPagingSource(playlistId, groupTitle, favoritesFirst, sortMode.getValue())
          : loadChannelsPaged(playlistId, groupTitle, favoritesFirst, sortMode.getValue());
    } else {
      result = hasPlaylists
          ? getChannelsPagingSource(playlistId, page.getGroupName(),
              page.hasCategories(), groupTitle, favoritesFirst, sortMode.getValue())
          : pagedChannels(playlistId, page.getGroupName(),
              page.hasCategories(), groupTitle, favoritesFirst, sortMode.getValue());
    }
    return result;
  }

  @Override
  public void updateChannelPreferenceLogo(final long playlistId,
                                          final String imageUri) {
    __db.assertNotSuspendingTransaction();
    // Same pattern as the statement above: parameter 1 is the image uri or SQL NULL, parameter 2
    // the playlist id, run in its own transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFavorites.acquire();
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
      __preparedStmtOfClearFavorites.release(_stmt);
    }
  }
}

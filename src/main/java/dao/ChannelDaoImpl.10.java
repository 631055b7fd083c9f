package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

/*
 * Room implementation of ChannelDao: channel lookup by playlist and category, the favorite and
 * parental-control observers, the channel logo listing and the channel count.
 */
public final class ChannelDaoImpl implements ChannelDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<ChannelPreference> __insertionAdapterOfChannelPreference;
  private final EntityInsertionAdapter<Channel> __insertionAdapterOfChannel;
  /**
   * Shared statements are compiled once and reused. Each use must acquire one and give it back
   * with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearChannelLogoUris;
  private final SharedSQLiteStatement __preparedStmtOfDelete;
  private final SharedSQLiteStatement __preparedStmtOfUpdate;
  private final SharedSQLiteStatement __preparedStmtOfReset;
  private final SharedSQLiteStatement __preparedStmtOfRemove;
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Returns the first channel of the playlist by number, optionally limited to one category title
   * and to favorites, with its category, preferences, video settings, logo and favorite reference.
   * Returns null when nothing matches.
   */
  public ChannelDetails findFirstChannel(final long playlistId, final String categoryTitle,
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
        _tmpChannel.setCatchupSettings(_tmpCatchup);
        final ChannelPreferences _tmpChannelPreferences;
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
          _tmpChannelPreferences = new ChannelPreferences(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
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
        final VideoPreference _tmpVideoPreferences;
        // Video preferences stay null when no video_preferences row matched the channel URL.
        if (_cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfVideoCodec) && _cursor.isNull(_cursorIndexOfVideoChromecastCodec) && _cursor.isNull(_cursorIndexOfVideoAspectRatio) && _cursor.isNull(_cursorIndexOfVideoScale) && _cursor.isNull(_cursorIndexOfVideoAudioTrack) && _cursor.isNull(_cursorIndexOfVideoSubtitlesTrack)) {
          _tmpVideoPreferences = null;
        } else {
          _tmpVideoPreferences = new VideoPreference();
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
          _tmpVideoPreferences.setCodec(Converters.toBStatus(_tmp_4));
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfVideoChromecastCodec)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfVideoChromecastCodec);
          }
          _tmpVideoPreferences.setChromecastCodec(Converters.toBStatus(_tmp_5));
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfVideoAspectRatio)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfVideoAspectRatio);
          }
          _tmpVideoPreferences.setAspectRatio(Converters.toAStatus(_tmp_6));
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
  public long insertChannelPreference(final ChannelPreference channelPreference) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfChannelPreference.insertAndReturnId(channelPreference);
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
}

package dao;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * Room-backed ChannelDao. Each query row is mapped into one ChannelDetails, and the joined parts
 * are left null when their columns are all NULL.
 */
public final class ChannelDaoImpl implements ChannelDao {
  private final RoomDatabase database;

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
    database.assertNotSuspendingTransaction();
    // The cursor is not copied and has no cancellation signal, so it must be closed in the finally
    // block below.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
          _tmpType = ru.bellevio.android.iptv.common.data.Converters.toStreamType(_tmp);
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
        _tmpChannel.setTvgShift(_tmpTvgShift);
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
        final VideoPreference _tmpVideoPreferences;
        // VideoPreference is built if any of the seven video_* columns is non-NULL, that is, when
        // a video_preferences row matched the URL case-insensitively.
        if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
          _tmpVideoPreferences = new VideoPreference();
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
          _tmpVideoPreferences.setVideoCodec(ru.bellevio.android.iptv.common.data.Converters.toVideoCodec(_tmp_6));
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfChromecastCodec);
          }
          _tmpVideoPreferences.setChromecastCodec(ru.bellevio.android.iptv.common.data.Converters.toVideoCodec(_tmp_7));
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

}

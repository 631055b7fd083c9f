package app.channel.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

public final class ChannelDaoImpl implements ChannelDao {
  private final RoomDatabase __db;

  // Finds the channel with the given number in a playlist, together with its category,
  // preferences, video preferences and favorite reference; null when there is none.
  @Override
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
          _tmpVideoPreferences.setCodec(Converters.toVideoCodec(_tmp_6));
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfChromecastCodec);
          }
          _tmpVideoPreferences.setChromecastCodec(Converters.toVideoCodec(_tmp_7));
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
}

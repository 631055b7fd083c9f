package dao;

import static androidx.room.util.CursorUtil.getColumnIndexOrThrow;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

/**
 * Reads a channel together with its category, preferences, video settings and favorite reference
 * in one joined query, and maps it into ChannelDetails.
 */
public final class ChannelDaoImpl implements ChannelDao {
  private final RoomDatabase __db;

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
          _tmpType = Converters.toStreamType(_tmp);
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
          _tmpVideoPreferencePointer.setCodec(Converters.toCodec(_tmp_4));
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfVideoPointerChromecastCodec)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfVideoPointerChromecastCodec);
          }
          _tmpVideoPreferencePointer.setChromecastCodec(Converters.toCodec(_tmp_5));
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

}

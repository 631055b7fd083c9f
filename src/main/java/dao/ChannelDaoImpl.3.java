package dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

/**
 * Room DAO implementation that reads one channel together with its category, per-channel
 * preferences, video preference and favorite reference, all from a single joined query.
 */
public final class ChannelDaoImpl implements ChannelDao {
  private final RoomDatabase __db;

  @Override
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
        _tmpChannel.setTvgShiftInMinutes(_tmpTvgShiftInMinutes);
        final String _tmpLogoUri;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogoUri = null;
        } else {
          _tmpLogoUri = _cursor.getString(_cursorIndexOfLogo);
        }
        _tmpChannel.setLogoUri(_tmpLogoUri);
        final String _tmpUserAgentKey;
        if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
          _tmpUserAgentKey = null;
        } else {
          _tmpUserAgentKey = _cursor.getString(_cursorIndexOfHttpUserAgent);
        }
        _tmpChannel.setUserAgentKey(_tmpUserAgentKey);
        _tmpChannel.setCatchupSettings(_tmpSettings);
        final ChannelPreferences _tmpChannelPreferences;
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
          _tmpChannelPreferences = new ChannelPreferences(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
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
        final VideoPreference _tmpVideoPreference;
        // This stays null when no video_preferences row matched the channel url.
        if ((_cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfVideoCodec) && _cursor.isNull(_cursorIndexOfVideoChromecastCodec) && _cursor.isNull(_cursorIndexOfVideoAspectRatio) && _cursor.isNull(_cursorIndexOfVideoScale) && _cursor.isNull(_cursorIndexOfVideoAudioTrack) && _cursor.isNull(_cursorIndexOfVideoSubtitlesTrack))) {
          _tmpVideoPreference = null;
        } else {
          _tmpVideoPreference = new VideoPreference();
          final String _tmpUrl_1;
          if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
            _tmpUrl_1 = null;
          } else {
            _tmpUrl_1 = _cursor.getString(_cursorIndexOfVideoUrl);
          }
          _tmpVideoPreference.setUrl(_tmpUrl_1);
          final Codec _tmpCodec;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfVideoCodec)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfVideoCodec);
          }
          _tmpCodec = Converters.toCodec(_tmp_4);
          _tmpVideoPreference.setCodec(_tmpCodec);
          final Codec _tmpChromecastCodec;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfVideoChromecastCodec)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfVideoChromecastCodec);
          }
          _tmpChromecastCodec = Converters.toCodec(_tmp_5);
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
}

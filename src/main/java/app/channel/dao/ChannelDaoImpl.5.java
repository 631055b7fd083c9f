package app.channel.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

public final class ChannelDaoImpl implements ChannelDao {
  private final RoomDatabase __db;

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
          final BStatus _tmpCodec;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfCodec)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfCodec);
          }
          _tmpCodec = Converters.toBStatus(_tmp_4);
          _tmpVideoPreferences.setCodec(_tmpCodec);
          final BStatus _tmpChromecastCodec;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfChromecastCodec);
          }
          _tmpChromecastCodec = Converters.toBStatus(_tmp_5);
          _tmpVideoPreferences.setChromecastCodec(_tmpChromecastCodec);
          final AStatus _tmpAspectRatio;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfAspectRatio);
          }
          _tmpAspectRatio = Converters.toAStatus(_tmp_6);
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
}

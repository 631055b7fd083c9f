package i5;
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

/**
 * Room DAO that maps joined channel, category, preference, video and favorite rows into detail
 * objects. Every query runs on the calling thread and blocks until the cursor is read.
 */
public final class ChannelDaoImpl implements ChannelDao {

  /**
   * Database that both queries run against and that checks the calling thread's transaction state.
   */
  private final RoomDatabase __db;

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
          _tmpType = Converters.toStreamType(_tmp);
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
        final ChannelPreferences _tmpChannelPreferences;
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
          _tmpChannelPreferences = new ChannelPreferences(_tmpName_1,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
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
        // VideoPreference is attached.
        final VideoPreference _tmpVideoPreference;
        if (!(_cursor.isNull(_cursorIndexOfUrl_2) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
          _tmpVideoPreference = new VideoPreference();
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
          _tmpVideoPreference.setCodec(Converters.toCodec(_tmp_4));
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfChromecastCodec);
          }
          _tmpVideoPreference.setChromecastCodec(Converters.toCodec(_tmp_5));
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
  public final List<ChannelPreferences> getAllChannelPreferences() {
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
      final List<ChannelPreferences> _result = new ArrayList<ChannelPreferences>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChannelPreferences _item;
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
        _item = new ChannelPreferences(_tmpName,_tmpUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}

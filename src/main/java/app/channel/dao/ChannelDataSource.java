/*
 * Maps each page of a joined channel query into ChannelDetails objects for Room's limit/offset
 * paging. The base class runs the query for the requested range and hands the resulting cursor to
 * convertRows. That method resolves every column index once, then walks the rows and builds a
 * Channel (with its catchup settings), a channel preference, a category, video preferences, a
 * favorite reference and a separate logo string for each row. Each nested object stays null only
 * when all of its own columns are SQL NULL in that row. Otherwise, absent numeric columns read as
 * 0 or false.
 */
package app.channel.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

/**
 * Package-private paging source with ChannelDetails as its element type; all it adds to
 * LimitOffsetDataSource is the row-to-object mapping.
 */
final class ChannelDataSource extends LimitOffsetDataSource<app.channel.dao.ChannelDetails> {
  /**
   * The tables are the ones the base class watches to invalidate this source when they change. The
   * first false keeps page loads outside a transaction, and the second leaves observer
   * registration to the base class rather than doing it in the constructor.
   */
  ChannelDataSource(RoomDatabase db, RoomSQLiteQuery sourceQuery, String... tables) {
    super(db, sourceQuery, false, false, tables);
  }

  /**
   * Called by the base class with the cursor for one page, producing one ChannelDetails per row in
   * cursor order. Rows are read forward with moveToNext, so the cursor must sit before the first
   * row to be mapped.
   */
  @Override
  protected final List<app.channel.dao.ChannelDetails> convertRows(Cursor cursor) {
    // Indexes are looked up by column label once, before the loop. getColumnIndexOrThrow throws
    // IllegalArgumentException if the query's projection lacks any of these names, so renaming a
    // column or alias in the query requires a matching change here.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
    final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(cursor, "normalized_name");
    final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_id");
    final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_name");
    final int _cursorIndexOfTimeShift = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_shift");
    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(cursor, "logo");
    final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(cursor, "http_user_agent");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_type");
    final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
    final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
    final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(cursor, "channel_name");
    final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(cursor, "channel_url");
    final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(cursor, "channel_logo");
    // Category columns carry a category_ prefix, so the category's own _id arrives as category__id
    // with a double underscore.
    final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "category__id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "category_title");
    final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(cursor, "category_parental_control");
    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
    final int _cursorIndexOfParentalControl_1 = CursorUtil.getColumnIndexOrThrow(cursor, "parental_control");
    final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(cursor, "sort_id");
    final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "video_url");
    final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(cursor, "video_codec");
    final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(cursor, "video_chromecast_codec");
    final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(cursor, "video_aspect_ratio");
    final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(cursor, "video_scale");
    final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(cursor, "video_audio_track");
    final int _cursorIndexOfSubtitles = CursorUtil.getColumnIndexOrThrow(cursor, "video_subtitles_track");
    // The favorite_ref_ prefix keeps these three columns apart from the channel's own url,
    // playlist_id and _id.
    final int _cursorIndexOfChannelUrl_1 = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_channel_url");
    final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_playlist_id");
    final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_favorite_id");
    // Presized to the page's row count so the list does not grow while being filled.
    final List<app.channel.dao.ChannelDetails> _result = new ArrayList<app.channel.dao.ChannelDetails>(cursor.getCount());
    while(cursor.moveToNext()) {
      // The joined channel_logo value is not stored on Channel; it goes straight into the
      // ChannelDetails constructor.
      final String _tmpChannelLogo;
      if (cursor.isNull(_cursorIndexOfChannelLogo)) {
        _tmpChannelLogo = null;
      } else {
        _tmpChannelLogo = cursor.getString(_cursorIndexOfChannelLogo);
      }
      final CatchupSettings _tmpCatchupSettings;
      // Catchup settings are null only when type, template and days are all NULL; one non-null
      // value among them is enough to build the object.
      if(cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfSource) && cursor.isNull(_cursorIndexOfDays)) {
        _tmpCatchupSettings = null;
      }
      else {
        final StreamType _tmp;
        // The type is boxed before conversion, so Converters.toCatchupType receives null for a
        // NULL column rather than 0.
        _tmp = Converters.toCatchupType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getInt(_cursorIndexOfType));
        final String _tmp_1;
        if (cursor.isNull(_cursorIndexOfSource)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = cursor.getString(_cursorIndexOfSource);
        }
        final int _tmp_2;
        // getInt turns a NULL days value into 0. For example, type 1 with template and days NULL
        // yields CatchupSettings(toCatchupType(1), null, 0).
        _tmp_2 = cursor.getInt(_cursorIndexOfDays);
        _tmpCatchupSettings = new CatchupSettings(_tmp, _tmp_1, _tmp_2);
      }
      final Channel _tmpChannel;
      _tmpChannel = new Channel();
      final Long _tmpId;
      // A NULL _id stays null instead of reading as 0.
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getLong(_cursorIndexOfId);
      }
      _tmpChannel.setId(_tmpId);
      final long _tmpPlaylistId;
      // playlist_id, number and tvg_shift fill primitive fields, so a NULL in any of them arrives
      // as 0.
      _tmpPlaylistId = cursor.getLong(_cursorIndexOfPlaylistId);
      _tmpChannel.setPlaylistId(_tmpPlaylistId);
      final int _tmpNumber;
      _tmpNumber = cursor.getInt(_cursorIndexOfNumber);
      _tmpChannel.setNumber(_tmpNumber);
      final String _tmpUrl;
      if (cursor.isNull(_cursorIndexOfUrl)) {
        _tmpUrl = null;
      } else {
        _tmpUrl = cursor.getString(_cursorIndexOfUrl);
      }
      _tmpChannel.setUrl(_tmpUrl);
      final String _tmpName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _tmpChannel.setName(_tmpName);
      final String _tmpNormalizedName;
      if (cursor.isNull(_cursorIndexOfNormalizedName)) {
        _tmpNormalizedName = null;
      } else {
        _tmpNormalizedName = cursor.getString(_cursorIndexOfNormalizedName);
      }
      _tmpChannel.setNormalizedName(_tmpNormalizedName);
      final String _tmpTvgId;
      if (cursor.isNull(_cursorIndexOfTvgId)) {
        _tmpTvgId = null;
      } else {
        _tmpTvgId = cursor.getString(_cursorIndexOfTvgId);
      }
      _tmpChannel.setTvgId(_tmpTvgId);
      final String _tmpTvgName;
      if (cursor.isNull(_cursorIndexOfTvgName)) {
        _tmpTvgName = null;
      } else {
        _tmpTvgName = cursor.getString(_cursorIndexOfTvgName);
      }
      _tmpChannel.setTvgName(_tmpTvgName);
      final int _tmpTimeShift;
      _tmpTimeShift = cursor.getInt(_cursorIndexOfTimeShift);
      _tmpChannel.setTimeShift(_tmpTimeShift);
      final String _tmpLogo;
      if (cursor.isNull(_cursorIndexOfLogo)) {
        _tmpLogo = null;
      } else {
        _tmpLogo = cursor.getString(_cursorIndexOfLogo);
      }
      _tmpChannel.setLogo(_tmpLogo);
      final String _tmpHttpUserAgent;
      if (cursor.isNull(_cursorIndexOfHttpUserAgent)) {
        _tmpHttpUserAgent = null;
      } else {
        _tmpHttpUserAgent = cursor.getString(_cursorIndexOfHttpUserAgent);
      }
      _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
      // The catchup settings built at the top of the row are attached here, after the plain
      // fields.
      _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
      final ChannelPreference _tmpChannelPreference;
      // The preference is absent only if all five of its columns are NULL; channel_logo is not
      // part of this test.
      if (cursor.isNull(_cursorIndexOfChannelName) && cursor.isNull(_cursorIndexOfChannelUrl) && cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfParentalControl_1) && cursor.isNull(_cursorIndexOfSortId)) {
        _tmpChannelPreference = null;
      } else {
        final String _tmpChannelName;
        if (cursor.isNull(_cursorIndexOfChannelName)) {
          _tmpChannelName = null;
        } else {
          _tmpChannelName = cursor.getString(_cursorIndexOfChannelName);
        }
        final String _tmpChannelUrl;
        if (cursor.isNull(_cursorIndexOfChannelUrl)) {
          _tmpChannelUrl = null;
        } else {
          _tmpChannelUrl = cursor.getString(_cursorIndexOfChannelUrl);
        }
        final boolean _tmpFavorite;
        final int _tmp_3;
        // Stored integers become booleans: 0 gives false and any other value gives true. A NULL
        // reads as 0 and therefore also gives false.
        _tmp_3 = cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_3 != 0;
        final boolean _tmpIsParentalControl;
        final int _tmp_4;
        _tmp_4 = cursor.getInt(_cursorIndexOfParentalControl_1);
        _tmpIsParentalControl = _tmp_4 != 0;
        // Unlike the two flags, sort_id keeps NULL as null.
        final Integer _tmpSortId;
        if (cursor.isNull(_cursorIndexOfSortId)) {
          _tmpSortId = null;
        } else {
          _tmpSortId = cursor.getInt(_cursorIndexOfSortId);
        }
        _tmpChannelPreference = new ChannelPreference(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpIsParentalControl,_tmpSortId);
      }
      final Category _tmpCategory;
      // A category is built when at least one of id, title or parental flag is non-null; a NULL
      // parental flag then becomes false.
      if (cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfTitle) && cursor.isNull(_cursorIndexOfParentalControl)) {
        _tmpCategory = null;
      } else {
        _tmpCategory = new Category();
        final Long _tmpId_1;
        if (cursor.isNull(_cursorIndexOfId_1)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = cursor.getLong(_cursorIndexOfId_1);
        }
        _tmpCategory.setId(_tmpId_1);
        final String _tmpTitle;
        if (cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = cursor.getString(_cursorIndexOfTitle);
        }
        _tmpCategory.setTitle(_tmpTitle);
        final boolean _tmpParentalControl;
        final int _tmp_5;
        _tmp_5 = cursor.getInt(_cursorIndexOfParentalControl);
        _tmpParentalControl = _tmp_5 != 0;
        _tmpCategory.setParentalControl(_tmpParentalControl);
      }
      final VideoPreferences _tmpVideoPreferences;
      // All seven video columns must be NULL for the video preferences to be left null.
      if (cursor.isNull(_cursorIndexOfVideoUrl) && cursor.isNull(_cursorIndexOfCodec) && cursor.isNull(_cursorIndexOfChromecastCodec) && cursor.isNull(_cursorIndexOfAspectRatio) && cursor.isNull(_cursorIndexOfScale) && cursor.isNull(_cursorIndexOfAudio) && cursor.isNull(_cursorIndexOfSubtitles)) {
        _tmpVideoPreferences = null;
      } else {
        _tmpVideoPreferences = new VideoPreferences();
        final String _tmpUrl_1;
        if (cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpUrl_1 = null;
        } else {
          _tmpUrl_1 = cursor.getString(_cursorIndexOfVideoUrl);
        }
        _tmpVideoPreferences.setUrl(_tmpUrl_1);
        // Codec, Chromecast codec and aspect ratio reach their converters as boxed integers, so a
        // NULL column arrives there as null.
        _tmpVideoPreferences.setCodec(Converters.toDecoderType(cursor.isNull(_cursorIndexOfCodec) ? null : cursor.getInt(_cursorIndexOfCodec)));
        _tmpVideoPreferences.setChromecastCodec(Converters.toDecoderType(cursor.isNull(_cursorIndexOfChromecastCodec) ? null : cursor.getInt(_cursorIndexOfChromecastCodec)));
        _tmpVideoPreferences.setAspectRatio(Converters.toAspectRatio(cursor.isNull(_cursorIndexOfAspectRatio) ? null : cursor.getInt(_cursorIndexOfAspectRatio)));
        final int _tmpScale;
        // Scale is a primitive int, so NULL becomes 0 here, while the audio and subtitle tracks
        // below keep null.
        _tmpScale = cursor.getInt(_cursorIndexOfScale);
        _tmpVideoPreferences.setScale(_tmpScale);
        final Integer _tmpAudioTrack;
        if (cursor.isNull(_cursorIndexOfAudio)) {
          _tmpAudioTrack = null;
        } else {
          _tmpAudioTrack = cursor.getInt(_cursorIndexOfAudio);
        }
        _tmpVideoPreferences.setAudioTrack(_tmpAudioTrack);
        final Integer _tmpSubtitlesTrack;
        if (cursor.isNull(_cursorIndexOfSubtitles)) {
          _tmpSubtitlesTrack = null;
        } else {
          _tmpSubtitlesTrack = cursor.getInt(_cursorIndexOfSubtitles);
        }
        _tmpVideoPreferences.setSubtitlesTrack(_tmpSubtitlesTrack);
      }
      final FavoriteReference _tmpFavoriteReference;
      // The reference is built if any of its three columns is non-null; a NULL playlist id or
      // favorite id then reads as 0.
      if (cursor.isNull(_cursorIndexOfChannelUrl_1) && cursor.isNull(_cursorIndexOfPlaylistId_1) && cursor.isNull(_cursorIndexOfId_2)) {
        _tmpFavoriteReference = null;
      } else {
        final String _tmpChannelUrl_1;
        if (cursor.isNull(_cursorIndexOfChannelUrl_1)) {
          _tmpChannelUrl_1 = null;
        } else {
          _tmpChannelUrl_1 = cursor.getString(_cursorIndexOfChannelUrl_1);
        }
        final long _tmpPlaylistId_1;
        _tmpPlaylistId_1 = cursor.getLong(_cursorIndexOfPlaylistId_1);
        final long _tmpId_2;
        _tmpId_2 = cursor.getLong(_cursorIndexOfId_2);
        // The constructor takes playlist id first and URL second, the reverse of the order the
        // columns were read.
        _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl_1,_tmpId_2);
      }
      final app.channel.dao.ChannelDetails _item;
      // Arguments must follow the ChannelDetails constructor order: channel, category, preference,
      // video preferences, joined logo, favorite reference.
      _item = new app.channel.dao.ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreference,_tmpVideoPreferences,_tmpChannelLogo,_tmpFavoriteReference);
      _result.add(_item);
    }
    // An empty page yields an empty list, never null.
    return _result;
  }
}

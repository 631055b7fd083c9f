package dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

/**
 * Room-backed implementation of ChannelDao. Each query binds its arguments, reads columns by name,
 * and builds the model objects by hand.
 */
public final class ChannelDaoImpl implements ChannelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChannelPreferenceByUrl> __insertionAdapterOfChannelPreferenceByUrl;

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
        final ChannelPreferences _tmpChannelPreferenceByUrl;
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
          _tmpChannelPreferenceByUrl = new ChannelPreferences(_tmp_13,_tmp_14,_tmp_15,_tmp_17,_tmp_19);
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
        final VideoPreference _tmpVideoPreference;
        // The video preference is left null only when no preference row matched the URL.
        if (_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
          _tmpVideoPreference = null;
        } else {
          _tmpVideoPreference = new VideoPreference();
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
          _tmpVideoPreference.setCodec(Converters.toBStatus(_tmp_26));
          final Integer _tmp_28;
          if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
            _tmp_28 = null;
          } else {
            _tmp_28 = _cursor.getInt(_cursorIndexOfChromecastCodec);
          }
          _tmpVideoPreference.setChromecastCodec(Converters.toBStatus(_tmp_28));
          final Integer _tmp_30;
          if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
            _tmp_30 = null;
          } else {
            _tmp_30 = _cursor.getInt(_cursorIndexOfAspectRatio);
          }
          _tmpVideoPreference.setAspectRatio(Converters.toAStatus(_tmp_30));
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
}

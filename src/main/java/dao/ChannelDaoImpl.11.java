package dao;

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

    /**
     * Returns the channel of the playlist that follows number, honouring the optional category and
     * favorites filters, or null when no channel lies above number.
     */
    public final ChannelDetails findNextChannel(final long playlistId, final int number,
                                                final String categoryTitle, final boolean onlyFavorites) {
        // With onlyFavorites false, "?=0" admits every channel. With it true, only channels whose
        // preference row has favorite=1 pass, because a missing row gives NULL, and NULL=1 is
        // never true. A null categoryTitle makes "? IS NULL" true and drops the category filter. A
        // given title must match a joined category exactly, and the comparison is case-sensitive,
        // unlike the NOCASE name and URL joins. GROUP BY collapses the extra rows a channel gets
        // from several categories. HAVING, ORDER BY and LIMIT then pick the lowest number above
        // the given one, so with number 5 and channels 3, 7 and 9 the result is channel 7.
        final String _sql = "SELECT channels.*, " +
                "channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, " +
                "categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, " +
                "channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, " +
                "video_preferences.url as video_url," +
                "video_preferences.codec as video_codec," +
                "video_preferences.chromecast_codec as video_chromecast_codec," +
                "video_preferences.aspect_ratio as video_aspect_ratio," +
                "video_preferences.scale as video_scale," +
                "video_preferences.audio_track as video_audio_track," +
                "video_preferences.subtitles_track as video_subtitles_track, " +
                "favorite_references.channel_url as favorite_ref_channel_url, " +
                "favorite_references.playlist_id as favorite_ref_playlist_id, " +
                "favorite_references.favorite_id as favorite_ref_favorite_id " +
                "FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) " +
                "LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) " +
                "LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) " +
                "LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) " +
                "LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) " +
                "LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) " +
                "WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) " +
                "GROUP BY channels._id " +
                "HAVING channels.number > ? " +
                "ORDER BY channels.number " +
                "LIMIT 1";
        // The count of 6 must equal the number of "?" in the SQL, and each bind index follows
        // their order in the text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        // The category title fills two placeholders, "categories.title=?" and "? IS NULL", so it
        // is bound twice the same way.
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
        // The flag is stored as 1 or 0 and bound to both favorite placeholders, "favorite=?" and
        // "?=0".
        final int _tmp = onlyFavorites ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 5;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 6;
        // The last placeholder belongs to HAVING, so channels numbered exactly number are skipped.
        _statement.bindLong(_argIndex, number);
        // Room rejects this blocking query when it is made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws if the name is missing from the result. Every alias in the SELECT
            // must match the name used here.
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
            // favorite, parental_control and sort_id are found by their bare names. Any other
            // selected column with the same name could be read in their place.
            final int _cursorIndexOfChannelPreferencesFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfChannelPreferencesParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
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
            // LIMIT 1 leaves at most one row, and an empty result returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpChannelLogo;
                // channel_logo is the preference logo_uri when set, otherwise channels.logo, as
                // IFNULL in the SQL decides.
                if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
                    _tmpChannelLogo = null;
                } else {
                    _tmpChannelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
                }
                final CatchupSettings _tmpCatchupSettings;
                // Catchup settings stay null only when all three catchup columns are NULL. If any
                // one is set, the object is built from whatever the others hold.
                if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
                    final StreamType _tmpCatchupType;
                    // A NULL catchup type is passed to the converter as null rather than as a
                    // number.
                    _tmpCatchupType = Converters.toCatchupType(_cursor.isNull(_cursorIndexOfCatchupType) ? null : _cursor.getInt(_cursorIndexOfCatchupType));
                    final String _tmpCatchupTemplate;
                    if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                        _tmpCatchupTemplate = null;
                    } else {
                        _tmpCatchupTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
                    }
                    final int _tmpCatchupDays;
                    // catchup_days is read without a null check, unlike the type and template.
                    _tmpCatchupDays = _cursor.getInt(_cursorIndexOfCatchupDays);
                    _tmpCatchupSettings = new CatchupSettings(_tmpCatchupType, _tmpCatchupTemplate, _tmpCatchupDays);
                } else {
                    _tmpCatchupSettings = null;
                }
                final Channel _tmpChannel = new Channel();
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
                final ChannelPreferences _tmpChannelPreferences;
                // channel_name and channel_url are aliases of channels.name and channels.url. This
                // object is therefore built whenever the channel has a name or URL, even when no
                // channel_preferences row matched.
                if (!(_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfChannelPreferencesFavorite) && _cursor.isNull(_cursorIndexOfChannelPreferencesParentalControl) && _cursor.isNull(_cursorIndexOfSortId))) {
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
                    // favorite and parental_control are read without a null check, and any
                    // non-zero value counts as true.
                    _tmp_1 = _cursor.getInt(_cursorIndexOfChannelPreferencesFavorite);
                    _tmpFavorite = _tmp_1 != 0;
                    final boolean _tmpParentalControl;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfChannelPreferencesParentalControl);
                    _tmpParentalControl = _tmp_2 != 0;
                    final Integer _tmpSortId;
                    if (_cursor.isNull(_cursorIndexOfSortId)) {
                        _tmpSortId = null;
                    } else {
                        _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    }
                    _tmpChannelPreferences = new ChannelPreferences(_tmpChannelName,_tmpUrl_1,_tmpFavorite,_tmpParentalControl,_tmpSortId);
                } else {
                    _tmpChannelPreferences = null;
                }
                final Category _tmpCategory;
                // Category is null when the channel has no joined category. A title filter never
                // lets such a channel through.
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
                    _tmp_3 = _cursor.getInt(_cursorIndexOfCategoryParentalControl);
                    _tmpParentalControl_1 = _tmp_3 != 0;
                    _tmpCategory.setParentalControl(_tmpParentalControl_1);
                } else {
                    _tmpCategory = null;
                }
                final VideoPreference _tmpVideoPreference;
                // VideoPreference is null when no video_preferences row matches the channel URL,
                // compared case-insensitively.
                if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
                    _tmpVideoPreference = new VideoPreference();
                    final String _tmpUrl_2;
                    if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                        _tmpUrl_2 = null;
                    } else {
                        _tmpUrl_2 = _cursor.getString(_cursorIndexOfUrl_1);
                    }
                    _tmpVideoPreference.setUrl(_tmpUrl_2);
                    // Stored integers become codec and aspect ratio values through Converters, and
                    // NULL is passed on as null.
                    _tmpVideoPreference.setCodec(Converters.toCodec(_cursor.isNull(_cursorIndexOfCodec) ? null : _cursor.getInt(_cursorIndexOfCodec)));
                    _tmpVideoPreference.setChromecastCodec(Converters.toCodec(_cursor.isNull(_cursorIndexOfChromecastCodec) ? null : _cursor.getInt(_cursorIndexOfChromecastCodec)));
                    _tmpVideoPreference.setAspectRatio(Converters.toAspectRatio(_cursor.isNull(_cursorIndexOfAspectRatio) ? null : _cursor.getInt(_cursorIndexOfAspectRatio)));
                    final int _tmpScale;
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
                // FavoriteReference is null unless a row matches both the exact channel URL and
                // the playlist.
                if (!(_cursor.isNull(_cursorIndexOfChannelUrl_1) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
                    final String _tmpChannelUrl;
                    if (_cursor.isNull(_cursorIndexOfChannelUrl_1)) {
                        _tmpChannelUrl = null;
                    } else {
                        _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl_1);
                    }
                    final long _tmpPlaylistId_1;
                    // playlist_id and favorite_id are read as plain longs without a null check.
                    _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
                    final long _tmpFavoriteId;
                    _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                    _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl,_tmpFavoriteId);
                } else {
                    _tmpFavoriteReference = null;
                }
                // Argument order must follow the ChannelDetails constructor. Only the channel
                // itself is always present; any of the others may be null.
                _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreferences,_tmpVideoPreference,_tmpChannelLogo,_tmpFavoriteReference);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on every exit, including a failed mapping. Closing first and releasing after
            // leaves the statement unused once it returns to Room's query pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final FavoriteReference getFavoriteReference(final long playlistId, final String url) {
        final String _sql = "SELECT * FROM favorite_references WHERE playlist_id=? AND channel_url=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
            final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
            final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_id");
            final FavoriteReference _result;
            // With no ORDER BY, the first matching row is returned when several match. An empty
            // result gives null.
            if (_cursor.moveToFirst()) {
                final long _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                final String _tmpChannelUrl;
                if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                    _tmpChannelUrl = null;
                } else {
                    _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
                }
                final long _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                _result = new FavoriteReference(_tmpPlaylistId,_tmpChannelUrl,_tmpFavoriteId);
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

package dao;

import android.content.Context;
import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * Room DAO implementation for channels and their per-channel preferences. Every method checks that
 * it is not inside a suspending transaction before touching the database.
 */
public final class ChannelDaoImpl implements ChannelDao {
    private final RoomDatabase database;

    /**
     * Writes ChannelPreferenceByUrl rows. It is used only inside a transaction in
     * insertChannelPreferenceByUrl.
     */
    private final EntityInsertionAdapter<ChannelPreferenceByUrl> insertionAdapter;

    /**
     * Shared precompiled statement, bound with a playlist id. It is acquired and released on every
     * call so one instance can be reused.
     */
    private final SharedSQLiteStatement clearCategoriesStatement;

    public final ChannelDetails findPreviousChannel2(final long playlistId, final int channelNumber,
            final String category, final boolean favorite) {
        final String sql;
        // Finds the channel just before channelNumber in the playlist, meaning the one with the
        // highest number below it, or null if there is none. A null category turns off the
        // category filter through "? IS NULL", and favorite=false turns off the favorite filter
        // through "?=0". GROUP BY channels._id folds the extra rows a channel gets from several
        // categories into one. HAVING then filters on number after grouping, and ORDER BY number
        // DESC with LIMIT 1 keeps the nearest lower number. For example, with channels 3, 5 and 9
        // and channelNumber 9, the result is 5. Favorites are joined by URL and other preferences
        // by name, both case-insensitively. channel_logo takes the preference logo_uri when it is
        // set and falls back to channels.logo otherwise.
        sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) GROUP BY channels._id HAVING channels.number < ? ORDER BY channels.number DESC LIMIT 1";
        // The query has six placeholders. category and favorite each appear twice in the SQL, so
        // each is bound twice. The bind order here must follow the order of the "?" marks.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        // A null category binds NULL to both slots. "categories.title=NULL" is never true, but "?
        // IS NULL" is, so every category passes.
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
        long _tmp;
        // With 0, "?=0" lets every row through. With 1, only rows whose favorite is 1 pass, which
        // drops channels that have no favorites row, since their favorite is NULL.
        _tmp = favorite ? 1L : 0L;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 5;
        _tmp = favorite ? 1L : 0L;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 6;
        // Bound last because the HAVING comparison holds the sixth placeholder.
        _statement.bindLong(_argIndex, channelNumber);
        database.assertNotSuspendingTransaction();
        ChannelDetails _result = null;
        // false means the cursor is not copied into memory. null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are looked up by name, so each string must match a column or alias in the
            // SQL. A missing one makes getColumnIndexOrThrow throw before any row is read.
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
            // Only the first row is read, which is all LIMIT 1 returns. When no earlier channel
            // exists, _result stays null.
            if (_cursor.moveToFirst()) {
                final String _tmpChannelLogo;
                if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
                    _tmpChannelLogo = null;
                } else {
                    _tmpChannelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
                }
                final CatchupSettings _tmpCatchupSettings;
                // CatchupSettings is null only when all three catchup columns are NULL. If any one
                // is set, it is built, and a NULL catchup_days is read as 0 by getInt.
                if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
                    final StreamType _tmpCatchupType;
                    final Integer _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfCatchupType)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfCatchupType);
                    }
                    _tmpCatchupType = Converters.toCatchupType(_tmp_1);
                    final String _tmpCatchupTemplate;
                    if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                        _tmpCatchupTemplate = null;
                    } else {
                        _tmpCatchupTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
                    }
                    final int _tmpCatchupDays;
                    _tmpCatchupDays = _cursor.getInt(_cursorIndexOfCatchupDays);
                    _tmpCatchupSettings = new CatchupSettings(_tmpCatchupType,_tmpCatchupTemplate,_tmpCatchupDays);
                } else {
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
                final ChannelPreferences _tmpPref;
                // channel_name and channel_url are aliases of channels.name and channels.url. As a
                // result, a ChannelPreferences is built for any channel with a name or URL, even
                // when no preference row joined. In that case favorite and parental_control read
                // as false through getInt.
                if (!(_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId))) {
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
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
                    _tmpFavorite = _tmp_2 != 0;
                    final boolean _tmpParentalControl;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfParentalControl_1);
                    _tmpParentalControl = _tmp_3 != 0;
                    final Integer _tmpSortId;
                    if (_cursor.isNull(_cursorIndexOfSortId)) {
                        _tmpSortId = null;
                    } else {
                        _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    }
                    _tmpPref = new ChannelPreferences(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
                } else {
                    _tmpPref = null;
                }
                final Category _tmpCategory;
                // Category is null when the LEFT JOIN found no category. With GROUP BY and no
                // aggregate, SQLite takes these columns from one of the grouped rows. A channel in
                // several categories therefore shows just one of them, unless the category filter
                // leaves only one.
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
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpParentalControl_1 = _tmp_4 != 0;
                    _tmpCategory.setParentalControl(_tmpParentalControl_1);
                } else {
                    _tmpCategory = null;
                }
                final VideoPreferences _tmpPreferences;
                // VideoPreferences is null when no video_preferences row matched the URL. A NULL
                // scale inside a matched row reads as 0.
                if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
                    _tmpPreferences = new VideoPreferences();
                    final String _tmpUrl_1;
                    if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                        _tmpUrl_1 = null;
                    } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                    }
                    _tmpPreferences.setUrl(_tmpUrl_1);
                    final Integer _tmp_5;
                    if (_cursor.isNull(_cursorIndexOfCodec)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _cursor.getInt(_cursorIndexOfCodec);
                    }
                    _tmpPreferences.setCodec(Converters.toBStatus(_tmp_5));
                    final Integer _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getInt(_cursorIndexOfChromecastCodec);
                    }
                    _tmpPreferences.setChromecastCodec(Converters.toBStatus(_tmp_6));
                    final Integer _tmp_7;
                    if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getInt(_cursorIndexOfAspectRatio);
                    }
                    _tmpPreferences.setAspectRatio(Converters.toAStatus(_tmp_7));
                    final int _tmpScale;
                    _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                    _tmpPreferences.setScale(_tmpScale);
                    final Integer _tmpAudioTrack;
                    if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
                        _tmpAudioTrack = null;
                    } else {
                        _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
                    }
                    _tmpPreferences.setAudioTrack(_tmpAudioTrack);
                    final Integer _tmpSubtitlesTrack;
                    if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
                        _tmpSubtitlesTrack = null;
                    } else {
                        _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
                    }
                    _tmpPreferences.setSubtitlesTrack(_tmpSubtitlesTrack);
                } else {
                    _tmpPreferences = null;
                }
                final FavoriteReference _tmpReference;
                // The reference is null only when the favorite_references join found nothing. A
                // NULL playlist_id or favorite_id would read as 0.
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
                    _tmpReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl_1,_tmpFavoriteId);
                } else {
                    _tmpReference = null;
                }
                // The resolved logo is passed separately. The Channel keeps its own logo column
                // unchanged.
                _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpPref,_tmpPreferences,_tmpChannelLogo,_tmpReference);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final VideoPreferences getVideoPreference(final String url) {
        // Returns the stored preferences for exactly this URL, or null when no row exists. A null
        // url binds NULL, and "url=NULL" matches no row, so null is returned.
        final String _sql = "SELECT * FROM video_preferences WHERE url=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        database.assertNotSuspendingTransaction();
        VideoPreferences _result = null;
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "codec");
            final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "chromecast_codec");
            final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "aspect_ratio");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
            final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_track");
            final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitles_track");
            // Only the first matching row is mapped. Any further rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = new VideoPreferences();
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfCodec)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfCodec);
                }
                _result.setCodec(Converters.toBStatus(_tmp));
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfChromecastCodec);
                }
                _result.setChromecastCodec(Converters.toBStatus(_tmp_1));
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfAspectRatio);
                }
                _result.setAspectRatio(Converters.toAStatus(_tmp_2));
                final int _tmpScale;
                // getInt reads a NULL scale as 0, whereas the nullable columns around it keep
                // null.
                _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                _result.setScale(_tmpScale);
                final Integer _tmpAudioTrack;
                if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
                    _tmpAudioTrack = null;
                } else {
                    _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
                }
                _result.setAudioTrack(_tmpAudioTrack);
                final Integer _tmpSubtitlesTrack;
                if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
                    _tmpSubtitlesTrack = null;
                } else {
                    _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
                }
                _result.setSubtitlesTrack(_tmpSubtitlesTrack);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final long insertChannelPreferenceByUrl(final ChannelPreferenceByUrl pref) {
        // The insert runs in its own transaction. Without setTransactionSuccessful before
        // endTransaction, the insert is rolled back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id produced by the insert.
            final long _result = insertionAdapter.insertAndReturnId(pref);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final ChannelDetails createChannelItemByName(Context context, long playlistId, String channelName) {
        // The same string is the lookup key in both branches. The preference decides whether it is
        // matched as a name or passed on as the URL.
        if (Preferences.getInstance(context).isMatchFavoritesByName()) {
            return getChannel(playlistId, channelName);
        } else {
            return getChannelDetailsByUrl(playlistId, channelName);
        }
    }

    @Override
    public final void deleteChannelsByPlaylist(final long id) {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released in finally. That
        // way it returns to the shared slot even if the update throws.
        final SupportSQLiteStatement _stmt = clearCategoriesStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            // The statement runs inside a transaction. It is committed only if executeUpdateDelete
            // returns normally.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearCategoriesStatement.release(_stmt);
        }
    }
}

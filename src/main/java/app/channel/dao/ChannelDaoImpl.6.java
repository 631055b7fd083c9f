package app.channel.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

// Holds the lookup of the first channel after a given number that matches a playlist,
// category and favorite filter, and a two-argument update run in a transaction.
public final class ChannelDaoImpl implements ChannelDao {
    private final RoomDatabase __db;

    private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

    /**
     * Returns the details of the lowest-numbered channel above number in the playlist that passes
     * the category and favorite filters. Returns null if no channel follows.
     */
    public final ChannelDetails findFirstChannel(final long playlistId, final int number,
            final String category, final boolean favorite) {
        // Each filter is written so that it can be switched off by its own argument. A null
        // category matches through "? IS NULL", so channels with no category are kept. A false
        // favorite matches through "?=0", so it means "any channel", not "only non-favorites".
        // When favorite is true, a channel with no favorites row has a NULL favorite and is
        // dropped. GROUP BY collapses the extra rows that the joins produce for a channel, for
        // example one per category. HAVING keeps only numbers strictly greater than the given one,
        // so number 5 returns channel 6 or later, never 5 itself.
        final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) GROUP BY channels._id HAVING channels.number > ? ORDER BY channels.number LIMIT 1";
        // The count 6 must equal the number of placeholders in the query. Category and favorite
        // each take two slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        _argIndex = 3;
        // The category is bound a second time for the "? IS NULL" test. Both slots must receive
        // the same value, or the filter no longer switches off on null.
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        _argIndex = 4;
        // The same 0 or 1 value fills both favorite slots, for "favorite=?" and for "?=0".
        final int _tmp = favorite ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 5;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 6;
        _statement.bindLong(_argIndex, number);
        __db.assertNotSuspendingTransaction();
        // Runs the query with no cursor copy and no cancellation signal. The cursor must be closed
        // in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Every alias requested here must appear in the query text. If a column in the SELECT
            // is renamed without updating this list, getColumnIndexOrThrow throws at runtime.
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
            final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
            final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
            final int _cursorIndexOfLogo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
            // favorite comes from the URL-matched preference row. parental_control and sort_id
            // come from the name-matched row. The two can describe different preference entries.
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
            // LIMIT 1 allows at most one row. An empty cursor means no channel follows the number,
            // and the method returns null.
            if(_cursor.moveToFirst()) {
                final String _tmpLogo;
                // channel_logo takes the logo_uri from the name-matched preference when it exists
                // and falls back to channels.logo otherwise.
                if (_cursor.isNull(_cursorIndexOfLogo_1)) {
                    _tmpLogo = null;
                } else {
                    _tmpLogo = _cursor.getString(_cursorIndexOfLogo_1);
                }
                final CatchupSettings _tmpCatchupSettings;
                // Catchup settings stay null only when all three columns are NULL. If any one is
                // set, the object is built and catchup_days is read without a null check.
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
                    _tmpCatchupSettings = new CatchupSettings(_tmpCatchupType, _tmpCatchupTemplate, _tmpCatchupDays);
                } else {
                    _tmpCatchupSettings = null;
                }
                final Channel _tmpChannel;
                _tmpChannel = new Channel();
                final Long _tmp_2;
                // The channel id is kept as a nullable Long and is not read as a primitive.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfId);
                }
                _tmpChannel.setId(_tmp_2);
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
                // channel_name and channel_url are aliases of columns from channels, not from a
                // preference table. So a ChannelPreference is built whenever the channel has a
                // name or URL, even if no preference row matched. In that case favorite and
                // parental_control read as false and sort_id as null.
                if (!(_cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId))) {
                    final String _tmpName_1;
                    if (_cursor.isNull(_cursorIndexOfName_1)) {
                        _tmpName_1 = null;
                    } else {
                        _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
                    }
                    final String _tmpUrl_1;
                    if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                        _tmpUrl_1 = null;
                    } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                    }
                    final boolean _tmpFavorite;
                    final int _tmp_3;
                    // A NULL favorite or parental_control reads as 0 and so becomes false.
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
                    _tmpPreference = new ChannelPreference(_tmpName_1,_tmpUrl_1,_tmpFavorite,_tmpParentalControl,_tmpSortId);
                } else {
                    _tmpPreference = null;
                }
                final Category _tmpCategory;
                // Category stays null only when the LEFT JOIN found no category, which makes all
                // three category columns NULL.
                if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl))) {
                    _tmpCategory = new Category();
                    final Long _tmp_5;
                    if (_cursor.isNull(_cursorIndexOfId_1)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _cursor.getLong(_cursorIndexOfId_1);
                    }
                    _tmpCategory.setId(_tmp_5);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _tmpCategory.setTitle(_tmpTitle);
                    final boolean _tmpParentalControl_1;
                    final int _tmp_6;
                    // A NULL category_parental_control reads as 0, meaning no parental control.
                    _tmp_6 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpParentalControl_1 = _tmp_6 != 0;
                    _tmpCategory.setParentalControl(_tmpParentalControl_1);
                } else {
                    _tmpCategory = null;
                }
                final VideoPreference _tmpVideoPreference;
                // A VideoPreference is built only if at least one of the URL-matched video columns
                // is non-null. scale is read without a null check.
                if (!(_cursor.isNull(_cursorIndexOfUrl_2) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
                    _tmpVideoPreference = new VideoPreference();
                    final String _tmpUrl_2;
                    if (_cursor.isNull(_cursorIndexOfUrl_2)) {
                        _tmpUrl_2 = null;
                    } else {
                        _tmpUrl_2 = _cursor.getString(_cursorIndexOfUrl_2);
                    }
                    _tmpVideoPreference.setUrl(_tmpUrl_2);
                    final Integer _tmp_7;
                    if (_cursor.isNull(_cursorIndexOfCodec)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getInt(_cursorIndexOfCodec);
                    }
                    // Codec, chromecast codec and aspect ratio are stored as integers and mapped
                    // through Converters. A NULL column passes null to the converter.
                    _tmpVideoPreference.setCodec(Converters.toCodec(_tmp_7));
                    final Integer _tmp_8;
                    if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = _cursor.getInt(_cursorIndexOfChromecastCodec);
                    }
                    _tmpVideoPreference.setChromecastCodec(Converters.toCodec(_tmp_8));
                    final Integer _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _cursor.getInt(_cursorIndexOfAspectRatio);
                    }
                    _tmpVideoPreference.setAspectRatio(Converters.toAspectRatio(_tmp_9));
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
                final FavoriteReference _tmpReference;
                // The favorite reference joins on both URL and playlist, so a reference from
                // another playlist with the same URL does not attach.
                if (!(_cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
                    final String _tmpChannelUrl;
                    if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                        _tmpChannelUrl = null;
                    } else {
                        _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
                    }
                    final long _tmpPlaylistId_1;
                    // Playlist id and favorite id are read as primitives. They are read only when
                    // at least one of the three reference columns is non-null.
                    _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
                    final long _tmpFavoriteId;
                    _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                    _tmpReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl,_tmpFavoriteId);
                } else {
                    _tmpReference = null;
                }
                // ChannelDetails carries the resolved logo separately from Channel.logo, which
                // keeps the raw playlist value.
                _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpPreference,_tmpVideoPreference,_tmpLogo,_tmpReference);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and returning the statement to the pool happen even when reading
            // a column throws.
            _cursor.close();
            _statement.release();
        }
    }
    @Override
    public final void moveChannelsToPlaylist(final long playlist, final long playlistTo) {
        // Room rejects this call when made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The shared statement is compiled once and reused. It is acquired per call and must be
        // released in the finally block so later callers can take it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavorite.acquire();
        int _argIndex = 1;
        // Parameter order matters here. The target playlist goes in the first placeholder and the
        // source playlist in the second.
        _stmt.bindLong(_argIndex, playlistTo);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, playlist);
        // The update runs inside a transaction that is marked successful only after
        // executeUpdateDelete returns. An exception skips the mark, so endTransaction rolls the
        // change back.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateFavorite.release(_stmt);
        }
    }
}

package app.channel.dao;

import android.database.Cursor;
import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

/**
 * Room DAO that maps channels joined with their preferences, category, video settings and favorite
 * reference into ChannelDetails.
 */
public final class ChannelDaoImpl implements ChannelDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<FavoriteReference> __insertionAdapterOfFavoriteReference;

    private final EntityDeletionOrUpdateAdapter<VideoPreferences> __updateAdapterOfVideoPreferences;

    /**
     * Builds one paging source of the channels in a playlist, with optional parental filtering,
     * substring search and one of four sort orders. Each call creates a new source.
     */
    public final PagingSource<Integer, ChannelDetails> loadChannelsPaged(final long playlistId,
                                              final String searchTerm,
                                              final boolean parentalLevel,
                                              final int order) {
        // Only channels whose category join yields no title pass, so uncategorised channels are
        // listed and categorised ones are not. "IS NOT 1" also lets NULL through, so a channel
        // with no preference row or no category is never hidden by the parental test. GLOB is
        // case-sensitive and matches the term anywhere in normalized_name; "*", "?" and "[" inside
        // the term act as wildcards. Each ORDER BY CASE yields NULL unless its number matches, so
        // only one key takes effect. For example, order 1 sorts by name under LOCALIZED, and order
        // 3 uses the by-URL sort_id and falls back to the channel number. An order outside 0 to 3
        // leaves the row order undefined. GROUP BY collapses the duplicate rows that the
        // one-to-many joins can produce.
        final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND categories.title IS NULL AND ((channel_preferences_others.parental_control IS NOT 1 AND categories.parental_control IS NOT 1) OR ?=0) AND (? is NULL OR channels.normalized_name GLOB '*' || ? || '*') GROUP BY channels._id ORDER BY CASE WHEN ? = 0 THEN channels.number END, CASE WHEN ? = 1 THEN channels.name COLLATE LOCALIZED END, CASE WHEN ? = 2 THEN channels.url END, CASE WHEN ? = 3 THEN IFNULL(channel_preferences_favorites.sort_id,channels.number) END";
        // The count of 8 must equal the "?" placeholders in the SQL, and the bind order below
        // follows their order in the text.
        final RoomSQLiteQuery _tempStatement = RoomSQLiteQuery.acquire(_sql, 8);
        int _argIndex = 1;
        _tempStatement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        // True binds 1, which fails the "?=0" escape and applies the parental filter. False binds
        // 0, which lets every row through.
        _tempStatement.bindLong(_argIndex, parentalLevel ? 1 : 0);
        _argIndex = 3;
        // The search term fills two placeholders, one for the NULL check and one for the GLOB
        // pattern. Both must get the same value or null.
        if (searchTerm == null) {
            _tempStatement.bindNull(_argIndex);
        } else {
            _tempStatement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 4;
        if (searchTerm == null) {
            _tempStatement.bindNull(_argIndex);
        } else {
            _tempStatement.bindString(_argIndex, searchTerm);
        }
        // The order value is bound four times, once for each CASE in ORDER BY.
        _argIndex = 5;
        _tempStatement.bindLong(_argIndex, order);
        _argIndex = 6;
        _tempStatement.bindLong(_argIndex, order);
        _argIndex = 7;
        _tempStatement.bindLong(_argIndex, order);
        _argIndex = 8;
        _tempStatement.bindLong(_argIndex, order);
        // The statement is handed to the data source and is not released here.
        return new DataSource.Factory<Integer, ChannelDetails>() {
            @Override
            public DataSource<Integer, ChannelDetails> create() {
                // These table names are the same set the query's FROM and JOIN clauses read. Keep
                // them in step when the SQL changes.
                return new ChannelLimitOffsetSourceAlt(__db, _tempStatement, "channels", "channel_preferences_by_url", "channel_categories", "categories", "channel_preferences", "video_preferences", "favorite_references");
            }
        }.asPagingSourceFactory().invoke();
    }

    @Override
    public void insertFavoriteReference(final FavoriteReference channelGroup) {
        // This is a blocking call and must not run inside a suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFavoriteReference.insert(channelGroup);
            // The insert commits only if the adapter returns without throwing. Otherwise
            // endTransaction in finally rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the channel with the given number in a playlist, with its joined category,
     * preferences, video settings and favorite reference, or null when none matches.
     */
    public ChannelDetails getChannelByNumber(final long playlistId, final int number) {
        // Unlike the paged query, the favorites alias here joins channel_preferences by name, not
        // channel_preferences_by_url by URL. No category, parental or search filter applies.
        final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND channels.number=? GROUP BY channels._id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, number);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws if the SQL stops returning that column name, so the aliases in
            // the query and these names must change together.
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
            // Only the first row is used. If several channels share the number, the others are
            // dropped.
            if(_cursor.moveToFirst()) {
                final String _tmpLogo;
                if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
                    _tmpLogo = null;
                } else {
                    _tmpLogo = _cursor.getString(_cursorIndexOfChannelLogo);
                }
                final CatchupSettings _tmpCatchupSettings;
                // Catchup settings are null only when all three columns are NULL. A NULL
                // catchup_days next to a set type or template reads as 0.
                if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
                    final StreamType _tmpType;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfCatchupType)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfCatchupType);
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
                final int _tmpTvgShift;
                _tmpTvgShift = _cursor.getInt(_cursorIndexOfTvgShift);
                _tmpChannel.setTvgShift(_tmpTvgShift);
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
                final ChannelPreferences _tmpChannelPreferences;
                // channel_name and channel_url are the channels row's own name and url. So this
                // object is built whenever the channel has either one, even with no matching
                // preference row. In that case favorite and parental_control read as 0, which is
                // false.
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
                    _tmpChannelPreferences = new ChannelPreferences(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
                }  else  {
                    _tmpChannelPreferences = null;
                }
                final Category _tmpCategory;
                // All three columns come from the categories join, so Category is null exactly
                // when no category row matched.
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
                    // A NULL parental_control reads as 0, which is false.
                    _tmp_3 = _cursor.getInt(_cursorIndexOfCategoryParentalControl);
                    _tmpParentalControl_1 = _tmp_3 != 0;
                    _tmpCategory.setParentalControl(_tmpParentalControl_1);
                }  else  {
                    _tmpCategory = null;
                }
                final VideoPreferences _tmpVideoPreferences;
                // VideoPreferences is null only when no video_preferences row matched by URL. A
                // NULL scale reads as 0.
                if (!(_cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfVideoCodec) && _cursor.isNull(_cursorIndexOfVideoChromecastCodec) && _cursor.isNull(_cursorIndexOfVideoAspectRatio) && _cursor.isNull(_cursorIndexOfVideoScale) && _cursor.isNull(_cursorIndexOfVideoAudioTrack) && _cursor.isNull(_cursorIndexOfVideoSubtitlesTrack))) {
                    _tmpVideoPreferences = new VideoPreferences();
                    final String _tmpUrl_1;
                    if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                        _tmpUrl_1 = null;
                    } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfVideoUrl);
                    }
                    _tmpVideoPreferences.setUrl(_tmpUrl_1);
                    final Integer _tmp_4;
                    if (_cursor.isNull(_cursorIndexOfVideoCodec)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _cursor.getInt(_cursorIndexOfVideoCodec);
                    }
                    _tmpVideoPreferences.setCodec(Converters.toCodec(_tmp_4));
                    final Integer _tmp_5;
                    if (_cursor.isNull(_cursorIndexOfVideoChromecastCodec)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _cursor.getInt(_cursorIndexOfVideoChromecastCodec);
                    }
                    _tmpVideoPreferences.setChromecastCodec(Converters.toCodec(_tmp_5));
                    final Integer _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfVideoAspectRatio)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getInt(_cursorIndexOfVideoAspectRatio);
                    }
                    _tmpVideoPreferences.setAspectRatio(Converters.toAspectRatio(_tmp_6));
                    final int _tmpVideoScale;
                    _tmpVideoScale = _cursor.getInt(_cursorIndexOfVideoScale);
                    _tmpVideoPreferences.setScale(_tmpVideoScale);
                    final Integer _tmpVideoAudioTrack;
                    if (_cursor.isNull(_cursorIndexOfVideoAudioTrack)) {
                        _tmpVideoAudioTrack = null;
                    } else {
                        _tmpVideoAudioTrack = _cursor.getInt(_cursorIndexOfVideoAudioTrack);
                    }
                    _tmpVideoPreferences.setAudioTrack(_tmpVideoAudioTrack);
                    final Integer _tmpVideoSubtitlesTrack;
                    if (_cursor.isNull(_cursorIndexOfVideoSubtitlesTrack)) {
                        _tmpVideoSubtitlesTrack = null;
                    } else {
                        _tmpVideoSubtitlesTrack = _cursor.getInt(_cursorIndexOfVideoSubtitlesTrack);
                    }
                    _tmpVideoPreferences.setSubtitlesTrack(_tmpVideoSubtitlesTrack);
                }  else  {
                    _tmpVideoPreferences = null;
                }
                final FavoriteReference _tmpChannelGroup;
                // A NULL playlist or favorite id next to a set URL reads as 0.
                if (!(_cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl) && _cursor.isNull(_cursorIndexOfFavoriteRefPlaylistId) && _cursor.isNull(_cursorIndexOfFavoriteRefFavoriteId))) {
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
                    // The constructor takes the playlist id first and the URL second, which is not
                    // the column order above.
                    _tmpChannelGroup = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl_1,_tmpFavoriteId);
                }  else  {
                    _tmpChannelGroup = null;
                }
                // The separate logo is channel_logo: the preference logo_uri when set, otherwise
                // the playlist logo. The Channel itself keeps the playlist logo.
                _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreferences,_tmpVideoPreferences,_tmpLogo,_tmpChannelGroup);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the next free sort_id for channel_preferences.
     */
    @Override
    public int getNextSortId() {
        // MAX is NULL on an empty table or when every sort_id is NULL, so COALESCE then yields 0.
        // With sort_ids 0, 3 and 7 the result is 8.
        final String _sql = "SELECT COALESCE(MAX(sort_id)+1,0) FROM channel_preferences";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate without GROUP BY always returns one row, so the 0 fallback is only a
            // guard.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

package app.channel.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

/**
 * Room DAO for channels. Queries rebuild Channel and its joined data from a single flat cursor
 * row, and updates go through entity adapters.
 */
public final class ChannelDaoImpl implements ChannelDao {

    private final RoomDatabase __db;
    /**
     * Updates favourite references, matching rows by the entity's primary key.
     */
    private final EntityDeletionOrUpdateAdapter<FavoriteReference> __updateAdapterOfFavoriteReference;
    private final EntityDeletionOrUpdateAdapter<Channel> __updateAdapterOfChannel;

    public final ChannelDetails getChannelByNumber(final long playlistId, final int number) {
        // The LEFT OUTER JOINs keep a channel even when it has no category, preferences, video
        // settings or favourite reference. URL and name matches ignore case (COLLATE NOCASE), but
        // the favourite reference must match the URL exactly and the same playlist. The logo saved
        // in preferences wins over the playlist logo via IFNULL. A channel in several categories,
        // or matched by several preference rows, yields several joined rows. GROUP BY channels._id
        // folds them into one row, and SQLite takes the non-aggregated columns from one row of the
        // group, so which category comes back is not fixed.
        final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND channels.number=? GROUP BY channels._id";
        // The acquired statement comes from Room's pool and is given back in the finally block.
        // The 2 is the number of ? placeholders, bound in order playlistId then number.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, number);
        // This call blocks the thread, so Room rejects it inside a suspending (coroutine)
        // transaction.
        __db.assertNotSuspendingTransaction();
        // The query runs without a cancellation signal and without copying the cursor into memory.
        // The cursor stays open until the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are looked up once before reading rows. Any missing column name throws here,
            // so aliases in the SQL and these names must change together.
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
            // category__id is the alias used to keep the category id apart from channels._id in
            // the same row.
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfParentalControl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
            final int _cursorIndexOfVideoCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
            final int _cursorIndexOfVideoChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
            final int _cursorIndexOfVideoAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
            final int _cursorIndexOfVideoScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
            final int _cursorIndexOfVideoAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
            final int _cursorIndexOfVideoSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
            final int _cursorIndexOfChannelUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
            final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
            final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
            final ChannelDetails _result;
            // Only the first row is read. If several channels in the playlist share this number,
            // each forms its own group and only one of them is returned. No match returns null
            // rather than throwing.
            if(_cursor.moveToFirst()) {
                final String _tmpChannelLogo;
                if (_cursor.isNull(_cursorIndexOfChannelLogo)) {
                    _tmpChannelLogo = null;
                } else {
                    _tmpChannelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
                }
                final CatchupSettings _tmpCatchupSettings;
                // The embedded catchup settings are null only when type, template and days are all
                // NULL. If any one is set, the object is built from what is there.
                if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
                    final StreamType _tmpStreamType;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfCatchupType)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfCatchupType);
                    }
                    // A NULL catchup_type reaches the converter as null, not as 0.
                    _tmpStreamType = Converters.toCatchupType(_tmp);
                    final String _tmpCatchupTemplate;
                    if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                        _tmpCatchupTemplate = null;
                    } else {
                        _tmpCatchupTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
                    }
                    final int _tmpCatchupDays;
                    // catchup_days is a primitive int, so a NULL days value with a type or
                    // template present becomes 0.
                    _tmpCatchupDays = _cursor.getInt(_cursorIndexOfCatchupDays);
                    _tmpCatchupSettings = new CatchupSettings(_tmpStreamType,_tmpCatchupTemplate,_tmpCatchupDays);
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
                // channel_name and channel_url are aliases of channels.name and channels.url, not
                // preference columns. So this object is built whenever the channel has a name or
                // URL, even if no preference row matched. In that case favorite and
                // parental_control read as false and sortId as null.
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
                    // A NULL from an unmatched join is read by getInt as 0, so it becomes false
                    // here.
                    _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                    final boolean _tmpParentalControl;
                    _tmpParentalControl = _cursor.getInt(_cursorIndexOfParentalControl_1) != 0;
                    final Integer _tmpSortId;
                    if (_cursor.isNull(_cursorIndexOfSortId)) {
                        _tmpSortId = null;
                    } else {
                        _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    }
                    _tmpChannelPreferences = new ChannelPreferences(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
                } else {
                    _tmpChannelPreferences = null;
                }
                final Category _tmpCategory;
                // Category is null only when the category join found no row, since then id, title
                // and parental_control are all NULL.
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
                    _tmpParentalControl_1 = _cursor.getInt(_cursorIndexOfParentalControl) != 0;
                    _tmpCategory.setParentalControl(_tmpParentalControl_1);
                } else {
                    _tmpCategory = null;
                }
                final VideoPreference _tmpVideoPreference;
                // The video preference is null only when all seven video_* columns are NULL,
                // meaning no row matched the channel URL.
                if (!(_cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfVideoCodec) && _cursor.isNull(_cursorIndexOfVideoChromecastCodec) && _cursor.isNull(_cursorIndexOfVideoAspectRatio) && _cursor.isNull(_cursorIndexOfVideoScale) && _cursor.isNull(_cursorIndexOfVideoAudioTrack) && _cursor.isNull(_cursorIndexOfVideoSubtitlesTrack))) {
                    _tmpVideoPreference = new VideoPreference();
                    final String _tmpUrl_1;
                    if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                        _tmpUrl_1 = null;
                    } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfVideoUrl);
                    }
                    _tmpVideoPreference.setUrl(_tmpUrl_1);
                    final Integer _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfVideoCodec)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfVideoCodec);
                    }
                    // Codec and Chromecast codec share one converter. Aspect ratio uses a
                    // different one.
                    _tmpVideoPreference.setCodec(Converters.toBStatus(_tmp_1));
                    final Integer _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfVideoChromecastCodec)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getInt(_cursorIndexOfVideoChromecastCodec);
                    }
                    _tmpVideoPreference.setChromecastCodec(Converters.toBStatus(_tmp_2));
                    final Integer _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfVideoAspectRatio)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getInt(_cursorIndexOfVideoAspectRatio);
                    }
                    _tmpVideoPreference.setAspectRatio(Converters.toAStatus(_tmp_3));
                    final int _tmpScale;
                    // Scale is a primitive int, so a NULL scale in a matched row becomes 0. Codec,
                    // aspect ratio and tracks keep NULL as null.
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
                } else {
                    _tmpVideoPreference = null;
                }
                final FavoriteReference _tmpFavoriteReference;
                // A reference is built if any of its three columns is non-null. With a URL but
                // NULL ids, playlistId and favoriteId become 0.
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
                    // The constructor takes playlist id first, then URL, then favourite id, which
                    // is not the order the columns are selected in.
                    _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1, _tmpChannelUrl_1, _tmpFavoriteId);
                } else {
                    _tmpFavoriteReference = null;
                }
                // The raw channel logo and the preference-or-channel logo are both kept: the first
                // on the Channel, the second passed separately.
                _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreferences,_tmpVideoPreference,_tmpChannelLogo,_tmpFavoriteReference);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool. The statement must
            // not be used after release, because the pool may hand it out again.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Updates the stored row matching the reference's key. If no row matches, nothing changes and
     * no error is raised.
     */
    @Override
    public final void updateFavoriteReference(FavoriteReference favoriteReference) {
        // Blocking call, so it must not run inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the update back.
            __updateAdapterOfFavoriteReference.handle(favoriteReference);
            __db.setTransactionSuccessful();
        } finally {
            // Always reached, so the transaction is closed on both success and failure.
            __db.endTransaction();
        }
    }
}

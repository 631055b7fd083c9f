package app.channel.dao;
import android.database.Cursor;
import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

public final class ChannelDaoImpl implements ChannelDao {
    private final RoomDatabase database;
    private final EntityDeletionOrUpdateAdapter<ChannelPreference> channelPreferenceUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter<ChannelPreferenceByUrl> channelCategoryUpdateAdapter;

    @Override
    public final void deleteChannelsByIds(long playlistId, Collection<Long> channelIds) {
        // Room's guard against running this blocking call inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("DELETE FROM channels WHERE playlist_id=");
        stringBuilder.append("?");
        stringBuilder.append(" AND _id IN (");
        // One placeholder per id, and binding starts at index 2 because index 1 holds playlistId.
        // The ids plus one must stay within SQLite's bound-parameter limit. An empty collection
        // gives "IN ()", which SQLite evaluates as false, so nothing is deleted.
        StringUtil.appendPlaceholders(stringBuilder, channelIds.size());
        stringBuilder.append(")");
        String stringBuilderString = stringBuilder.toString();
        SupportSQLiteStatement supportSQLiteStatement = this.database.compileStatement(stringBuilderString);
        supportSQLiteStatement.bindLong(1, playlistId);
        int index = 2;
        for (Long channelId : channelIds) {
            // A null id binds NULL, and "_id IN (NULL)" matches no row, so null entries delete
            // nothing.
            if (channelId == null) {
                supportSQLiteStatement.bindNull(index);
            } else {
                supportSQLiteStatement.bindLong(index, channelId);
            }

            ++index;
        }

        // The statement runs in a transaction so Room sees the write inside its own transaction
        // handling. The finally ensures endTransaction runs even if the delete throws.
        this.database.beginTransaction();

        try {
            supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public final PagingSource<Integer, ChannelDetails> pagedChannels(final long playlistId, final String category, final boolean favoritesOnly, final String query, final boolean parentalControl, final int sortBy) {
        // Every CASE yields NULL unless sortBy matches its number, so only one ORDER BY key ever
        // varies. For example, sortBy 1 orders by name and leaves the other three keys NULL. A
        // value outside 0 to 3 makes all keys NULL, which leaves the row order to SQLite.
        String query_str = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) AND ((channel_preferences_others.parental_control IS NOT 1 AND categories.parental_control IS NOT 1) OR ?=0) AND (? is NULL OR channels.normalized_name GLOB '*' || ? || '*') GROUP BY channels._id ORDER BY CASE WHEN ? = 0 THEN channels.number END, CASE WHEN ? = 1 THEN channels.name COLLATE LOCALIZED END, CASE WHEN ? = 2 THEN channels.url END, CASE WHEN ? = 3 THEN IFNULL(channel_preferences_favorites.sort_id,channels.number) END";
        // The 12 must equal the number of '?' in the query. Placeholders 2 and 3, 4 and 5, and 7
        // and 8 are pairs that take the same value, and 9 to 12 all take sortBy.
        final RoomSQLiteQuery roomsqLiteQuery = RoomSQLiteQuery.acquire(query_str, 12);
        roomsqLiteQuery.bindLong(1, playlistId);
        if (category == null) {
            roomsqLiteQuery.bindNull(2);
        } else {
            roomsqLiteQuery.bindString(2, category);
        }

        if (category == null) {
            roomsqLiteQuery.bindNull(3);
        } else {
            roomsqLiteQuery.bindString(3, category);
        }

        // favoritesOnly fills both halves of "favorite=? OR ?=0". When it is false, ?=0 admits
        // every row. When it is true, only favorite=1 passes, so channels with no preference row
        // (favorite NULL) drop out.
        roomsqLiteQuery.bindLong(4, (long)(favoritesOnly ? 1 : 0));
        roomsqLiteQuery.bindLong(5, (long)(favoritesOnly ? 1 : 0));
        roomsqLiteQuery.bindLong(6, (long)(parentalControl ? 1 : 0));
        if (query == null) {
            roomsqLiteQuery.bindNull(7);
        } else {
            roomsqLiteQuery.bindString(7, query);
        }

        if (query == null) {
            roomsqLiteQuery.bindNull(8);
        } else {
            roomsqLiteQuery.bindString(8, query);
        }

        roomsqLiteQuery.bindLong(9, (long)sortBy);
        roomsqLiteQuery.bindLong(10, (long)sortBy);
        roomsqLiteQuery.bindLong(11, (long)sortBy);
        roomsqLiteQuery.bindLong(12, (long)sortBy);
        DataSource.Factory<Integer, ChannelDetails> factory = new DataSource.Factory<Integer, ChannelDetails>() {
            @Override
            public final DataSource create() {
                // These table names are the seven tables the query reads. A table added to the
                // query belongs in this list too.
                return new ChannelLimitOffsetSource(ChannelDaoImpl.this.database, roomsqLiteQuery, "channels", "channel_preferences_by_url", "channel_categories", "categories", "channel_preferences", "video_preferences", "favorite_references");
            }
        };
        return (PagingSource) factory.asPagingSourceFactory().invoke();
    }

    @Override
    public final List getFilteredChannels(long playlistId, int sortBy) {
        final String query = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) AND ((channel_preferences_others.parental_control IS NOT 1 AND categories.parental_control IS NOT 1) OR ?=0) AND (? is NULL OR channels.normalized_name GLOB '*' || ? || '*') GROUP BY channels._id ORDER BY CASE WHEN ? = 0 THEN channels.number END, CASE WHEN ? = 1 THEN channels.name COLLATE LOCALIZED END, CASE WHEN ? = 2 THEN channels.url END, CASE WHEN ? = 3 THEN IFNULL(channel_preferences_favorites.sort_id,channels.number) END";
        final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(query, 12);
        roomSQLiteQuery.bindLong(1, playlistId);
        // Binding NULL and 0 to placeholders 2 to 8 switches off the category, favorites, parental
        // and search filters. This returns every channel of the playlist, only sorted.
        roomSQLiteQuery.bindNull(2);
        roomSQLiteQuery.bindNull(3);
        roomSQLiteQuery.bindLong(4, 0L);
        roomSQLiteQuery.bindLong(5, 0L);
        roomSQLiteQuery.bindLong(6, 0L);
        roomSQLiteQuery.bindNull(7);
        roomSQLiteQuery.bindNull(8);
        roomSQLiteQuery.bindLong(9, sortBy);
        roomSQLiteQuery.bindLong(10, sortBy);
        roomSQLiteQuery.bindLong(11, sortBy);
        roomSQLiteQuery.bindLong(12, sortBy);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, false, null);
        ArrayList<ChannelDetails> _result;
        try {
            // getColumnIndexOrThrow fails on any missing name. The SQL aliases such as
            // channel_logo and category__id must stay spelled exactly as read here.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
            int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(cursor, "normalized_name");
            int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_id");
            int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_name");
            int _cursorIndexOfTimeShift = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_shift");
            int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(cursor, "logo");
            int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(cursor, "http_user_agent");
            int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_type");
            int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
            int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
            int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(cursor, "channel_name");
            int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(cursor, "channel_url");
            int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(cursor, "channel_logo");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category__id");
            int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(cursor, "category_title");
            int _cursorIndexOfCategoryParentalControl = CursorUtil.getColumnIndexOrThrow(cursor, "category_parental_control");
            int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(cursor, "parental_control");
            int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(cursor, "sort_id");
            int _cursorIndexOfUrlVideo = CursorUtil.getColumnIndexOrThrow(cursor, "video_url");
            int _cursorIndexOfVideoCodec = CursorUtil.getColumnIndexOrThrow(cursor, "video_codec");
            int _cursorIndexOfVideoChromecastCodec = CursorUtil.getColumnIndexOrThrow(cursor, "video_chromecast_codec");
            int _cursorIndexOfVideoAspectRatio = CursorUtil.getColumnIndexOrThrow(cursor, "video_aspect_ratio");
            int _cursorIndexOfVideoScale = CursorUtil.getColumnIndexOrThrow(cursor, "video_scale");
            int _cursorIndexOfVideoAudioTrack = CursorUtil.getColumnIndexOrThrow(cursor, "video_audio_track");
            int _cursorIndexOfVideoSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(cursor, "video_subtitles_track");
            int _cursorIndexOfFavoriteRefChannelUrl = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_channel_url");
            int _cursorIndexOfFavoriteRefPlaylistId = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_playlist_id");
            int _cursorIndexOfFavoriteRefFavoriteId = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_favorite_id");
            // Sized to the row count, which is already one per channel after GROUP BY.
            _result = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                // The name-matched logo_uri takes precedence over the channel's own logo through
                // IFNULL in the query.
                String channelLogo = cursor.isNull(_cursorIndexOfChannelLogo) ? null : cursor.getString(_cursorIndexOfChannelLogo);
                CatchupSettings _tmpCatchupSettings;
                // Each embedded object is built only when at least one of its columns is non-null.
                // A LEFT JOIN miss leaves all of them NULL and yields a null object.
                if (cursor.isNull(_cursorIndexOfCatchupType) && cursor.isNull(_cursorIndexOfCatchupTemplate)
                        && cursor.isNull(_cursorIndexOfCatchupDays)) {
                    _tmpCatchupSettings = null;
                } else {
                    StreamType catchupType = Converters.toCatchupType(cursor.isNull(_cursorIndexOfCatchupType) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfCatchupType)));
                    String catchupTemplate;
                    if (cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                        catchupTemplate = null;
                    } else {
                        catchupTemplate = cursor.getString(_cursorIndexOfCatchupTemplate);
                    }

                    // getInt reads a NULL as 0, so catchupDays is 0 when only the type or the
                    // template is stored.
                    int catchupDays = cursor.getInt(_cursorIndexOfCatchupDays);
                    _tmpCatchupSettings = new CatchupSettings(catchupType, catchupTemplate, catchupDays);
                }

                Channel channel = new Channel();
                channel.setId(cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(cursor.getLong(_cursorIndexOfId)));
                // Non-nullable fields such as playlistId, number and timeShift read as 0 from a
                // NULL column.
                channel.setPlaylistId(cursor.getLong(_cursorIndexOfPlaylistId));
                channel.setNumber(cursor.getInt(_cursorIndexOfNumber));
                channel.setUrl(cursor.isNull(_cursorIndexOfUrl) ? null : cursor.getString(_cursorIndexOfUrl));
                channel.setName(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName));
                channel.setNormalizedName(cursor.isNull(_cursorIndexOfNormalizedName) ? null : cursor.getString(_cursorIndexOfNormalizedName));
                channel.setTvgId(cursor.isNull(_cursorIndexOfTvgId) ? null : cursor.getString(_cursorIndexOfTvgId));
                channel.setTvgName(cursor.isNull(_cursorIndexOfTvgName) ? null : cursor.getString(_cursorIndexOfTvgName));
                channel.setTimeShift(cursor.getInt(_cursorIndexOfTimeShift));
                channel.setLogo(cursor.isNull(_cursorIndexOfLogo) ? null : cursor.getString(_cursorIndexOfLogo));
                String httpUserAgent;
                if (cursor.isNull(_cursorIndexOfHttpUserAgent)) {
                    httpUserAgent = null;
                } else {
                    httpUserAgent = cursor.getString(_cursorIndexOfHttpUserAgent);
                }

                channel.setHttpUserAgent(httpUserAgent);
                channel.setCatchupSettings(_tmpCatchupSettings);
                ChannelPreferences channelPreferences;
                // channel_name and channel_url are aliases of channels.name and channels.url, not
                // preference columns. This object is therefore null only when the channel's own
                // name and url are null as well. Without a preference row, favorite and parental
                // control read as false and sortId as null.
                if (cursor.isNull(_cursorIndexOfChannelName)
                        && (cursor.isNull(_cursorIndexOfChannelUrl) && cursor.isNull(_cursorIndexOfFavorite))
                        && (cursor.isNull(_cursorIndexOfParentalControl) && cursor.isNull(_cursorIndexOfSortId))) {
                    channelPreferences = null;
                } else {
                    String channelName = cursor.isNull(_cursorIndexOfChannelName) ? null : cursor.getString(_cursorIndexOfChannelName);
                    String channelUrl = cursor.isNull(_cursorIndexOfChannelUrl) ? null : cursor.getString(_cursorIndexOfChannelUrl);
                    boolean favorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
                    boolean channelParentalControl = cursor.getInt(_cursorIndexOfParentalControl) != 0;
                    Integer sortId = cursor.isNull(_cursorIndexOfSortId) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfSortId));
                    channelPreferences = new ChannelPreferences(channelName, channelUrl, favorite, channelParentalControl, sortId);
                }

                Category category;
                if (cursor.isNull(_cursorIndexOfCategoryId)
                        && (cursor.isNull(_cursorIndexOfCategoryTitle) && cursor.isNull(_cursorIndexOfCategoryParentalControl))) {
                    category = null;
                } else {
                    category = new Category();
                    Long categoryId;
                    if (cursor.isNull(_cursorIndexOfCategoryId)) {
                        categoryId = null;
                    } else {
                        categoryId = cursor.getLong(_cursorIndexOfCategoryId);
                    }

                    category.setId(categoryId);
                    category.setTitle(cursor.isNull(_cursorIndexOfCategoryTitle) ? null : cursor.getString(_cursorIndexOfCategoryTitle));
                    // A NULL parental_control reads as 0, so the category counts as not
                    // restricted.
                    category.setParentalControl(cursor.getInt(_cursorIndexOfCategoryParentalControl) != 0);
                }

                VideoPreferences _tmpVideoPreferences;
                if (cursor.isNull(_cursorIndexOfUrlVideo)
                        && (cursor.isNull(_cursorIndexOfVideoCodec) && cursor.isNull(_cursorIndexOfVideoChromecastCodec))
                        && (cursor.isNull(_cursorIndexOfVideoAspectRatio) && (cursor.isNull(_cursorIndexOfVideoScale)
                        && (cursor.isNull(_cursorIndexOfVideoAudioTrack) && cursor.isNull(_cursorIndexOfVideoSubtitlesTrack))))) {
                    _tmpVideoPreferences = null;
                } else {
                    _tmpVideoPreferences = new VideoPreferences();
                    String videoUrl;
                    if (cursor.isNull(_cursorIndexOfUrlVideo)) {
                        videoUrl = null;
                    } else {
                        videoUrl = cursor.getString(_cursorIndexOfUrlVideo);
                    }

                    _tmpVideoPreferences.setUrl(videoUrl);
                    _tmpVideoPreferences.setCodec(Converters.toBStatus(cursor.isNull(_cursorIndexOfVideoCodec) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfVideoCodec))));
                    _tmpVideoPreferences.setChromecastCodec(Converters.toBStatus(cursor.isNull(_cursorIndexOfVideoChromecastCodec) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfVideoChromecastCodec))));
                    _tmpVideoPreferences.setAspectRatio(Converters.toAStatus(cursor.isNull(_cursorIndexOfVideoAspectRatio) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfVideoAspectRatio))));
                    // scale has no null check and becomes 0 when the column is NULL.
                    _tmpVideoPreferences.setScale(cursor.getInt(_cursorIndexOfVideoScale));
                    _tmpVideoPreferences.setAudioTrack(cursor.isNull(_cursorIndexOfVideoAudioTrack) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfVideoAudioTrack)));
                    _tmpVideoPreferences.setSubtitlesTrack(cursor.isNull(_cursorIndexOfVideoSubtitlesTrack) ? null
                            : Integer.valueOf(cursor.getInt(_cursorIndexOfVideoSubtitlesTrack)));
                }

                FavoriteReference favoriteReference;
                if (cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl)
                        && (cursor.isNull(_cursorIndexOfFavoriteRefPlaylistId) && cursor.isNull(_cursorIndexOfFavoriteRefFavoriteId))) {
                    favoriteReference = null;
                } else {
                    String favoriteChannelUrl = cursor.isNull(_cursorIndexOfFavoriteRefChannelUrl) ? null : cursor.getString(_cursorIndexOfFavoriteRefChannelUrl);
                    // When only the URL is present, the playlist and favorite ids read as 0.
                    long favoritePlaylistId = cursor.getLong(_cursorIndexOfFavoriteRefPlaylistId);
                    long favoriteId = cursor.getLong(_cursorIndexOfFavoriteRefFavoriteId);
                    favoriteReference = new FavoriteReference(favoritePlaylistId, favoriteChannelUrl, favoriteId);
                }

                _result.add(new ChannelDetails(channel, category, channelPreferences, _tmpVideoPreferences, channelLogo, favoriteReference));
            }
        } finally {
            // Closing the cursor and releasing the query returns it to Room's pool. The query
            // object must not be used after this point.
            cursor.close();
            roomSQLiteQuery.release();
        }

        return _result;
    }
}

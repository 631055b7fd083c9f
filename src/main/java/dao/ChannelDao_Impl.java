package dao;

import android.content.Context;
import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import catchup.CatchupType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * Room DAO implementation that maps the joined channel query onto a ChannelDetails and its
 * nullable parts.
 */
public final class ChannelDao_Impl implements ChannelDao {
    private final RoomDatabase database;
    private final SharedSQLiteStatement sharedStatement;

    /**
     * Returns the lowest-numbered channel of the playlist, optionally limited to one category
     * title and to favorites, or null when nothing matches.
     */
    public final ChannelDetails findFirstChannel(long playlistId, String category, boolean favoritesOnly) {
        // Each filter is bound twice so that either side of its OR can turn it off. GROUP BY
        // collapses the extra rows produced when a channel joins several categories or preference
        // rows. Without a category filter, SQLite takes the joined columns of such a group from
        // any one of its rows.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) GROUP BY channels._id ORDER BY channels.number LIMIT 1",
                5);
        query.bindLong(1, playlistId);
        if (category == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, category);
        }
        // Second slot of the category filter: a null here makes "? IS NULL" true, so every
        // category passes.
        if (category == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, category);
        }
        // 0 makes "?=0" true and disables the favorites filter. 1 keeps only rows whose favorite
        // column equals 1.
        long favoritesFlag = (long) (favoritesOnly ? 1 : 0);
        query.bindLong(4, favoritesFlag);
        query.bindLong(5, favoritesFlag);
        // Room rejects this blocking call while a suspending transaction is open.
        database.assertNotSuspendingTransaction();
        // The cursor is not copied, so it must stay open until every column is read.
        Cursor cursor = DBUtil.query(database, query, false, null);
        ChannelDetails result;
        try {
            // Columns are looked up by name, so every alias in the SELECT must match these strings
            // exactly, or this throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "normalized_name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_id");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_name");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_shift");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "logo");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "http_user_agent");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_type");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "channel_name");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "channel_url");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "channel_logo");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "category__id");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "category_title");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "category_parental_control");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "parental_control");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "sort_id");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "video_url");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "video_codec");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "video_chromecast_codec");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "video_aspect_ratio");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "video_scale");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "video_audio_track");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "video_subtitles_track");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_channel_url");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_playlist_id");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_favorite_id");
            if (cursor.moveToFirst()) {
                // Holds the logo URI from channel preferences when one is set, otherwise the
                // channel's own logo.
                String channelLogo = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                // Each embedded object is null only when all of its columns are null
                CatchupSettings settings;
                if (cursor.isNull(columnIndexOrThrow11) && cursor.isNull(columnIndexOrThrow12)
                        && cursor.isNull(columnIndexOrThrow13)) {
                    settings = null;
                } else {
                    CatchupType catchupType = Converters.toCatchupType(cursor.isNull(columnIndexOrThrow11) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow11)));
                    String catchupTemplate = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                    // A null days value reads as 0 once type or template is present.
                    int catchupDays = cursor.getInt(columnIndexOrThrow13);
                    settings = new CatchupSettings(catchupType, catchupTemplate, catchupDays);
                }
                Channel channel = new Channel();
                // The id is nullable, unlike playlist id and number, which read a null as 0.
                channel.setId(cursor.isNull(columnIndexOrThrow) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow)));
                channel.setPlaylistId(cursor.getLong(columnIndexOrThrow1));
                channel.setNumber(cursor.getInt(columnIndexOrThrow2));
                channel.setUrl(cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3));
                channel.setName(cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4));
                channel.setNormalizedName(cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5));
                channel.setTvgId(cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6));
                channel.setTvgName(cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7));
                channel.setTvgShift(cursor.getInt(columnIndexOrThrow8));
                channel.setLogo(cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9));
                channel.setHttpUserAgent(cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10));
                channel.setCatchupSettings(settings);
                ChannelPreferences preferences;
                // channel_name and channel_url are aliases of channels.name and channels.url, not
                // preference columns. So this object is built for any channel with a name or URL,
                // even when no preference row joined.
                if (cursor.isNull(columnIndexOrThrow14) && (cursor.isNull(columnIndexOrThrow15)
                        && (cursor.isNull(columnIndexOrThrow20)
                        && (cursor.isNull(columnIndexOrThrow21) && cursor.isNull(columnIndexOrThrow22))))) {
                    preferences = null;
                } else {
                    String channelName = cursor.isNull(columnIndexOrThrow14) ? null : cursor.getString(columnIndexOrThrow14);
                    String channelUrl = cursor.isNull(columnIndexOrThrow15) ? null : cursor.getString(columnIndexOrThrow15);
                    // A missing preference row reads as 0 here, so favorite and parental control
                    // become false.
                    boolean favorite = cursor.getInt(columnIndexOrThrow20) != 0;
                    boolean parentalControl = cursor.getInt(columnIndexOrThrow21) != 0;
                    Integer sortId = cursor.isNull(columnIndexOrThrow22) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow22));
                    preferences = new ChannelPreferences(channelName, channelUrl, favorite, parentalControl, sortId);
                }
                Category categoryItem;
                // All three columns are null only when the channel has no category link or the
                // linked category row is missing.
                if (cursor.isNull(columnIndexOrThrow17)
                        && (cursor.isNull(columnIndexOrThrow18) && cursor.isNull(columnIndexOrThrow19))) {
                    categoryItem = null;
                } else {
                    categoryItem = new Category();
                    categoryItem.setId(cursor.isNull(columnIndexOrThrow17) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow17)));
                    categoryItem.setTitle(cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18));
                    categoryItem.setParentalControl(cursor.getInt(columnIndexOrThrow19) != 0);
                }
                VideoPreferences videoPreferences;
                // All seven columns are null only when no video_preferences row matches the
                // channel URL case-insensitively.
                if (cursor.isNull(columnIndexOrThrow23) && (cursor.isNull(columnIndexOrThrow24)
                        && (cursor.isNull(columnIndexOrThrow25) && (cursor.isNull(columnIndexOrThrow26)
                        && (cursor.isNull(columnIndexOrThrow27)
                        && (cursor.isNull(columnIndexOrThrow28) && cursor.isNull(columnIndexOrThrow29))))))) {
                    videoPreferences = null;
                } else {
                    videoPreferences = new VideoPreferences();
                    videoPreferences.setUrl(cursor.isNull(columnIndexOrThrow23) ? null : cursor.getString(columnIndexOrThrow23));
                    videoPreferences.setCodec(Converters.toVideoCodec(cursor.isNull(columnIndexOrThrow24) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow24))));
                    videoPreferences.setChromecastCodec(Converters.toVideoCodec(cursor.isNull(columnIndexOrThrow25) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow25))));
                    videoPreferences.setAspectRatio(Converters.toAspectRatio(cursor.isNull(columnIndexOrThrow26) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow26))));
                    // A null scale reads as 0.
                    videoPreferences.setScale(cursor.getInt(columnIndexOrThrow27));
                    videoPreferences.setAudioTrack(cursor.isNull(columnIndexOrThrow28) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow28)));
                    videoPreferences.setSubtitlesTrack(cursor.isNull(columnIndexOrThrow29) ? null
                            : Integer.valueOf(cursor.getInt(columnIndexOrThrow29)));
                }
                FavoriteReference favoriteReference;
                // A reference joins only on an exact URL and the same playlist id, unlike the
                // case-insensitive name and URL joins above.
                if (cursor.isNull(columnIndexOrThrow30)
                        && (cursor.isNull(columnIndexOrThrow31) && cursor.isNull(columnIndexOrThrow32))) {
                    favoriteReference = null;
                } else {
                    String favoriteChannelUrl = cursor.isNull(columnIndexOrThrow30) ? null : cursor.getString(columnIndexOrThrow30);
                    long favoritePlaylistId = cursor.getLong(columnIndexOrThrow31);
                    long favoriteId = cursor.getLong(columnIndexOrThrow32);
                    favoriteReference = new FavoriteReference(favoritePlaylistId, favoriteChannelUrl, favoriteId);
                }
                // channelLogo is passed separately from channel.logo, so callers can see both
                // values.
                result = new ChannelDetails(channel, categoryItem, preferences, videoPreferences, channelLogo, favoriteReference);
            } else {
                result = null;
            }
        } finally {
            // Closing the cursor before releasing the query returns the statement to Room's pool.
            // The query must not be used after this.
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public final ChannelDetails getChannel(Context context, long id) {
        // The preference is read on every call, so switching modes takes effect on the next
        // lookup.
        return Preferences.get(context).isAlternativeMode() ? getChannelAlternative(id) : getChannelDefault(id);
    }
}

package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.playback2.PlaybackRequest;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;

/**
 * Maps joined query rows into ChannelDetails and its optional parts by hand, reading each column
 * by its alias.
 */
public final class ChannelDaoImpl implements ChannelDao {
    private final RoomDatabase __db;

    /**
     * Looks up one channel by URL and number, together with its category, preferences, video
     * settings, display logo and favorite reference. It runs synchronously on the calling thread.
     */
    public final ChannelDetails findChannel(String str, String str2) {
        // Both parameters are bound as text, including the channel number. GROUP BY channels._id
        // folds the rows multiplied by the joins into one per channel, so SQLite picks which
        // category or preference row appears. The logo alias prefers a user logo_uri over the
        // playlist logo.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.url=? AND channels.number=? GROUP BY channels._id ORDER BY channels.number", 2);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        if (str2 == null) {
            roomSQLiteQueryAcquire.bindNull(2);
        } else {
            roomSQLiteQueryAcquire.bindString(2, str2);
        }
        // Room's guard against running this blocking query inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
        try {
            // Every alias is looked up by name and throws if absent, so renaming a column or alias
            // in the SQL without changing it here fails at runtime.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "playlist_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "number");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "url");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "normalized_name");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tvg_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tvg_name");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tvg_shift");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "logo");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "http_user_agent");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "catchup_type");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "catchup_template");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "catchup_days");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "channel_name");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "channel_url");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "channel_logo");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category__id");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category_title");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category_parental_control");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorite");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "parental_control");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sort_id");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_url");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_codec");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_chromecast_codec");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_aspect_ratio");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_scale");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_audio_track");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video_subtitles_track");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorite_ref_channel_url");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorite_ref_playlist_id");
            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorite_ref_favorite_id");
            ChannelDetails channelDetails = null;
            String string = null;
            // Only the first row is read. No match returns null rather than throwing.
            if (cursorQuery.moveToFirst()) {
                if (!cursorQuery.isNull(columnIndexOrThrow17)) {
                    string = cursorQuery.getString(columnIndexOrThrow17);
                }
                // Catchup settings stay null only when all three catchup columns are null. If just
                // the type or template is set, catchup_days reads as 0.
                CatchupSettings catchupSettings = (cursorQuery.isNull(columnIndexOrThrow12) && cursorQuery.isNull(columnIndexOrThrow13) && cursorQuery.isNull(columnIndexOrThrow14)) ? null : new CatchupSettings(Converters.toCatchupType(cursorQuery.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow12))), cursorQuery.isNull(columnIndexOrThrow13) ? null : cursorQuery.getString(columnIndexOrThrow13), cursorQuery.getInt(columnIndexOrThrow14));
                Channel channel = new Channel();
                channel.setId(cursorQuery.isNull(columnIndexOrThrow) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow)));
                channel.setPlaylistId(cursorQuery.getLong(columnIndexOrThrow2));
                channel.setNumber(cursorQuery.getInt(columnIndexOrThrow3));
                channel.setUrl(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4));
                channel.setName(cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5));
                channel.setNormalizedName(cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6));
                channel.setTvgId(cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7));
                channel.setTvgName(cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8));
                channel.setTimeShift(cursorQuery.getInt(columnIndexOrThrow9));
                channel.setLogo(cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10));
                channel.setHttpUserAgent(cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11));
                channel.setCatchupSettings(catchupSettings);
                // channel_name and channel_url are aliases of channels.name and channels.url. So
                // this preference is built for any channel with a name or URL, even when no
                // channel_preferences row joined. In that case favorite and parental_control read
                // as false and sort_id as null.
                ChannelPreference channelPreference = (cursorQuery.isNull(columnIndexOrThrow15) && cursorQuery.isNull(columnIndexOrThrow16) && cursorQuery.isNull(columnIndexOrThrow21) && cursorQuery.isNull(columnIndexOrThrow22) && cursorQuery.isNull(columnIndexOrThrow23)) ? null : new ChannelPreference(cursorQuery.isNull(columnIndexOrThrow15) ? null : cursorQuery.getString(columnIndexOrThrow15), cursorQuery.isNull(columnIndexOrThrow16) ? null : cursorQuery.getString(columnIndexOrThrow16), cursorQuery.getInt(columnIndexOrThrow21) != 0, cursorQuery.getInt(columnIndexOrThrow22) != 0, cursorQuery.isNull(columnIndexOrThrow23) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow23)));
                // A category exists only when at least one category column is non-null. A null
                // parental_control then reads as false.
                Category category = (cursorQuery.isNull(columnIndexOrThrow18) && cursorQuery.isNull(columnIndexOrThrow19) && cursorQuery.isNull(columnIndexOrThrow20)) ? null : new Category();
                if (category != null) {
                    category.setId(cursorQuery.isNull(columnIndexOrThrow18) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow18)));
                }
                if (category != null) {
                    category.setTitle(cursorQuery.isNull(columnIndexOrThrow19) ? null : cursorQuery.getString(columnIndexOrThrow19));
                }
                if (category != null) {
                    category.setParentalControl(cursorQuery.getInt(columnIndexOrThrow20) != 0);
                }
                // Built when any video_preferences column is non-null. A null scale then reads as
                // 0, and null codec or aspect values pass to the converters as null.
                VideoPreferences videoPreferences = (cursorQuery.isNull(columnIndexOrThrow24) && cursorQuery.isNull(columnIndexOrThrow25) && cursorQuery.isNull(columnIndexOrThrow26) && cursorQuery.isNull(columnIndexOrThrow27) && cursorQuery.isNull(columnIndexOrThrow28) && cursorQuery.isNull(columnIndexOrThrow29) && cursorQuery.isNull(columnIndexOrThrow30)) ? null : new VideoPreferences();
                if (videoPreferences != null) {
                    videoPreferences.setUrl(cursorQuery.isNull(columnIndexOrThrow24) ? null : cursorQuery.getString(columnIndexOrThrow24));
                }
                if (videoPreferences != null) {
                    videoPreferences.setCodec(Converters.toVideoCodec(cursorQuery.isNull(columnIndexOrThrow25) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow25))));
                }
                if (videoPreferences != null) {
                    videoPreferences.setChromecastCodec(Converters.toVideoCodec(cursorQuery.isNull(columnIndexOrThrow26) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow26))));
                }
                if (videoPreferences != null) {
                    videoPreferences.setAspectRatio(Converters.toAspectRatio(cursorQuery.isNull(columnIndexOrThrow27) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow27))));
                }
                if (videoPreferences != null) {
                    videoPreferences.setScale(cursorQuery.getInt(columnIndexOrThrow28));
                }
                if (videoPreferences != null) {
                    videoPreferences.setAudioTrack(cursorQuery.isNull(columnIndexOrThrow29) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow29)));
                }
                if (videoPreferences != null) {
                    videoPreferences.setSubtitlesTrack(cursorQuery.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow30)));
                }
                // Built when any of the three reference columns is non-null. A null playlist_id or
                // favorite_id then reads as 0.
                FavoriteReference favoriteReference = (cursorQuery.isNull(columnIndexOrThrow31) && cursorQuery.isNull(columnIndexOrThrow32) && cursorQuery.isNull(columnIndexOrThrow33)) ? null : new FavoriteReference(cursorQuery.getLong(columnIndexOrThrow32), cursorQuery.isNull(columnIndexOrThrow31) ? null : cursorQuery.getString(columnIndexOrThrow31), cursorQuery.getLong(columnIndexOrThrow33));
                channelDetails = new ChannelDetails(channel, category, channelPreference, videoPreferences, string, favoriteReference);
            }
            return channelDetails;
        } finally {
            // The cursor is closed and the query released back to Room's pool even when mapping
            // throws.
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    // Combines the favorite reference state with the favorite state, looked up by name or by URL.
    @Override
    public final LiveData observeChannelsByFilter(PlaybackRequest request, boolean orderByName) {
        // The favorite reference is always matched by the database URL, whatever orderByName is.
        LiveData<Boolean> observeFavoriteRefByUrl = observeFavoriteRefByUrl(request.getDbUrl());
        // orderByName is read once here, so the name- or URL-based source is fixed for the life of
        // the returned LiveData.
        LiveData<Boolean> observeFavoriteByName = orderByName ? observeFavoriteByName(request.getName()) : observeFavoriteByUrl(request.getDbUrl());

        return LiveDataUtils.combineTwo(
                LiveDataUtils.mapBoolean(observeFavoriteRefByUrl),
                LiveDataUtils.mapBoolean(observeFavoriteByName),
                MatchFavoritesFilter.OR_COMBINER);
    }
}

/*
 * Declares the Room data access for channels and the settings stored beside them: name-keyed
 * preferences, url-keyed preferences, video preferences and favorite references. The detail
 * queries build one ChannelDetails row per channel by left-joining those tables onto channels. A
 * channel with no stored settings therefore still comes back, with NULL in the joined columns.
 * Logo maintenance reads id and logo pairs through ChannelLogo and writes each one back through
 * the update query for the same table. Writes that return a long or a List of Long give the new
 * row ids.
 */
package app.channel.dao;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.playback2.PlaybackRequest;
import ru.bellevio.android.iptv.common.util.Preferences;

import java.util.Collection;
import java.util.List;

@Dao
public interface ChannelDao {
    /**
     * Uses Room's default insert conflict strategy, which aborts on a constraint conflict. The
     * returned long is the new row id.
     */
    @Insert
    long insertChannelPreference(@NonNull ChannelPreferenceEntity channelPreference);

    @Update
    void updateChannelPreference(@NonNull ChannelPreferenceEntity channelPreference);

    /**
     * Matches channel_name with a plain =, so this lookup is case-sensitive, while the detail
     * queries join this table by name with NOCASE. Returns null when no row matches.
     */
    @Nullable
    @Query("SELECT * FROM channel_preferences WHERE channel_name=:channelName")
    ChannelPreferenceEntity getChannelPreference(@NonNull String channelName);

    @Insert
    long insertChannelPreferenceByUrl(@NonNull ChannelPreferenceByUrlEntity channelPreference);

    @Update
    void updateChannelPreferenceByUrl(@NonNull ChannelPreferenceByUrlEntity channelPreference);

    /**
     * Matches channel_url with a plain =, so this lookup is case-sensitive, while the detail
     * queries join this table by url with NOCASE. Returns null when no row matches.
     */
    @Nullable
    @Query("SELECT * FROM channel_preferences_by_url WHERE channel_url=:channelUrl")
    ChannelPreferenceByUrlEntity getChannelPreferenceByUrl(@NonNull String channelUrl);

    LiveData<Boolean> observeChannelExists(@NonNull String url);

    /**
     * Joins each kind of stored setting onto the one channel. Favorite comes from the url-keyed
     * table, and parental_control and sort_id from the name-keyed table. channel_logo prefers that
     * table's logo_uri and falls back to channels.logo when it is NULL. The join columns get
     * aliases such as category__id and video_codec so they do not clash with channels.* in
     * ChannelDetails. Category and favorite-reference joins can yield several rows for one
     * channel, for example two rows when the channel sits in two categories. GROUP BY channels._id
     * collapses them to one, and SQLite fills the other columns from one of the grouped rows.
     */
    @Query
    ("SELECT channels.*, channels.name as channel_name, channels.url as channel_url, " +
            "IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, " +
            "categories._id as category__id, categories.title as category_title, " +
            "categories.parental_control as category_parental_control, " +
            "channel_preferences_favorites.favorite, channel_preferences_others.parental_control, " +
            "channel_preferences_others.sort_id, " +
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
            "FROM channels " +
            "LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) " +
            "LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) " +
            "LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) " +
            "LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) " +
            "LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) " +
            "LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) " +
            "WHERE channels._id=:channelId " +
            "GROUP BY channels._id " +
            "ORDER BY channels.number")
    ChannelDetails getChannelDetails(long channelId);

    ChannelDetails createChannelItem(Context context, Page page, long channelId, int no);

    ChannelDetails createChannelItemByUrl(Context context, String url, String workingDir);

    ChannelDetails createChannelItemByPlaylist(Context context, long playlistId);

    LiveData<ChannelDetails> observeChannelItem(Context context, long channelId);

    ChannelDetails createChannelItemById(Context context, long id, int no);

    ChannelDetails createChannelItemForSource(Context context, Page page, long channelId, int no);

    ChannelDetails createChannelItemForPlaylist(Context context, long playlistId, int no);

    ChannelDetails createChannelItemByName(Context context, long playlistId,
                                           String channelName);

    PagingSource<Integer, ChannelDetails> getChannelsPaged(Page page, Long playlistId, Preferences.ChannelsSortMode sort,
                                                           Boolean onlyBookmarked, String filter, boolean parentalControl);

    /**
     * Uses the same joins and aliases as getChannelDetails, restricted to one playlist. In the
     * WHERE clause, a NULL :category, a :favorite of 0, a :hideParentalControl of 0 or a NULL
     * :searchPattern each switch that filter off. Otherwise parental filtering keeps rows where
     * neither flag equals 1, and a NULL flag passes because IS NOT 1 is true for NULL. The search
     * wraps the pattern as '*pattern*' for GLOB against normalized_name, so the match is
     * case-sensitive. In ORDER BY, each CASE yields NULL unless :orderBy matches its value, so
     * only one key sorts. For example, 1 sorts by name with LOCALIZED collation, and 3 sorts by
     * sort_id with the channel number as the fallback.
     */
    @Query
            ("SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, " +
                    "categories._id as category__id, categories.title as category_title, " +
                    "categories.parental_control as category_parental_control, " +
                    "channel_preferences_favorites.favorite, channel_preferences_others.parental_control, " +
                    "channel_preferences_others.sort_id, " +
                    "video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, " +
                    "favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id " +
                    "FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) " +
                    "LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) " +
                    "LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) " +
                    "LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) " +
                    "LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) " +
                    "WHERE channels.playlist_id=:playlistId AND (categories.title=:category OR :category IS NULL) " +
                    "AND (channel_preferences_favorites.favorite=:favorite OR :favorite=0) " +
                    "AND ((channel_preferences_others.parental_control IS NOT 1 AND categories.parental_control IS NOT 1) OR :hideParentalControl=0) " +
                    "AND (:searchPattern is NULL OR " +
                    "channels.normalized_name GLOB '*' || :searchPattern || '*') " +
                    "GROUP BY channels._id " +
                    "ORDER BY CASE WHEN :orderBy = 0 THEN channels.number END, " +
                    "CASE WHEN :orderBy = 1 THEN channels.name COLLATE LOCALIZED END, " +
                    "CASE WHEN :orderBy = 2 THEN channels.url END, " +
                    "CASE WHEN :orderBy = 3 THEN IFNULL(channel_preferences_favorites.sort_id,channels.number) END")
    List getFilteredChannels(long playlistId, int orderBy);

    @Insert
    Long insertChannel(Channel channel);

    /**
     * Returns one new row id per channel, in the order the collection iterates.
     */
    @Insert
    List<Long> insertChannels(Collection<Channel> channels);

    @Update
    void updateChannel(Channel channel);

    /**
     * Removes every channel of the playlist. This statement touches only the channels table, so
     * rows keyed by name or url in the preference tables are left in place.
     */
    @Query("DELETE FROM channels WHERE playlist_id=:playlistId")
    void deleteChannelsByPlaylist(long playlistId);

    /**
     * Both playlist and url must match, so the same url in another playlist is kept.
     */
    @Query("DELETE FROM channels WHERE playlist_id=:playlistId AND url=:channelUrl")
    void deleteChannelByUrl(long playlistId, String channelUrl);

    /**
     * Deletes channel from specified playlist which are not in the list.
     */
    @Query("DELETE FROM channels WHERE playlist_id=:playlistId AND _id NOT IN (:ids)")
    void deleteChannelsNotIn(long playlistId, Collection<Long> ids);

    /**
     * Deletes channel from specified playlist which are in the list.
     */
    @Query("DELETE FROM channels WHERE playlist_id=:playlistId AND _id IN (:ids)")
    void deleteChannelsByIds(long playlistId, Collection<Long> ids);

    /**
     * Counts the playlist's channels and lets Room map the count to a Boolean, so any nonzero
     * count reads as true.
     */
    @Query("SELECT count(_id) FROM channels WHERE playlist_id=:playlistId")
    Boolean hasChannels(Long playlistId);

    /**
     * Room re-runs the count and re-emits whenever the channels table changes while the LiveData
     * is observed.
     */
    @Query("SELECT count(_id) FROM channels WHERE playlist_id=:playlistId")
    LiveData<Boolean> observeHasChannels(Long playlistId);

    /**
     * Filled by the column aliases id and url. The id refers to a channels row or a
     * channel_preferences row, depending on which query produced it.
     */
    final class ChannelLogo {
        public long id;
        public String url;
    }

    @Query("SELECT _id as id, logo as url FROM channels WHERE logo IS NOT NULL")
    List<ChannelLogo> getChannelLogos();

    /**
     * Here id is the channel_preferences row id, not a channel id. Write these results back with
     * updateChannelPreferenceLogo, not updateChannelLogo.
     */
    @Query("SELECT _id as id, logo_uri as url FROM channel_preferences WHERE logo_uri IS NOT NULL")
    List<ChannelLogo> getChannelLogoUris();

    @Query("UPDATE channels SET logo=:logo WHERE _id=:channelId")
    void updateChannelLogo(long channelId, String logo);

    @Query("UPDATE channel_preferences SET logo_uri=:logo WHERE _id=:channelPreferenceId")
    void updateChannelPreferenceLogo(long channelPreferenceId, String logo);

    @Insert
    void insertFavoriteReference(@NonNull FavoriteReference favoriteReference);

    @Update
    void updateFavoriteReference(FavoriteReference favoriteReference);

    @Query("SELECT * FROM favorite_references WHERE playlist_id=:playlistId")
    List<FavoriteReference> getFavoriteReferences(long playlistId);

    @Insert
    void insertVideoPreference(VideoPreferences videoPreferences);

    @Update
    void updateVideoPreference(VideoPreferences videoPreferences);

    @Query("SELECT * FROM video_preferences WHERE url=:channelUrl")
    VideoPreferences getVideoPreference(String channelUrl);

    /**
     * Yields one past the highest sort_id, or 0 when no row has one. For example, a maximum of 7
     * gives 8, while an empty table makes MAX NULL, NULL+1 is also NULL, and COALESCE turns it
     * into 0.
     */
    @Query("SELECT COALESCE(MAX(sort_id)+1,0) FROM channel_preferences")
    int getNextSortId();

    @Query("SELECT url FROM channels WHERE _id=:id")
    String getChannelUrl(long id);

    /**
     * Merges both preference tables into one row shape. Name-keyed rows carry a NULL url, and
     * url-keyed rows carry a NULL name and a parental_control of 0. UNION without ALL also drops
     * rows that are identical in every column.
     */
    @Query("SELECT channel_name, NULL AS channel_url, favorite, parental_control, sort_id FROM channel_preferences UNION " +
            "SELECT NULL as channel_name, channel_url, favorite, 0, sort_id FROM channel_preferences_by_url ")
    List<ChannelPreference> getAllChannelPreferences();

    @Query("SELECT * FROM favorite_references WHERE playlist_id=:playlistId AND channel_url=:channelUrl")
    FavoriteReference getFavoriteReference(long playlistId, String channelUrl);

    /**
     * Reassigns every channel of the source playlist. Favorite references are matched by
     * playlist_id in the detail queries and are not updated here, so references still keyed to the
     * source playlist no longer join to the moved channels.
     */
    @Query("UPDATE channels SET playlist_id=:targetPlaylistId WHERE playlist_id=:sourcePlaylistId")
    void moveChannelsToPlaylist(long sourcePlaylistId, long targetPlaylistId);

    /**
     * Returns 0 for a playlist without channels, so one more than the result is the next free
     * number either way.
     */
    @Query("SELECT COALESCE(MAX(number), 0) FROM channels WHERE playlist_id=:playlistId")
    int getMaxChannelNumber(long playlistId);

    /**
     * Clears logo_uri on every preference row. Afterwards the channel_logo column of the detail
     * queries falls back to channels.logo.
     */
    @Query("UPDATE channel_preferences SET logo_uri=null")
    void clearChannelLogoUris();

    @Query("SELECT name, tvg_id, tvg_name, tvg_shift FROM channels WHERE playlist_id=:playlistId")
    List<ChannelTvgInfo> getChannelTvgInfos(long playlistId);

    /**
     * Same joins as getChannelDetails, but it selects by playlist and an exact, case-sensitive url
     * instead of by id. GROUP BY again collapses join duplicates to one row per channel.
     */
    @Query
            ("SELECT channels.*, channels.name as channel_name, channels.url as channel_url, " +
                    "IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, " +
                    "categories._id as category__id, categories.title as category_title, " +
                    "categories.parental_control as category_parental_control, " +
                    "channel_preferences_favorites.favorite, channel_preferences_others.parental_control, " +
                    "channel_preferences_others.sort_id, " +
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
                    "FROM channels " +
                    "LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) " +
                    "LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) " +
                    "LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) " +
                    "LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) " +
                    "LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) " +
                    "LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) " +
                    "WHERE channels.playlist_id=:playlistId AND channels.url=:channelUrl " +
                    "GROUP BY channels._id " +
                    "ORDER BY channels.number")
    ChannelDetails getChannelDetailsByUrl(long playlistId, String channelUrl);

    LiveData<Boolean> observeChannelsByFilter(PlaybackRequest request, boolean ignoreChannel);
}

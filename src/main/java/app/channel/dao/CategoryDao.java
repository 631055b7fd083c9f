/*
 * Room data access for categories and the channel_categories link table: inserts, parental-control
 * updates, category lists for a playlist as paging sources or live data, and copying or deleting a
 * channel's links. Category lists are built by joining channels through the link table to
 * categories and grouping the rows per category.
 */
package app.channel.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CategoryDao {

    /**
     * Counts, for each category, the channels of the given playlist linked to it. "IS NOT 1" keeps
     * rows whose flag is 0 or NULL, and when hideParentalControl is false the second test is true,
     * so no row is dropped. Example: a category linked to three of the playlist's channels yields
     * one row with channels_count 3.
     */
    String SELECT_CATEGORIES_SQL = "SELECT categories.*, COUNT(channels._id) AS channels_count" +
            " FROM channels" +
            " JOIN channel_categories on (channel_categories.channel_id=channels._id)" +
            " JOIN categories on (channel_categories.category_id=categories._id)" +
            " WHERE channels.playlist_id=:playlistId" +
            " AND (parental_control IS NOT 1 OR :hideParentalControl=0)" +
            " GROUP BY categories._id";
    /**
     * Takes the categories of only the one playlist with the latest playlist_access_time; with no
     * playlists the subquery is empty and no rows come back.
     */
    String SELECT_LAST_PLAYLIST_CATEGORIES_SQL = "SELECT categories.* " +
            "FROM channels " +
            "JOIN channel_categories on (channel_categories.channel_id=channels._id) " +
            "JOIN categories on (channel_categories.category_id=categories._id) " +
            "WHERE channels.playlist_id IN " +
            "(SELECT playlist_id FROM playlists " +
            "ORDER BY playlist_access_time DESC LIMIT 1) " +
            "GROUP BY categories._id";

    @Insert
    void insertCategories(List<Category> categories);

    @Query("UPDATE categories SET parental_control=:parentalControl WHERE _id=:categoryId")
    void updateParentalControl(long categoryId, boolean parentalControl);

    /**
     * Changes every category sharing the title, not just one row.
     */
    @Query("UPDATE categories SET parental_control=:parentalControl WHERE title=:category")
    void updateParentalControlByTitle(String category, boolean parentalControl);

    @Query(SELECT_CATEGORIES_SQL)
    PagingSource<Integer, CategoryDetails> getCategoriesPagingSource(long playlistId, boolean hideParentalControl);

    @Query(SELECT_CATEGORIES_SQL)
    LiveData<List<CategoryDetails>> observeCategoriesWithCounts(long playlistId, boolean hideParentalControl);

    @Query(SELECT_LAST_PLAYLIST_CATEGORIES_SQL)
    LiveData<List<Category>> observeCategories();

    /**
     * If a channel is linked to several categories Room returns the first row, and with no link it
     * returns null.
     */
    @Query("SELECT categories.* " +
            "FROM categories " +
            "JOIN channel_categories on (channel_categories.category_id=categories._id) " +
            "WHERE channel_categories.channel_id=:channelId")
    Category getCategoryForChannel(long channelId);

    Category getCategoryByTitle(String title);

    @Insert
    void insertChannelCategories(List<ChannelCategory> categories);

    @Query("DELETE FROM channel_categories WHERE channel_id IN (:channelIds)")
    void deleteChannelCategories(List<Long> channelIds);

    /**
     * Duplicates each category link of the source channel onto the target in one statement; links
     * the target already has are not removed first.
     */
    @Query("INSERT INTO channel_categories" +
            " (channel_id, category_id)" +
            " SELECT :targetChannelId, category_id" +
            " FROM channel_categories" +
            " WHERE channel_id=:sourceChannelId")
    void copyChannelCategories(long targetChannelId, long sourceChannelId);
}

/*
 * Room entity for the channel_preferences_by_url table, which keeps favorite, sort and recent
 * values per channel URL. Unlike the name-keyed preference table, it has no parental-control or
 * logo column. Room reads and writes each column through its getter and setter pair.
 */
package app.channel.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "channel_preferences_by_url")
public final class ChannelPreferenceByUrlEntity {

    /**
     * A boxed Long, so a new row can leave it null and SQLite assigns the integer key on insert.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Long id;

    /**
     * Starts as an empty string, so this non-null column never holds null before the setter runs.
     */
    @NonNull
    @ColumnInfo(name = "channel_url")
    private String channelUrl = "";

    private boolean favorite;

    @Nullable
    @ColumnInfo(name = "sort_id")
    private Integer sortId;

    @Nullable
    @ColumnInfo
    private Integer recent;

    public @NonNull String getChannelUrl() {
        return channelUrl;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public Long getId() {
        return id;
    }

    public @Nullable Integer getSortId() {
        return sortId;
    }

    public @Nullable Integer getRecent() {
        return recent;
    }

    public void setChannelUrl(@NonNull String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRecent(@Nullable Integer recent) {
        this.recent = recent;
    }

    public void setSortId(@Nullable Integer sortId) {
        this.sortId = sortId;
    }
}

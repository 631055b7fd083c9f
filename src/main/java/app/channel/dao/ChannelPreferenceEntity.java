/*
 * Room entity for the channel_preferences table, one row per channel name, holding favorite and
 * parental-control flags, an optional sort position, a recent value and a logo URI.
 * StorageRunnable looks a row up by name and either updates its logo URI or inserts a new row with
 * only the name and logo set.
 */
package app.channel.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "channel_preferences")
public final class ChannelPreferenceEntity {

    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Long id;

    /**
     * NOCASE collation makes SQL comparisons on the name case-insensitive, so "News" and "NEWS"
     * compare equal in queries. The empty default keeps the non-null column filled before
     * setChannelName runs.
     */
    @NonNull
    @ColumnInfo(name = "channel_name", collate = ColumnInfo.NOCASE)
    private String channelName = "";

    private boolean favorite;

    @ColumnInfo(name = "parental_control")
    private boolean parentalControl;

    /**
     * Nullable, unlike the two flags, so a row can hold no sort position at all.
     */
    @Nullable
    @ColumnInfo(name = "sort_id")
    private Integer sortId;

    @Nullable
    @ColumnInfo
    private Integer recent;

    /**
     * Has no null annotation; a row built with new and saved without setLogoUri leaves it null.
     */
    @ColumnInfo(name = "logo_uri")
    private String logoUri;

    public @NonNull String getChannelName() {
        return channelName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isParentalControl() {
        return parentalControl;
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

    public String getLogoUri() {
        return logoUri;
    }

    public void setChannelName(@NonNull String channelName) {
        this.channelName = channelName;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setParentalControl(boolean parentalControl) {
        this.parentalControl = parentalControl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLogoUri(String logoUri) {
        this.logoUri = logoUri;
    }

    public void setRecent(@Nullable Integer recent) {
        this.recent = recent;
    }

    public void setSortId(@Nullable Integer sortId) {
        this.sortId = sortId;
    }
}

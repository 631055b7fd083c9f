/*
 * Read-only per-channel preference values as a query returns them: name, URL, sort position,
 * favorite and parental-control flags, and a recent value. Columns map by their ColumnInfo names,
 * and SQL comparisons on the name ignore case through NOCASE collation. equals, hashCode and
 * toString cover all six fields, including recent, which this constructor always sets to null.
 */
package app.channel.dao;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;

import java.util.Objects;

public final class ChannelPreference {

    /**
     * NOCASE affects only SQL comparisons, while equals here compares the Java strings exactly. So
     * "News" and "news" match in a query but are unequal objects.
     */
    @Nullable
    @ColumnInfo(name = "channel_name", collate = ColumnInfo.NOCASE)
    private final String channelName;

    @Nullable
    @ColumnInfo(name = "channel_url")
    private final String channelUrl;

    /**
     * Null means no explicit order; ChannelDetails then falls back to the channel number minus
     * one.
     */
    @Nullable
    @ColumnInfo(name = "sort_id")
    private final Integer sortId;

    private final boolean favorite;

    @ColumnInfo(name = "parental_control")
    private final boolean parentalControl;

    /**
     * Has no getter and is not a constructor parameter, yet it still takes part in equals and
     * hashCode.
     */
    @Nullable
    @ColumnInfo
    private final Integer recent;

    public ChannelPreference(@Nullable String channelName, @Nullable String channelUrl,
                             boolean favorite, boolean parentalControl, @Nullable Integer sortId) {
        this.channelName = channelName;
        this.channelUrl = channelUrl;
        this.favorite = favorite;
        this.parentalControl = parentalControl;
        this.sortId = sortId;
        this.recent = null;
    }

    @Nullable
    public String getChannelName() {
        return channelName;
    }

    @Nullable
    public String getChannelUrl() {
        return channelUrl;
    }

    @Nullable
    public Integer getSortId() {
        return sortId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isParentalControl() {
        return parentalControl;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelPreference that = (ChannelPreference) o;

        // Compares the primitive flags with == and the nullable fields through Objects.equals, so
        // two nulls count as equal.
        return favorite == that.favorite &&
                parentalControl == that.parentalControl &&
                Objects.equals(channelName, that.channelName) &&
                Objects.equals(channelUrl, that.channelUrl) &&
                Objects.equals(sortId, that.sortId) &&
                Objects.equals(recent, that.recent);
    }


    @Override
    public int hashCode() {
        return Objects.hash(channelName, channelUrl, favorite, parentalControl, sortId, recent);
    }

    @Override
    public String toString() {
        return "ChannelPreference{" +
                "channelName='" + channelName + '\'' +
                ", channelUrl='" + channelUrl + '\'' +
                ", favorite=" + favorite +
                ", parentalControl=" + parentalControl +
                ", sortId=" + sortId +
                ", recent=" + recent +
                '}';
    }
}

/*
 * Room entity for one row of the channels table, tied to a playlist through playlist_id so that
 * deleting the playlist deletes its channels by cascade. It also serves as a TvgChannel, answering
 * that interface's getters from its tvg fields. It carries the stream URL, optional catch-up
 * settings, a logo and an HTTP user agent. Adding a field means updating the copy constructor,
 * equals, hashCode and toString by hand, since none of them is derived from the field list.
 */
package app.channel.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Objects;

import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Playlist;
import schedule.TvgChannel;

/**
 * Channel entity.
 */
@Entity(tableName = "channels",
        foreignKeys = @ForeignKey(entity = Playlist.class, parentColumns = "_id", childColumns = "playlist_id", onDelete = ForeignKey.CASCADE),
        indices = @Index(value = "playlist_id", name = "channels_playlist_index")
)
public final class Channel implements TvgChannel {
    /**
     * Boxed, so it can be null on a channel that has not been stored yet.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Long id;

    /**
     * Must name an existing playlists._id row, or the foreign key constraint fails on insert; the
     * channels_playlist_index index serves lookups by playlist.
     */
    @ColumnInfo(name = "playlist_id")
    private long playlistId;

    private int number;

    @NonNull
    private String url = "";

    @NonNull
    private String name = "";

    @NonNull
    @ColumnInfo(name = "normalized_name")
    private String normalizedName = "";

    /**
     * Embedded, so the CatchupSettings fields are stored as columns of this same table rather than
     * in a separate one; null means the channel has no catch-up data.
     */
    @Embedded
    @Nullable
    private CatchupSettings catchupSettings;

    @ColumnInfo(name = "tvg_id")
    @Nullable
    private String tvgId;

    @ColumnInfo(name = "tvg_name")
    @Nullable
    private String tvgName;

    /**
     * Stored in the tvg_shift column; as an int it is 0 when never set.
     */
    @ColumnInfo(name = "tvg_shift")
    private int timeShift;

    @Nullable
    private String logo;

    /**
     * Unlike the other strings it has no nullability annotation, so it may be null, and equals
     * compares it through Objects.equals.
     */
    @ColumnInfo(name = "http_user_agent")
    private String httpUserAgent;

    public Channel() {}

    /**
     * Copies field by field; catchupSettings is assigned by reference, so the copy and the
     * original share one CatchupSettings object.
     */
    public Channel(@NonNull Channel other) {
        this.id = other.id;
        this.playlistId = other.playlistId;
        this.number = other.number;
        this.url = other.url;
        this.name = other.name;
        this.normalizedName = other.normalizedName;
        this.catchupSettings = other.catchupSettings;
        this.tvgId = other.tvgId;
        this.tvgName = other.tvgName;
        this.timeShift = other.timeShift;
        this.logo = other.logo;
        this.httpUserAgent = other.httpUserAgent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public @NonNull String getUrl() {
        return url;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    @Override
    public @NonNull String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * The TvgChannel getters read the tvg fields rather than name or number: the title comes from
     * tvgName, so it is null when no tvg name was set.
     */
    @Override
    @Nullable
    public String getTitle() {
        return tvgName;
    }

    @Override
    @Nullable
    public String getDescription() {
        return tvgId;
    }

    @Override
    public int getChannelNumber() {
        return timeShift;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public @NonNull String getNormalizedName() {
        return normalizedName;
    }

    public void setNormalizedName(@NonNull String normalizedName) {
        this.normalizedName = normalizedName;
    }

    @Nullable
    public CatchupSettings getCatchupSettings() {
        return catchupSettings;
    }

    public void setCatchupSettings(@Nullable CatchupSettings catchupSettings) {
        this.catchupSettings = catchupSettings;
    }

    public @Nullable String getLogo() {
        return logo;
    }

    public void setLogo(@Nullable String logo) {
        this.logo = logo;
    }

    @Nullable
    public String getTvgId() {
        return tvgId;
    }

    @Nullable
    public String getTvgName() {
        return tvgName;
    }

    public int getTimeShift() {
        return timeShift;
    }

    public void setTvgId(@Nullable String tvgId) {
        this.tvgId = tvgId;
    }

    public void setTvgName(@Nullable String tvgName) {
        this.tvgName = tvgName;
    }

    public void setTimeShift(int timeShift) {
        this.timeShift = timeShift;
    }

    public String getHttpUserAgent() {
        return httpUserAgent;
    }

    public void setHttpUserAgent(String httpUserAgent) {
        this.httpUserAgent = httpUserAgent;
    }

    /**
     * Compares every field except normalizedName, so two channels that differ only there compare
     * equal. url and name are compared directly because they are non-null by contract; the
     * nullable fields go through Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Channel channel = (Channel) o;
        return playlistId == channel.playlistId &&
                number == channel.number &&
                timeShift == channel.timeShift &&
                Objects.equals(id, channel.id) &&
                url.equals(channel.url) &&
                name.equals(channel.name) &&
                Objects.equals(catchupSettings, channel.catchupSettings) &&
                Objects.equals(tvgId, channel.tvgId) &&
                Objects.equals(tvgName, channel.tvgName) &&
                Objects.equals(logo, channel.logo) &&
                Objects.equals(httpUserAgent, channel.httpUserAgent);
    }

    /**
     * Hashes exactly the fields that equals compares, so equal channels hash alike; changing one
     * method without the other breaks HashMap and HashSet lookups.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, playlistId, number, url, name, catchupSettings,
                tvgId, tvgName, timeShift, logo, httpUserAgent);
    }

    @Override
    public String toString() {
        return "Channel{" +
                "id=" + id +
                ", playlistId=" + playlistId +
                ", number=" + number +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", normalizedName='" + normalizedName + '\'' +
                ", catchupSettings=" + catchupSettings +
                ", tvgId='" + tvgId + '\'' +
                ", tvgName='" + tvgName + '\'' +
                ", timeShift=" + timeShift +
                ", logo='" + logo + '\'' +
                ", httpUserAgent='" + httpUserAgent + '\'' +
                '}';
    }
}

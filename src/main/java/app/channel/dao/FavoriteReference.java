/*
 * Room entity for the favorite_references table. Each row links a playlist and a channel URL to
 * the id of a Channel row. The composite primary key allows at most one reference per URL in each
 * playlist. Each column has its own index. Deleting the playlist, or the Channel row that
 * favorite_id points to, deletes the reference through the cascading foreign keys.
 */
package app.channel.dao;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import java.util.Objects;

import ru.bellevio.android.iptv.common.data.Playlist;

@Entity(
    tableName = "favorite_references",
    primaryKeys = { "playlist_id", "channel_url" },
    indices = {
            @Index(value = "playlist_id", name = "playlist_id_index"),
            @Index(value = "channel_url", name = "channel_url_index"),
            @Index(value = "favorite_id", name = "favorite_id_index")
    },
    foreignKeys = {
        @ForeignKey(
            entity = Playlist.class,
            parentColumns = BaseColumns._ID,
            childColumns = "playlist_id",
            onDelete = ForeignKey.CASCADE
        ),
        @ForeignKey(
            entity = Channel.class,
            parentColumns = BaseColumns._ID,
            childColumns = "favorite_id",
            onDelete = ForeignKey.CASCADE
        ),
    }
)
public final class FavoriteReference {

    @NonNull
    @ColumnInfo(name = "playlist_id")
    private final long playlistId;

    @NonNull
    @ColumnInfo(name = "channel_url")
    private final String channelUrl;

    @NonNull
    @ColumnInfo(name = "favorite_id")
    private long favoriteId;

    public FavoriteReference(long playlistId, @NonNull String channelUrl, long favoriteId) {
        this.playlistId = playlistId;
        this.channelUrl = channelUrl;
        this.favoriteId = favoriteId;
    }

    @NonNull
    public String getChannelUrl() {
        return channelUrl;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FavoriteReference that = (FavoriteReference) o;
        // All three fields take part, so two rows with the same key but different favorite ids are
        // unequal; hashCode uses the same three fields, which keeps the two consistent.
        return playlistId == that.playlistId
                && favoriteId == that.favoriteId
                && channelUrl.equals(that.channelUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(playlistId, channelUrl, favoriteId);
    }

    @NonNull
    @Override
    public String toString() {
        return "FavoriteReference{" +
                "playlistId=" + playlistId +
                ", channelUrl='" + channelUrl + '\'' +
                ", favoriteId=" + favoriteId +
                '}';
    }
}

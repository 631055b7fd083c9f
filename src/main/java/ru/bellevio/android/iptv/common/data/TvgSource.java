/*
 * Room entity for the `tvg_sources` table, where each row is a TVG source URL with an optional
 * local URI, a source type, an enabled flag and a last-updated time. Rows may be linked to a
 * playlist, and deleting that playlist cascades to them. The unique index stops two rows from
 * sharing the same URL, type and playlist id.
 */
package ru.bellevio.android.iptv.common.data;

import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Arrays;

import util.ResourceUtils;

/**
 * TVG-источник программы телепередач. Может быть задан в настройках
 * или быть из плейлиста.
 */
@Entity(tableName = "tvg_sources",
        foreignKeys = @ForeignKey(
            entity = Playlist.class,
            parentColumns = "_id",
            childColumns = "playlist_id",
            onDelete = ForeignKey.CASCADE
        ),
        indices = {@Index(value = "playlist_id",
                name = "tvg_sources_playlist_index"),
                @Index(value = {"url", "type", "playlist_id"},
                name = "tvg_sources_url_type_playlist_id",
                unique = true)
})
public final class TvgSource {

    /**
     * Тип источника TVG. Все эти значения хранятся в БД, поэтому не менять, только добавлять.
     */
    public enum SourceType {
        /**
         * The codes are the persisted values; `fromCode` maps stored integers back to constants.
         */
        PLAYLIST(1),
        CUSTOM(2),
        INTENT(3);

        private final int code;

        SourceType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * A linear search over the constants that returns null for an unknown code, for example 4.
         */
        public static SourceType fromCode(int code) {
            for (SourceType value : values()) {
                if (value.code == code) {
                    return value;
                }
            }

            return null;
        }

    }

    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Long id;

    @ColumnInfo(name = "playlist_id")
    @Nullable
    private Long playlistId;

    // Defaults to an empty string so the non-null column always has a value before `fromUrl` or
    // `setUrl`.
    @NonNull
    private String url = "";

    @Nullable
    @ColumnInfo(name = "source")
    private String localUri;
    // New sources are `CUSTOM` unless the type is set otherwise.
    @NonNull
    private SourceType type = SourceType.CUSTOM;

    @ColumnInfo(name = "last_updated", defaultValue = "0")
    private long lastUpdated = 0;

    private boolean enabled;

    public static TvgSource fromUrl(String url) {
        TvgSource source = new TvgSource();
        source.url = url;

        if (URLUtil.isFileUrl(url) || URLUtil.isContentUrl(url)) {
            source.localUri = url;
        }

        return source;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    @Nullable
    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(@Nullable String localUri) {
        this.localUri = localUri;
    }

    @NonNull
    public SourceType getType() {
        return type;
    }

    public void setType(@NonNull SourceType type) {
        this.type = type;
    }

    @Nullable
    public Long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(@Nullable Long playlistId) {
        this.playlistId = playlistId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    // Equality compares id, URL, local URI, type, playlist id and enabled, but not `lastUpdated`,
    // so two rows differing only in update time are equal.
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (object == null || TvgSource.class != object.getClass()) return false;
        TvgSource tvgSource = (TvgSource) object;
        return ResourceUtils.areEqual(id, tvgSource.id) &&
                url.equals(tvgSource.url) &&
                ResourceUtils.areEqual(localUri, tvgSource.localUri) &&
                type == tvgSource.type &&
                ResourceUtils.areEqual(playlistId, tvgSource.playlistId) &&
                enabled == tvgSource.enabled;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that `equals` compares, which keeps the two consistent.
        return Arrays.hashCode(new Object[] {id, url, localUri, type, playlistId, enabled});
    }

    @NonNull
    @Override
    public String toString() {
        // Lists the same six fields in order, without `lastUpdated`.
        return Arrays.asList(id, url, localUri, type, playlistId, enabled).toString();
    }
}

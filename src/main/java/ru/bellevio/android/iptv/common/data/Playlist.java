/*
 * Room entity for a playlist: its URL, optional name, access and update times, optional embedded
 * catch-up settings and load status. It can also be parcelled for passing between components.
 * DIFF_CALLBACK supports list updates. The Builder re-applies M3U catch-up tags whenever the URL
 * or catch-up settings change, and a dirty flag keeps that step from calling itself again.
 */
package ru.bellevio.android.iptv.common.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.DiffCallback;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.catchup.CatchupHelper;

import app.util.StringUtils;

import helpers.DiagnosticUtils;

import java.util.Objects;

import ru.bellevio.android.iptv.common.util.UrlHelper;

import util.ObjectUtils;

@Entity(tableName = PlaylistDao.TABLE_NAME)
public class Playlist implements Parcelable {

    /**
     * Contents are compared on more fields than equals uses: the access time, update time and
     * catch-up settings also count, so a change to any of them redraws the item.
     */
    public static final DiffCallback<Playlist> DIFF_CALLBACK = new DiffCallback<Playlist>() {
        @Override
        public boolean areItemsTheSame(@NonNull Playlist oldItem, @NonNull Playlist newItem) {
            return ObjectUtils.areEqual(oldItem.id, newItem.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull Playlist oldItem, @NonNull Playlist newItem) {
            return ObjectUtils.areEqual(oldItem.id, newItem.id) &&
                    oldItem.url.equals(newItem.url) &&
                    ObjectUtils.areEqual(oldItem.name, newItem.name) &&
                    oldItem.accessTime == newItem.accessTime &&
                    oldItem.updateTime == newItem.updateTime &&
                    ObjectUtils.areEqual(oldItem.catchupSettings, newItem.catchupSettings) &&
                    oldItem.status.equals(newItem.status);
        }
    };

    /**
     * A -1 id stands for null, and url must be present or requireNonNull throws. An int flag of 1
     * comes before catch-up settings that are present.
     */
    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            Playlist playlist = new Playlist();
            long id = in.readLong();
            // A playlist whose real id is -1 would therefore read back with a null id.
            if (id != -1L) {
                playlist.setId(id);
            }
            String url = in.readString();
            Objects.requireNonNull(url);
            playlist.setUrl(url);
            playlist.setName(in.readString());
            playlist.setAccessTime(in.readLong());
            playlist.setUpdateTime(in.readLong());
            if (in.readInt() == 1) {
                playlist.setCatchupSettings((CatchupSettings) in.readParcelable(CatchupSettings.class.getClassLoader()));
            }
            playlist.setStatus(Status.fromCode(in.readInt()));
            return playlist;
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    /**
     * Defaults to an empty string so that url.equals and url.hashCode never see null.
     */
    @NonNull
    @ColumnInfo(name = "playlist_url")
    private String url = "";

    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Long id;

    @Nullable
    private String name;

    @ColumnInfo(name = "playlist_access_time", defaultValue = "0")
    private long accessTime;

    /**
     * Its three catch-up columns live directly in the playlists table. clearCatchup in the DAO
     * nulls them all.
     */
    @Nullable
    @Embedded
    private CatchupSettings catchupSettings;

    /**
     * Stored as its integer code and read back through Converters.toPlaylistStatus.
     */
    @NonNull
    @ColumnInfo(name = "status", defaultValue = "0")
    private Status status = Status.NOT_LOADED;

    @ColumnInfo(name = "update_time", defaultValue = "0")
    private long updateTime;

    /**
     * Compares ids only. Two null playlists match, and so do two playlists whose ids are both
     * null.
     */
    public static boolean isSameId(Playlist p1, Playlist p2) {
        if (p1 == null) {
            return p2 == null;
        }

        return p2 != null && ObjectUtils.areEqual(p1.id, p2.id);
    }

    /**
     * Uses the same four fields as equals (id, url, name, status), which keeps hashing consistent
     * with equality.
     */
    @Override
    public int hashCode() {
        int result = (id != null ? id.hashCode() : 0);
        result = 31 * result + url.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + status.hashCode();
        return result;
    }

    public String getDisplayName() {
        return StringUtils.isEmpty(name) ? Uri.parse(url).getLastPathSegment() : name;
    }

    @NonNull
    @Override
    public String toString() {
        return "Playlist{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", accessTime=" + accessTime +
                ", updateTime=" + updateTime +
                ", catchupSettings=" + catchupSettings +
                ", status=" + status +
                '}';
    }

    /**
     * Needs a positive update time and a status of LOADING or LOADED. For example, LOADED with
     * updateTime 0 gives false.
     */
    public boolean isLoaded() {
        return updateTime > 0 &&
                status != Status.NOT_LOADED &&
                status != Status.ERROR;
    }

    public static Builder builder() {
        return new Builder(new Playlist());
    }

    public static boolean isAsset(String url) {
        return url != null && url.startsWith("file:///android_asset/");
    }

    public static boolean isInvalidUrl(String url) {
        return !UrlHelper.isSupportedUrl(url);
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setStatus(@NonNull Status status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Playlist playlist = (Playlist) o;

        if (!Objects.equals(id, playlist.id)) {
            return false;
        }
        if (!url.equals(playlist.url)) {
            return false;
        }
        if (!Objects.equals(name, playlist.name)) {
            return false;
        }

        return status == playlist.status;
    }

    public long getAccessTime() {
        return accessTime;
    }

    @Nullable
    public CatchupSettings getCatchupSettings() {
        return catchupSettings;
    }

    public Long getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @NonNull
    public Status getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null id, which createFromParcel turns back into null.
        dest.writeLong(this.id != null ? this.id : -1);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeLong(this.accessTime);
        dest.writeLong(this.updateTime);
        // This presence flag tells the reader whether a parcelled CatchupSettings follows.
        dest.writeInt(this.catchupSettings == null ? 0 : 1);
        if (this.catchupSettings != null) {
            dest.writeParcelable(this.catchupSettings, flags);
        }
        dest.writeInt(status.getCode());
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public void setCatchupSettings(@Nullable CatchupSettings catchupSettings) {
        this.catchupSettings = catchupSettings;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The codes are written to the database and to parcels, so renumbering them changes how stored
     * rows and parcels are read.
     */
    public enum Status {
        NOT_LOADED(0),
        LOADING(1),
        LOADED(2),
        ERROR(3);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Unknown codes, such as 7, fall back to NOT_LOADED.
         */
        @NonNull
        public static Status fromCode(int code) {
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return NOT_LOADED;
        }
    }

    /**
     * Builder class for Playlist.
     */
    public static final class Builder {
        private final Playlist playlist;
        /**
         * Set while save runs, because CatchupHelper.applyM3uCatchupTags may call setters on this
         * builder. Those calls then skip save instead of recursing, and the finally block clears
         * the flag even if the helper throws.
         */
        private boolean dirty;

        protected Builder(Playlist playlist) {
            this.playlist = playlist;
        }

        private Builder save() {
            try {
                dirty = true;
                CatchupHelper.applyM3uCatchupTags(this);
            } finally {
                dirty = false;
            }

            return this;
        }

        /**
         * Returns the same Playlist the builder mutates, not a copy, so later builder calls still
         * change it.
         */
        public Playlist build() {
            return playlist;
        }

        public CatchupSettings getCatchupSettings() {
            return playlist.getCatchupSettings();
        }

        public String getUrl() {
            return playlist.getUrl();
        }

        public Builder setCatchupSettings(CatchupSettings settings) {
            playlist.setCatchupSettings(settings);
            return dirty ? this : save();
        }

        /**
         * Unlike setUrl and setCatchupSettings, this setter does not re-run the catch-up tag step.
         */
        public Builder setId(long id) {
            playlist.setId(id);
            return this;
        }

        public Builder setName(String name) {
            playlist.setName(name);
            return this;
        }

        /**
         * The URL passes through DiagnosticUtils.stripNewlines before it is stored, and catch-up
         * tags are then re-applied unless a save is already running.
         */
        public Builder setUrl(String url) {
            playlist.setUrl(DiagnosticUtils.stripNewlines(url));
            return dirty ? this : save();
        }
    }
}

/*
 * Room entity for the video_preferences table: one row of playback settings per stream URL,
 * written by VideoPreferenceInsertAdapter and VideoPreferenceUpdateAdapter. A field without a
 * ColumnInfo name uses its field name as the column name. equals and hashCode compare every field,
 * so two objects for the same URL with different settings are not equal.
 */
package app.channel.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.playback2.StreamSettings.AspectRatio;
import app.playback2.StreamSettings.DecoderType;

import java.util.Objects;

@Entity(tableName = "video_preferences")
public final class VideoPreferences {

    /**
     * The URL is the primary key. It starts non-null, so the NonNull contract holds before setUrl
     * is called.
     */
    @PrimaryKey
    @NonNull
    private String url = "";

    /**
     * A null codec is stored as NULL by both adapters.
     */
    @Nullable
    private DecoderType codec;

    @Nullable
    @ColumnInfo(name = "chromecast_codec")
    private DecoderType chromecastCodec;

    @Nullable
    @ColumnInfo(name = "aspect_ratio")
    private AspectRatio aspectRatio;

    /**
     * The Java default and the column default are both 100, so new objects and rows inserted
     * without this column agree.
     */
    @ColumnInfo(defaultValue = "100")
    private int scale = 100;

    /**
     * The track fields are boxed, so a track can be absent and stored as NULL rather than as a
     * number.
     */
    @Nullable
    @ColumnInfo(name = "audio_track")
    private Integer audioTrack;

    @Nullable
    @ColumnInfo(name = "subtitles_track")
    private Integer subtitlesTrack;

    @Nullable
    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(@Nullable AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Nullable
    public Integer getAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(@Nullable Integer audioTrack) {
        this.audioTrack = audioTrack;
    }

    @Nullable
    public DecoderType getChromecastCodec() {
        return chromecastCodec;
    }

    public void setChromecastCodec(@Nullable DecoderType chromecastCodec) {
        this.chromecastCodec = chromecastCodec;
    }

    @Nullable
    public DecoderType getCodec() {
        return codec;
    }

    public void setCodec(@Nullable DecoderType codec) {
        this.codec = codec;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    @Nullable
    public Integer getSubtitlesTrack() {
        return subtitlesTrack;
    }

    public void setSubtitlesTrack(@Nullable Integer subtitlesTrack) {
        this.subtitlesTrack = subtitlesTrack;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    /**
     * Callers must pass a non-null URL, because it is the row key both adapters bind.
     */
    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    /**
     * Enum fields are compared with ==, which is exact for enum constants. Boxed tracks use
     * Objects.equals, so two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || VideoPreferences.class != o.getClass())
            return false;
        VideoPreferences that = (VideoPreferences) o;
        return scale == that.scale && url.equals(that.url) && codec == that.codec && chromecastCodec == that.chromecastCodec && aspectRatio == that.aspectRatio && Objects.equals(audioTrack, that.audioTrack) && Objects.equals(subtitlesTrack, that.subtitlesTrack);
    }

    /**
     * Hashes the same seven fields that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(url, codec, chromecastCodec, aspectRatio, scale, audioTrack, subtitlesTrack);
    }
}

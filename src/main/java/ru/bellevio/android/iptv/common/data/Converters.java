/*
 * Room type converters that store StreamType, TvgSource.SourceType, StreamSettings.DecoderType,
 * StreamSettings.AspectRatio and Playlist.Status as integer codes. A null value maps to null in
 * both directions, so nullable columns survive a round trip.
 */
package ru.bellevio.android.iptv.common.data;

import androidx.room.TypeConverter;

import app.catchup2.StreamType;
import app.playback2.StreamSettings;

public final class Converters {

    @TypeConverter
    public static StreamType toCatchupType(Integer data) {
        return data != null ? StreamType.fromCode(data) : null;
    }

    @TypeConverter
    public static Integer catchupTypeToInteger(StreamType data) {
        return data != null ? data.getCode() : null;
    }

    @TypeConverter
    public static TvgSource.SourceType toSourceType(Integer data) {
        return data != null ? TvgSource.SourceType.fromCode(data) : null;
    }

    @TypeConverter
    public static StreamSettings.DecoderType toDecoderType(Integer data) {
        return data != null ? StreamSettings.DecoderType.fromValue(data) : null;
    }

    @TypeConverter
    public static Integer decoderTypeToInteger(StreamSettings.DecoderType data) {
        return data != null ? data.getValue() : null;
    }

    @TypeConverter
    public static StreamSettings.AspectRatio toAspectRatio(Integer data) {
        return data != null ? StreamSettings.AspectRatio.fromValue(data) : null;
    }

    /**
     * Status.fromCode turns an unknown stored code into NOT_LOADED instead of failing.
     */
    @TypeConverter
    public static Playlist.Status toPlaylistStatus(Integer data) {
        return data != null ? Playlist.Status.fromCode(data) : null;
    }
}

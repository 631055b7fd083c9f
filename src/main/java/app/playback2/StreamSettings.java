/*
 * Per-stream playback options: a decoder for local playback and one for casting, aspect ratio,
 * scale, and the selected audio and subtitle tracks, stored as Room columns. The two enums map
 * their constants to stable integers through getValue and back through fromValue, and toBundle
 * writes those integers rather than enum names, so stored values stay valid only while the codes
 * stay unchanged.
 */
package app.playback2;

import android.content.Context;
import android.os.Bundle;

import androidx.room.ColumnInfo;

import com.secuoia.player.R;

public final class StreamSettings {
    /**
     * Writes into and returns the caller's bundle, under keys equal to the column names. All three
     * enum fields must be non-null, because getValue is called on each.
     */
    final Bundle toBundle(Bundle bundle) {
        bundle.putInt("codec", codec.getValue());
        bundle.putInt("chromecast_codec", chromecastCodec.getValue());
        bundle.putInt("aspect_ratio", aspectRatio.getValue());
        bundle.putInt("scale", scale);
        bundle.putInt("audio_track", audioTrack);
        bundle.putInt("subtitles_track", subtitlesTrack);
        return bundle;
    }

    @ColumnInfo(
            name = "codec"
    )
    private DecoderType codec;

    @ColumnInfo(
            name = "chromecast_codec"
    )
    private DecoderType chromecastCodec;

    @ColumnInfo(
            name = "aspect_ratio"
    )
    private AspectRatio aspectRatio;

    @ColumnInfo(
            name = "scale"
    )
    private int scale;

    @ColumnInfo(
            name = "audio_track"
    )
    private int audioTrack;

    @ColumnInfo(
            name = "subtitles_track"
    )
    private int subtitlesTrack;

    public StreamSettings(
            DecoderType codec,
            DecoderType chromecastCodec,
            AspectRatio aspectRatio,
            int scale,
            int audioTrack,
            int subtitlesTrack
    ) {
        this.codec = codec;
        this.chromecastCodec = chromecastCodec;
        this.aspectRatio = aspectRatio;
        this.scale = scale;
        this.audioTrack = audioTrack;
        this.subtitlesTrack = subtitlesTrack;
    }

    public final AspectRatio getAspectRatio() {
        return this.aspectRatio;
    }

    public final int getAudioTrack() {
        return this.audioTrack;
    }

    /**
     * true selects the casting decoder and false the local one; setCodec uses the same switch.
     */
    public final DecoderType getCodec(boolean flg) {
        return flg ? this.chromecastCodec : this.codec;
    }

    public final int getScale() {
        return this.scale;
    }

    public final int getSubtitlesTrack() {
        return this.subtitlesTrack;
    }

    public final void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public final void setAudioTrack(int i) {
        this.audioTrack = i;
    }

    public final void setCodec(DecoderType value, boolean flg) {
        if (flg) {
            this.chromecastCodec = value;
        } else {
            this.codec = value;
        }

    }

    public final void setScale(int i) {
        this.scale = i;
    }

    public final void setSubtitlesTrack(int i) {
        this.subtitlesTrack = i;
    }

    /**
     * Each constant pairs an integer code used for storage with a string resource for its display
     * label.
     */
    public enum AspectRatio {
        BEST_FIT(0, R.string.aspect_ratio_best_fit),
        SURFACE_16_9(1, R.string.aspect_ratio_16_9),
        SURFACE_4_3(2, R.string.aspect_ratio_4_3),
        CROP(3, R.string.aspect_ratio_crop);

        private int value;
        private int labelResId;

        AspectRatio(int value, int labelResId) {
            this.value = value;
            this.labelResId = labelResId;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Resolved through the given Context, so the label follows that context's current
         * resources and locale.
         */
        public final String getLabel(Context context) {

            return context.getString(this.labelResId);
        }

        /**
         * Linear search over the constants; an unknown code such as 7 returns null rather than
         * BEST_FIT.
         */
        public static AspectRatio fromValue(int value) {
            AspectRatio[] values = values();

            for (int i = 0; i < values().length; ++i) {
                if (values[i].getValue() == value) {
                    return values()[i];
                }
            }

            return null;
        }
    }

    /**
     * Codes 0 to 3 stand for AUTO, HARDWARE, HARDWARE_PLUS and SOFTWARE in that order.
     */
    public enum DecoderType {
        AUTO(0),
        HARDWARE(1),
        HARDWARE_PLUS(2),
        SOFTWARE(3);

        private int value;

        DecoderType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Any code outside 0 to 3 returns null, so callers must handle a missing decoder.
         */
        public static DecoderType fromValue(int value) {
            DecoderType[] values = values();

            for (int i = 0; i < values().length; ++i) {
                if (values[i].getValue() == value) {
                    return values()[i];
                }
            }

            return null;
        }
    }
}

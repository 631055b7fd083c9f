/*
 * Pairs the intent's data URI with a PlaybackRequest and an optional start position, and rebuilds
 * it from or writes it to an Intent through fromIntent and putInto, with -1 standing for no start
 * position. Two targets are equal when their requests name the same playlist and channel number
 * and their catchup options match. hashCode uses only playlist id and number, so equal targets
 * always hash alike, while hashKey mixes the database URL with the catchup program start.
 */
package app.playback2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

import app.catchup.CatchupOptions;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;

/**
 * Encapsulates data required to start playback of a single channel.
 */
public final class PlaybackTarget {

    private final Uri uri;
    private PlaybackRequest request;
    private Long startPosition;

    /**
     * @return whether this target is the same as {@code playbackTarget}
     */
    public final boolean isSameAs(PlaybackTarget playbackTarget) {
        // request must be non-null here, since isSameChannel is called on it directly.
        return playbackTarget != null && this.request.isSameChannel(playbackTarget.request)
                && CatchupOptions.isSameAs(this.request.getCatchupOptions(), playbackTarget.request.getCatchupOptions());
    }

    public final StreamSettings.DecoderType getChromecastCodec(Context context) {
        // Chooses the codec for cast playback when the cast service reports a connection,
        // otherwise the local one.
        return this.request.getVideoOptions().getCodec(
                ChromecastService.getInstance(context).isConnected());
    }

    public final int hashKey() {
        // XOR with the program start in a long, then truncation to int, e.g. hashCode 5 and start
        // 3 give 6.
        long value = this.request.getDbUrl().hashCode();
        CatchupOptions catchupOptions = this.request.getCatchupOptions();
        if (catchupOptions != null) {
            value ^= catchupOptions.getProgram().getStartTime();
        }
        return (int) value;
    }

    public PlaybackTarget(@NonNull final Uri uri, final PlaybackRequest request) {
        this.startPosition = null;
        this.uri = uri;
        this.request = request;
    }

    @Nullable
    public final static PlaybackTarget fromIntent(final Intent intent, final Context context) {
        final Uri uri = intent.getData();
        PlaybackTarget playbackTarget = null;
        // No data URI or no url extra yields null.
        if (uri != null) {
            final PlaybackRequest request = PlaybackRequest.fromIntent(intent, context);
            if (request != null) {
                playbackTarget = new PlaybackTarget(uri, request);
                long startPosition = intent.getLongExtra("startPosition", -1L);
                // -1 marks an absent start position, so a real position of -1 cannot be passed
                // this way.
                if (startPosition != -1L) {
                    playbackTarget.setStartPosition(startPosition);
                }
            }
        }
        return playbackTarget;
    }

    public final PlaybackRequest getRequest() {
        return this.request;
    }

    @Override
    public final boolean equals(final Object o) {
        // Exact class match is required, then isSameAs decides.
        if (o != null && o.getClass().equals(PlaybackTarget.class)) {
                if (o == this) {
                    return true;
                } else {
                    return this.isSameAs((PlaybackTarget) o);
                }
        }

        return false;
    }

    @Nullable
    public final Long getStartPosition() {
        return this.startPosition;
    }

    @NonNull
    public final Uri getUri() {
        return this.uri;
    }

    public final void setStartPosition(final long value) {
        this.startPosition = value;
    }

    @Override
    public final int hashCode() {
        // Hashes only the playlist id and channel number, which equals always compares.
        return Arrays.hashCode(new Object[] { this.request.getPlaylistId(), this.request.getNumber() });
    }

    public final void putInto(final Intent intent) {
        this.request.putInto(intent);
        intent.setData(this.uri);
        final Long startPosition = this.startPosition;
        // A null start position is written as -1, the marker fromIntent skips.
        intent.putExtra("startPosition", startPosition != null ? (long) startPosition : -1L);
    }

    @Override
    @NonNull
    public final String toString() {
        return this.uri + "|" + this.startPosition + "|" + this.request;
    }
}

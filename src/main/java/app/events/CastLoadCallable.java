/*
 * Wraps one Cast load step as a Callable so it can run on an executor. call hands the service,
 * media info, playback target and stream info to ChromecastService.resolveFromMediaInfo. It then
 * returns that same StreamInfo object, letting the caller read the result from the future.
 */
package app.events;

import com.google.android.gms.cast.MediaInfo;

import java.util.concurrent.Callable;

import app.playback2.PlaybackTarget;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;

public final class CastLoadCallable implements Callable {
    public final ChromecastService chromecastService;
    public final MediaInfo mediaInfo;
    public final PlaybackTarget request;
    public final ChromecastService.StreamInfo listener;

    public CastLoadCallable(ChromecastService chromecastService, MediaInfo mediaInfo, PlaybackTarget playbackTarget, ChromecastService.StreamInfo streamInfo) {
        this.chromecastService = chromecastService;
        this.mediaInfo = mediaInfo;
        this.request = playbackTarget;
        this.listener = streamInfo;
    }

    @Override
    public final Object call() {
        ChromecastService chromecastService = this.chromecastService;
        MediaInfo mediaInfo = this.mediaInfo;
        PlaybackTarget playbackTarget = this.request;
        ChromecastService.StreamInfo streamInfo = this.listener;
        ChromecastService.resolveFromMediaInfo(chromecastService, mediaInfo, playbackTarget, streamInfo);
        return streamInfo;
    }
}

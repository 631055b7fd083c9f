package app.player.internal;

import androidx.core.util.Consumer;

import app.playback2.PlaybackRequest;

import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.util.AsyncRunner;

public final class SourceCallback implements AsyncRunner.ResultCallback {
    public final PlaybackService service;
    public final Consumer callback;

    public SourceCallback(PlaybackService playbackService, Consumer consumer) {
        this.service = playbackService;
        this.callback = consumer;
    }

    /**
     * The channel is opened even when no callback was given. The callback only receives the
     * resulting target, null when no channel has the number.
     */
    @Override
    public void onResult(Object obj) {
        var service = this.service;
        var callback = this.callback;
        var request = (PlaybackRequest) obj;
        var zeroValue = PlaybackService.ZERO_VALUE;

        var target = request == null ? null : service.openChannel(request);
        if(callback != null) {
            callback.accept(target);
        }
    }
}

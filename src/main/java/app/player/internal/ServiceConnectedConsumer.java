package app.player.internal;

import androidx.core.util.Consumer;

import java.util.Objects;

import ru.bellevio.android.iptv.common.player.BasePlayer;
import ru.bellevio.android.iptv.common.player.MediaControllerView;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.VideoActivity;

/**
 * Target and argument types depend on kind. Kind 0 needs a VideoActivity and a PlaybackService,
 * kind 1 a VideoActivity and a TrackEntry. Any other kind attaches a MediaControllerView to the
 * service.
 */
public final class ServiceConnectedConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public ServiceConnectedConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        if (i == 0) {
            VideoActivity videoActivity = (VideoActivity) obj2;
            PlaybackService playbackService = (PlaybackService) obj;
            int i2 = VideoActivity.DEFAULT_FLAG;
            // A null activity fails here, before the service is told.
            Objects.requireNonNull(videoActivity);
            playbackService.notifyPlayerPaused(videoActivity);
            return;
        }
        if (i == 1) {
            VideoActivity.showPlayerEventMessage((VideoActivity) obj2, (BasePlayer.TrackEntry) obj);
        } else {
            MediaControllerView.registerPlaybackListener((MediaControllerView) obj2, (PlaybackService) obj);
        }
    }
}

/*
 * Decides, when no cast session is connected, whether the accepted player keeps playing, is
 * released or is stopped, based on the background play type, picture-in-picture support and state,
 * and whether the host is finishing. When playback continues, the service is marked stop-requested
 * and its notifier is asked to update.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.util.PlayerUtils;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class PlaybackStateConsumer implements Consumer {
    public final PlaybackService.PlayerEventReceiver service;
    public final VideoHost activity;

    public PlaybackStateConsumer(PlaybackService.PlayerEventReceiver playbackService,
                                 VideoHost videoHost) {
        service = playbackService;
        activity = videoHost;
    }

    @Override
    public final void accept(Object object) {
        BasePlayer player = (BasePlayer) object;
        if (!ChromecastService.getInstance(service.service).isConnected()) {
            int mode = Preferences.getInstance(service.service).getBackgroundPlayType();
            // decide whether playback continues in the background
            if (PlayerUtils.isPictureInPictureSupported(service.service) ? mode == 3 || activity.isInPictureInPictureMode()
                    : mode != 1) {
                service.service.stopRequested.set(true);
                if (mode == 3) {
                    player.onStart();
                }
                service.service.notifier.requestUpdate();
            } else if (activity.isFinishing()) {
                // A finishing host releases both the player and the service's own player
                // reference.
                player.release();
                service.service.releasePlayer();
            } else {
                player.stop();
            }
        }
    }
}

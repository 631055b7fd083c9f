/*
 * Runs one of two actions chosen by the kind given at construction: kind 0 restarts the accepted
 * player if it is paused and no cast session is connected, and any other kind attaches the
 * accepted service to the stored activity.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;

public final class PlaybackActionConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public PlaybackActionConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                PlaybackService.PlayerEventReceiver receiver = (PlaybackService.PlayerEventReceiver) this.target;
                BasePlayer player = (BasePlayer) object;
                // While casting, a paused local player stays paused.
                if (!ChromecastService.getInstance(receiver.service).isConnected() && player.isPaused()) {
                    player.restart();
                }
                return;
            }
            default:
                VideoActivity.attachService((VideoActivity) this.target, (PlaybackService) object);
                return;
        }
    }
}

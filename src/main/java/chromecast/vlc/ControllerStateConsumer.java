/*
 * Wraps VlcPlayback.ProxyMediaPlayer.setVideoTrackEnabledSafely as a Consumer, with the proxy
 * player and the enabled flag fixed at construction; each accept applies them to that proxy,
 * whatever BasePlayer is passed in.
 */
package chromecast.vlc;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.player.BasePlayer;

public final class ControllerStateConsumer implements Consumer {

    public final VlcPlayback.ProxyMediaPlayer player;
    public final boolean enabled;

    public ControllerStateConsumer(VlcPlayback.ProxyMediaPlayer player, boolean enabled) {
        this.player = player;
        this.enabled = enabled;
    }

    @Override
    public final void accept(Object o) {
        VlcPlayback.ProxyMediaPlayer p = this.player;
        boolean state = this.enabled;
        BasePlayer basePlayer = (BasePlayer) o;
        VlcPlayback.ProxyMediaPlayer.setVideoTrackEnabledSafely(p, state);
    }
}

/*
 * Runs one of two VlcPlayback actions when given a player: kind 0 pauses playback if it is
 * playing, and any other kind stops playback. The playback is fixed at construction, and the
 * accepted value must cast to BasePlayer.
 */
package chromecast.vlc;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.player.BasePlayer;

public final class PlayerConsumer implements Consumer {


    public final VlcPlayback mPlayback;
    public final int mKind;

    public PlayerConsumer(VlcPlayback playback, int kind) {
        mKind = kind;
        mPlayback = playback;
    }

    @Override
    public final void accept(Object o) {
        switch (mKind) {
            case 0: {
                VlcPlayback playback = this.mPlayback;
                BasePlayer basePlayer = (BasePlayer) o;
                VlcPlayback.pauseIfPlaying(playback);
                break;
            }
            default: {
                VlcPlayback playback = this.mPlayback;
                BasePlayer basePlayer = (BasePlayer) o;
                VlcPlayback.stopPlayback(playback);
            }
        }
    }
}

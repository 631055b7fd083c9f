package callbacks;

import androidx.core.util.Supplier;

import org.videolan.libvlc.MediaPlayer;

import chromecast.vlc.VlcPlayback;
import ru.bellevio.android.iptv.common.player.BasePlayer;

/**
 * Reads the audio track list of a player and the index of the active track.
 */
public final class TrackListCallable implements Supplier<BasePlayer.Tracks> {
    private final MediaPlayer player;

    public TrackListCallable(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public BasePlayer.Tracks get() {
        return VlcPlayback.getAudioTrackSelection(player);
    }
}

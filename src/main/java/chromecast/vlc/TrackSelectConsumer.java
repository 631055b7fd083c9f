/*
 * Kind 0 shows track info for a stored decoder type on the host's gesture handler, which is cast
 * to VideoActivity. Any other kind posts a PlayerEventAction tagged 5 for the stored libVLC player
 * through postWhenSupported on the host's player state.
 */
package chromecast.vlc;

import androidx.core.util.Consumer;

import org.videolan.libvlc.MediaPlayer;

import callbacks.PlayerEventAction;
import ru.bellevio.android.iptv.common.player.VideoActivity;
import ru.bellevio.android.iptv.common.player.VideoHost;
import app.playback2.StreamSettings;

public final class TrackSelectConsumer implements Consumer {

    /**
     * For kind 0 this is a StreamSettings.DecoderType; for any other kind it is a MediaPlayer.
     */
    public final Object mValue;
    public final int mKind;

    public TrackSelectConsumer(Object value, int kind) {
        mValue = value;
        mKind = kind;
    }


    @Override
    public final void accept(Object o) {
        switch (mKind) {
            case 0: {
                StreamSettings.DecoderType decoderType = (StreamSettings.DecoderType) mValue;
                ((VideoActivity) ((VideoHost) o).getGestureHandler()).showTrackInfo(decoderType);
                return;
            }
            default: {
                MediaPlayer mediaPlayer = (MediaPlayer) mValue;
                VideoHost videoHost = (VideoHost) o;
                videoHost.getPlayerState().postWhenSupported(new PlayerEventAction(mediaPlayer, 5));
            }

        }
    }
}

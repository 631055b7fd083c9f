/*
 * Hands a libVLC player and its start callback from a VlcPlayback to the VideoHost passed in, in
 * the way picked by the kind fixed at construction. Kind 0 calls VlcPlayback.requestVideoView with
 * them. Any other kind wraps them in a StorageRunnable tagged 2 and posts it through
 * postWhenSupported on the host's player state.
 */
package chromecast.vlc;

import androidx.core.util.Consumer;

import app.channel.dao.StorageRunnable;
import ru.bellevio.android.iptv.common.player.VideoHost;

import java.util.Objects;

import org.videolan.libvlc.MediaPlayer;

public final class PlayerStartConsumer implements Consumer {


    public final VlcPlayback mPlayback;
    public final int mKind;
    public final MediaPlayer mPlayer;
    public final Runnable mCallback;

    public PlayerStartConsumer(VlcPlayback playback, MediaPlayer player, Runnable callback, int kind) {
        mKind = kind;
        mPlayback = playback;
        mPlayer = player;
        mCallback = callback;
    }


    @Override
    public final void accept(Object o) {
        switch (mKind) {
            case 0: {
                VlcPlayback playback = this.mPlayback;
                MediaPlayer player = this.mPlayer;
                Runnable startRunnable = this.mCallback;
                VlcPlayback.requestVideoView(playback, player, startRunnable, (VideoHost) o);
                return;
            }
            default: {
                VlcPlayback playback = this.mPlayback;
                MediaPlayer player = this.mPlayer;
                Runnable startRunnable = this.mCallback;
                VideoHost videoHost = (VideoHost) o;
                // A null playback throws NullPointerException here, before anything is posted.
                Objects.requireNonNull(playback);
                videoHost.getPlayerState().postWhenSupported(new StorageRunnable(playback, player, startRunnable, 2));
            }
        }
    }
}

/*
 * Dispatches on the kind fixed at construction: kind 0 selects an audio track for a playback
 * target, and kind 1 releases a given libVLC player with a timeout. Any other kind hands the
 * stored function, the stored task and the accepted value to Task.applyAndForward.
 */
package chromecast.vlc;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import org.videolan.libvlc.MediaPlayer;

import app.tasks2.Task;
import ru.bellevio.android.iptv.common.player.BasePlayer;
import app.playback2.PlaybackTarget;

public final class MultiActionConsumer implements Consumer {

    /**
     * mPlayback and mValue are untyped and cast by kind: a VlcPlayback with a PlaybackTarget, a
     * VlcPlayback with a MediaPlayer, or a Function with a Task.
     */
    public final Object mPlayback;
    public final int mKind;
    public final Object mValue;

    public MultiActionConsumer(Object playback, Object value, int kind) {
        mKind = kind;
        mPlayback = playback;
        mValue = value;
    }


    @Override
    public final void accept(Object o) {
        switch (mKind) {
            case 0: {
                VlcPlayback playback = (VlcPlayback) mPlayback;
                PlaybackTarget playbackTarget = (PlaybackTarget) mValue;
                BasePlayer basePlayer = (BasePlayer) o;
                VlcPlayback.selectAudioTrack(playback, playbackTarget);
                return;
            }
            case 1: {
                VlcPlayback playback = (VlcPlayback) mPlayback;
                MediaPlayer mediaPlayer = (MediaPlayer) mValue;
                BasePlayer basePlayer = (BasePlayer) o;
                VlcPlayback.releasePlayerWithTimeout(playback, mediaPlayer);
                return;
            }
            default: Task.applyAndForward((Function) mPlayback, (Task) mValue, o);
        }
    }
}

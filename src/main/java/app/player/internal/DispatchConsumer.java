/*
 * A Consumer whose kind picks one of three actions. Kind 0 reports a start result to
 * PlaybackService with a decoder type and the accepted Boolean. Kind 1 applies a stored video
 * format's aspect ratio to VlcPlayback and ignores the value. Any other kind forwards the value to
 * Task.scheduleAccept with a stored Task and Consumer.
 */
package app.player.internal;

import androidx.core.util.Consumer;

import app.playback2.StreamSettings;
import app.tasks2.Task;

import chromecast.vlc.VlcPlayback;

import ru.bellevio.android.iptv.common.player.BasePlayer;
import ru.bellevio.android.iptv.common.player.PlaybackService;

public final class DispatchConsumer implements Consumer {
    public final int kind;
    public final Object field1, field2;

    public DispatchConsumer(Object obj1, Object obj2, int n) {
        this.kind = n;
        this.field1 = obj1;
        this.field2 = obj2;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0:
                // The accepted value must be a Boolean here, or the cast throws.
                PlaybackService.onStartResult((PlaybackService) field1, (StreamSettings.DecoderType) field2, (Boolean) obj);
                break;
            case 1:
                VlcPlayback.applyAspectRatio((VlcPlayback) field1, (BasePlayer.VideoFormat) field2);
                break;
            default:
                Task.scheduleAccept((Task) field1, (Consumer) field2, obj);
                break;
        }
    }
}

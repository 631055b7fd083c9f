/*
 * Stateless singleton consumer that takes a VideoHost and asks its gesture handler to show track
 * info for hardware decoding. CastPlayer posts it when casting starts.
 */
package app.cast;

import androidx.core.util.Consumer;

import app.playback2.StreamSettings;

import ru.bellevio.android.iptv.common.player.VideoActivity;
import ru.bellevio.android.iptv.common.player.VideoHost;

public final class HardwareDecodeConsumer implements Consumer {

    public static final HardwareDecodeConsumer INSTANCE = new HardwareDecodeConsumer();
    private HardwareDecodeConsumer() {
    }

    @Override
    public final void accept(Object value) {
        // The value must be a VideoHost whose gesture handler is a VideoActivity, or a
        // ClassCastException is thrown.
        VideoHost host = (VideoHost) value;
        ((VideoActivity) host.getGestureHandler()).showTrackInfo(StreamSettings.DecoderType.HARDWARE);
    }
}

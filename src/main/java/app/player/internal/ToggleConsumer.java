/*
 * Stores a decoder type in the accepted VideoPreferences: as the Chromecast codec when enable is
 * true, and as the regular codec otherwise.
 */
package app.player.internal;

import androidx.core.util.Consumer;

import app.channel.dao.VideoPreferences;
import app.playback2.StreamSettings;

public final class ToggleConsumer implements Consumer {
    public final boolean enable;
    public final StreamSettings.DecoderType item;

    public ToggleConsumer(boolean flag, StreamSettings.DecoderType decoderType) {
        this.enable = flag;
        this.item = decoderType;
    }

    @Override
    public void accept(Object obj) {
        var enable = this.enable;
        var item = this.item;
        // The value must be VideoPreferences; each call changes only one of the two settings.
        var videoPreferences = (VideoPreferences) obj;
        if(enable) {
            videoPreferences.setChromecastCodec(item);
        }
        else {
            videoPreferences.setCodec(item);
        }
    }
}

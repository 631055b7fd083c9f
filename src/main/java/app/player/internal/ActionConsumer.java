/*
 * Packs one of three deferred actions into a Consumer: kind picks the action and field1/field2
 * hold its arguments. Kinds 0 and 1 ignore the accepted value and hand both fields to
 * PlaybackService or VlcPlayback. Any other kind saves the accepted Boolean in SharedPreferences
 * under the key held in field2.
 */
package app.player.internal;

import android.content.SharedPreferences;

import androidx.core.util.Consumer;

import app.playback2.StreamSettings;

import chromecast.vlc.VlcPlayback;

import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.PlayerStartParams;

public final class ActionConsumer implements Consumer {
    public final int kind;
    public final Object field1, field2;

    public ActionConsumer(Object obj1, Object obj2, int n) {
        this.kind = n;
        this.field1 = obj1;
        this.field2 = obj2;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0:
                PlaybackService.scheduleStart((PlaybackService) field1, (StreamSettings.DecoderType) field2);
                break;
            case 1:
                VlcPlayback.startPlayback((VlcPlayback) field1, (PlayerStartParams) field2);
                break;
            // The preference write goes through apply, which saves asynchronously; a null value
            // fails on unboxing.
            default:
                ((SharedPreferences) field1).edit().putBoolean((String) field2, ((Boolean) obj).booleanValue()).apply();
                break;
        }
    }
}

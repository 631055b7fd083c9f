/*
 * Applies a stored integer to the accepted VideoPreferences, as the scale for kind 0 or as the
 * subtitle track for any other kind.
 */
package app.player.internal;

import androidx.core.util.Consumer;

import app.channel.dao.VideoPreferences;

public final class IntConsumer implements Consumer {
    public final int kind;
    public final int value;

    /**
     * The value comes first in the argument order and the kind second.
     */
    public IntConsumer(int i, int n) {
        this.kind = n;
        this.value = i;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0:
                ((VideoPreferences) obj).setScale(this.value);
                break;
            default:
                ((VideoPreferences) obj).setSubtitlesTrack(this.value);
                break;
        }
    }
}

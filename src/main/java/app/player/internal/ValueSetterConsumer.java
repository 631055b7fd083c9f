/*
 * Writes the stored int as the audio track of each VideoPreferences it accepts.
 */
package app.player.internal;

import androidx.core.util.Consumer;

import app.channel.dao.VideoPreferences;

public final class ValueSetterConsumer implements Consumer {
    public final int value;

    public ValueSetterConsumer(int i) {
        this.value = i;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        ((VideoPreferences) obj).setAudioTrack(this.value);
    }
}

/*
 * Ignores the value it accepts and starts playback on the stored player with the stored SeekState.
 */
package app.player.internal;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.player.BasePlayer;

public final class PlayerCallbackConsumer implements Consumer {
    public final BasePlayer player;
    public final BasePlayer.SeekState seekState;
    public final long position;

    public PlayerCallbackConsumer(BasePlayer basePlayer, BasePlayer.SeekState listener, long position) {
        this.player = basePlayer;
        this.seekState = listener;
        this.position = position;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        // The accepted value is never read, so any value, null included, gives the same call.
        BasePlayer.startPlayback(this.player, this.seekState);
    }
}

/*
 * Consumer whose action depends on kind. Kind 0 toggles a BasePlayer, stopping it while it is
 * playing and restarting it otherwise; any other kind does nothing with the value.
 */
package app.player.internal;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.player.BasePlayer;

public final class PlayerStateConsumer implements Consumer {

    /**
     * Shared instances for kinds 0 and 1.
     */
    public static final PlayerStateConsumer TOGGLE = new PlayerStateConsumer(0);
    public static final PlayerStateConsumer NO_OP = new PlayerStateConsumer(1);
    public final int kind;

    public PlayerStateConsumer(int kind) {
        this.kind = kind;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        if (i == 0) {
            // Only kind 0 casts, so other kinds accept any value, null included.
            BasePlayer player = (BasePlayer) obj;
            if (player.isPlaying()) {
                player.stop();
                return;
            } else {
                player.restart();
                return;
            }
        }
    }
}

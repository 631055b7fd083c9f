/*
 * Shared do-nothing Runnable; run only reads a BasePlayer constant into a local and discards it.
 */
package app.player.internal;

import ru.bellevio.android.iptv.common.player.BasePlayer;

public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    private EmptyRunnable() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = BasePlayer.NONE;
    }
}

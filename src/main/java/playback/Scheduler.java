package playback;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.player.BasePlayer;

/**
 * Runs work for a player on the player thread. Each piece of work is keyed by a code, and posting
 * again under a code replaces the work still waiting under it.
 */
public interface Scheduler {
    void post(int code, Consumer<BasePlayer> consumer);

    void postDelayed(int code, Consumer<BasePlayer> consumer, long delay);

    void cancel(int code);

    void cancelAllPending();
}

package callbacks;

import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import app.cast.CastPlayer;
import app.tasks2.Dispatcher;
import app.tasks2.Task;
import playback.service.PlayerDispatcher;
import ru.bellevio.android.iptv.common.player.PlayerStartParams;
import ru.bellevio.android.iptv.common.util.AsyncRunner;

/**
 * A deferred call with two arguments. The kind selects the call and the argument types: 2 starts
 * remote playback of a CastPlayer with start params, 6 hands a PlayerDispatcher's player to a
 * consumer, 7 delivers a result to an AsyncRunner callback and 8 completes a task with the value
 * of a supplier.
 */
public final class DelayedConsumerTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public DelayedConsumerTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 2:
                CastPlayer.startRemote((CastPlayer) first, (PlayerStartParams) second);
                break;
            case 6:
                PlayerDispatcher.deliverDelayed((PlayerDispatcher) first, (Consumer) second);
                break;
            case 7:
                ((AsyncRunner.ResultCallback) first).onResult(second);
                break;
            default:
                Dispatcher.supplyTo((Supplier) first, (Task) second);
                break;
        }
    }
}

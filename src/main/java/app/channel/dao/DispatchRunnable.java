/*
 * Runnable counterpart of the consumer dispatcher: the target, the argument and the type code are
 * fixed at construction, and run calls the task for that code, casting both objects to the types
 * that task expects.
 */
package app.channel.dao;

import androidx.core.util.Consumer;

import playback.service.PlayerDispatcher;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.loader.ImportPlaylistWorker;
import ru.bellevio.android.iptv.common.util.ToastUtils;

// Shared runnable that runs one of several tasks, selected by type.
public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int switchingField = this.type;
        switch (switchingField) {
            // Codes 0 and 1 hand work to static DatabaseTasks helpers; code 2 shows the message as
            // a toast through the worker's application context.
            case 0:
                DatabaseTasks.markUpdated((DatabaseTasks) this.target, (String) this.argument);
                return;
            case 1:
                DatabaseTasks.showFavoritesToast((DatabaseTasks) this.target, (CachedCategories) this.argument);
                return;
            case 2: {
                ImportPlaylistWorker worker = (ImportPlaylistWorker) this.target;
                String message = (String) this.argument;
                ToastUtils.showTextToast(worker.getApplicationContext(), message);
                return;
            }
            // Every code other than 0 to 2 delivers the argument Consumer through
            // PlayerDispatcher.
            default:
                PlayerDispatcher.deliver((PlayerDispatcher) this.target, (Consumer) this.argument);
                return;
        }
    }
}

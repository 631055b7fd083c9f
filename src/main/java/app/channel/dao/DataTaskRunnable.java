/*
 * Packs one of two deferred calls into a Runnable, picked by mode. Mode 0 loads video preferences
 * for a string key and hands them to a consumer; any other mode forwards to Task.runAndForward
 * with a runnable, a task and a value. The fields are untyped, so target, first and second must
 * match the chosen mode.
 */
package app.channel.dao;

import androidx.core.util.Consumer;

import app.tasks2.Task;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;

public final class DataTaskRunnable implements Runnable {

    public final int mode;
    public final Object target;
    public final Object first;
    public final Object second;

    public DataTaskRunnable(Object target, Object first, Object second, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }


    @Override
    public void run() {
        switch (mode) {
            case 0:
                DatabaseTasks.loadVideoPreferences(
                        (DatabaseTasks) this.target,
                        (String) this.first,
                        (Consumer) this.second);

                break;
            default:
                Task.runAndForward((Runnable) this.target, (Task) this.first, this.second);
                break;
        }
    }
}

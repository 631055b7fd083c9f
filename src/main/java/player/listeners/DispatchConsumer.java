package player.listeners;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import app.tasks2.Task;

/**
 * Hands a task's value on to the next step. Kind 1 runs a Runnable (second) on the scheduler of a
 * task (first) and then completes that task with the value. Kind 2 applies a function (first)
 * giving a Task of Boolean, and completes a task (second) with the value once that yields true.
 */
public final class DispatchConsumer implements Consumer {
    public final Object first;
    public final Object second;
    public final int kind;

    public DispatchConsumer(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 1) {
            Task.scheduleRun((Task) first, (Runnable) second, value);
        } else {
            Task.applyAndChain((Function) first, (Task) second, value);
        }
    }
}

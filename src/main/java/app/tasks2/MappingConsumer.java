/*
 * Listener behind Task.map: applies the function to the received value and completes the
 * downstream task with the result, on whichever thread calls accept.
 */
package app.tasks2;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

public final class MappingConsumer implements Consumer {
    public final Function function;
    public final Task task;

    public MappingConsumer(Function function, Task task) {
        this.function = function;
        this.task = task;
    }

    @Override
    public final void accept(Object obj) {
        this.task.complete(this.function.apply(obj));
    }
}

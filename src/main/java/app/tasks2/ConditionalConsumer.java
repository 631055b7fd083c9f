/*
 * Listener attached to a Task. For kind 0 it submits a StorageRunnable, built from the stored
 * consumer and the received value, to the target task's scheduler. For any other kind it treats
 * the received value as a Boolean result.
 */
package app.tasks2;

import androidx.core.util.Consumer;

import app.channel.dao.StorageRunnable;

public final class ConditionalConsumer implements Consumer {
    public final int kind;
    public final Task task;
    public final Object value;

    public ConditionalConsumer(Task task, Object obj, int i) {
        this.kind = i;
        this.task = task;
        this.value = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                Task target = this.task;
                target.submit(new StorageRunnable((Consumer) this.value, obj, target, 4));
                return;
            }
            default: {
                Task target = this.task;
                Object result = this.value;
                // Only true completes the target with the stored value; false leaves the target
                // uncompleted, so its listeners never run.
                if (((Boolean) obj).booleanValue()) {
                    target.complete(result);
                    return;
                }
                return;
            }
        }
    }
}

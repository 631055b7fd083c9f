/*
 * Listener that completes its task with the received value. Every kind takes the default branch,
 * so kind has no effect here.
 */
package app.tasks2;

import androidx.core.util.Consumer;

public final class ResolveConsumer implements Consumer {
    public final int kind;
    public final Task task;

    public ResolveConsumer(Task task, int i) {
        this.kind = i;
        this.task = task;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            default:
                this.task.complete(obj);
                return;
        }
    }
}

/*
 * Singleton that collects Runnable tasks in an unbounded LinkedBlockingQueue. enqueueEvent and
 * enqueueMessage each build one task and add it while holding lock, so the queue grows by one for
 * each call.
 */
package logging;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

public final class TaskQueue {
    private static TaskQueue instance;
    /**
     * Monitor guarding additions to queue; both enqueue methods synchronize on it.
     */
    private Object lock = new Object();
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    private TaskQueue() {
    }

    /**
     * Lazily creates the single instance on first call and returns the same one afterwards.
     */
    public static TaskQueue getInstance() {
        if (instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    public void enqueueEvent(String str, String str2, String str3, int i) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                Objects.requireNonNull(TaskQueue.this);
            }
        };
        synchronized (this.lock) {
            this.queue.add(runnable);
        }
    }

    public void enqueueMessage(String str) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                Objects.requireNonNull(TaskQueue.this);
            }
        };
        synchronized (this.lock) {
            this.queue.add(runnable);
        }
    }
}

/*
 * Scheduler backed by a fixed pool of two worker threads. It records each submission's Future so
 * cancelPending can reach it.
 */
package app.tasks2;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class ExecutorScheduler implements Scheduler {
    private ThreadPoolExecutor executor;
    private CopyOnWriteArrayList futures;

    static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger count;

        NamedThreadFactory() {
            this.count = new AtomicInteger(1);
        }

        @Override
        public final Thread newThread(Runnable runnable) {
            // Threads are named CompletableFuture1, CompletableFuture2 and so on. Each is a
            // LooperThread, which posts the pool's worker runnable as its looper's first message.
            return new LooperThread(new StringBuilder("CompletableFuture").append(this.count.getAndIncrement()).toString(), runnable);
        }
    }

    ExecutorScheduler() {
        this.futures = new CopyOnWriteArrayList();
        // Core and max size are both 2, so the pool never grows. With an unbounded queue,
        // AbortPolicy rejects work only after shutdown.
        this.executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * Interrupts running work and drops queued work for every future submitted so far. Completed
     * futures are pruned on submit; the rest are kept until this clears them.
     */
    @Override
    public final void cancelPending() {
        for (Future future : (CopyOnWriteArrayList<Future>) this.futures) {
            future.cancel(true);
        }
        this.futures.clear();
    }

    @Override
    public final void submit(Runnable runnable) {
        this.futures.removeIf(f -> ((Future) f).isDone());
        // executor.submit wraps the job in a FutureTask, so an exception the job throws is kept in
        // the Future rather than raised on the thread.
        this.futures.add(this.executor.submit(runnable));
    }
}

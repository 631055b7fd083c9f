package common;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Background worker that runs submitted tasks on its executor; a single-thread executor keeps them
 * in submission order.
 */
public final class Worker {
    private final ExecutorService executor;

    public Worker(ExecutorService executor) {
        this.executor = executor;
    }

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }
}

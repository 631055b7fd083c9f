/*
 * Runs background work on one dedicated thread and returns results to the main thread. Because the
 * executor has a single thread, submitted tasks run one at a time in submission order. A
 * completion or result is posted through mainHandler only when the work finished without throwing.
 * Failures are logged and nothing further runs.
 */
package ru.bellevio.android.iptv.common.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.channel.dao.StorageRunnable;

import callbacks.DelayedConsumerTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncRunner
{
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The completion is posted only after sourceRunnable returns normally. If it throws, the error
     * is logged and the completion never runs.
     */
    public static void runAndPost(AsyncRunner asyncRunner, Runnable sourceRunnable, final Runnable completion)
    {
        try
        {
            sourceRunnable.run();
            asyncRunner.mainHandler.post(completion);
        }
        catch (final Exception e)
        {
            Log.e(AsyncRunner.class.getSimpleName(), "Error async runner", e);
        }
    }

    public final void execute(Runnable runnable)
    {
        executor.execute(runnable);
    }

    public final void executeThen(Runnable runnable, Runnable completion)
    {
        // The task is wrapped in a StorageRunnable built with this runner, the task, its
        // completion and the number 3, and queued on the same single thread.
        executor.execute(new StorageRunnable(this, runnable, completion, 3));
    }

    public final <R> void executeCallable(Callable<R> callable, final ResultCallback<R> resultCallback)
    {
        executor.execute(() ->
        {
try
{
    final R result = callable.call();
    // The result reaches resultCallback through a DelayedConsumerTask posted to the main looper. A
    // callable that throws is only logged and the callback is not called.
    mainHandler.post(new DelayedConsumerTask(resultCallback, result, 7));
}
catch (final Exception e)
{
    Log.e(AsyncRunner.class.getSimpleName(), "Error async runner", e);
}
        }
        );
    }

    public interface ResultCallback<R>
    {
        void onResult(R r);
    }
}

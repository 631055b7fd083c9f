/*
 * Runs coroutine work on a wrapped java.util.concurrent Executor. dispatch hands each Runnable to
 * the executor, and scheduleResumeAfterDelay uses the executor's own scheduler when it is a
 * ScheduledExecutorService and otherwise delegates to AdOptions.DEFAULT_DISPATCHER. A rejected
 * task is reported through ExceptionHelper.handleRejected as a CancellationException and then
 * handed to a fallback dispatcher. Equality and hashing follow the executor's identity, and close
 * shuts the executor down only when it is an ExecutorService.
 */
package executor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import coroutine.Channel;

public final class ExecutorDispatcher extends AppSettings2 implements AdManagerProxy {
    private final Executor executor;

    /**
     * When the executor can schedule, ResumeTask is scheduled after timeMillis and the resulting
     * ScheduledFuture, wrapped in a BannerAdCreator, is attached to adLoaderBase2 as its handle.
     * If the executor cannot schedule or rejects the task, handle stays null and the whole delay
     * is delegated to AdOptions.DEFAULT_DISPATCHER.
     */
    @Override
    public void scheduleResumeAfterDelay(long timeMillis, AdLoaderBase2<? super core.Unit> adLoaderBase2) {
        ScheduledFuture<?> schedule;
        Executor executor = this.executor;
        BannerAdCreator handle = null;
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        if (scheduledExecutorService != null) {
            ResumeTask resume = new ResumeTask(this, adLoaderBase2);
            Channel context = adLoaderBase2.getContext();
            try {
                schedule = scheduledExecutorService.schedule(resume, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                // The rejection becomes a CancellationException whose cause is the original
                // RejectedExecutionException, and schedule is set to null so the fallback branch
                // below is taken.
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                ExceptionHelper.handleRejected(context, cancellationException);
                schedule = null;
            }
            if (schedule != null) {
                handle = new BannerAdCreator(schedule);
            }
        }
        if (handle != null) {
            adLoaderBase2.attachHandle(handle);
        } else {
            AdOptions.DEFAULT_DISPATCHER.scheduleResumeAfterDelay(timeMillis, adLoaderBase2);
        }
    }

    /**
     * A plain Executor has no lifecycle, so it is left alone; shutdown stops new submissions but
     * lets tasks already submitted finish.
     */
    @Override
    public void close() {
        ExecutorService executorService = null;
        Executor executor = this.executor;
        if (executor instanceof ExecutorService) {
            executorService = (ExecutorService) executor;
        }
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public void dispatch(Channel channel, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            ExceptionHelper.handleRejected(channel, cancellationException);
            // After the rejection is reported, the same runnable is still dispatched through
            // DefaultDispatchers.get(), so the work is not dropped.
            DefaultDispatchers.get().dispatch(channel, runnable);
        }
    }

    /**
     * Two dispatchers are equal only when they wrap the very same executor instance, which is why
     * hashCode uses identityHashCode rather than the executor's own hashCode.
     */
    public boolean equals(Object obj) {
        return (obj instanceof ExecutorDispatcher) && ((ExecutorDispatcher) obj).executor == this.executor;
    }

    public int hashCode() {
        return System.identityHashCode(this.executor);
    }

    public String toString() {
        return this.executor.toString();
    }

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        kotlinx.coroutines.internal.d_2.a(executor);
    }
}

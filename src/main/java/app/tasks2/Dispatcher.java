/*
 * Creates and tracks Tasks for one pair of schedulers: a background one and a main-looper
 * HandlerScheduler. The background one is a two-thread pool from create, or a looper handler from
 * createForLooper. Tasks register in pending when built and unregister when they complete.
 * cancelAll marks the remaining tasks done and clears queued work on both schedulers.
 */
package app.tasks2;

import android.os.Looper;

import androidx.core.util.Supplier;

import app.cast.SequenceRunnable;
import app.playlist.BoundRunnable;
import app.player.internal.DeferredRunnable;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import callbacks.DelayedConsumerTask;

public final class Dispatcher {
    // Seed for the handler message ids, one per dispatcher
    private static int nextId = 109238798;
    private CopyOnWriteArrayList pending;
    final Scheduler background;
    final HandlerScheduler main;

    /**
     * Completes with the EMPTY marker because the runnable yields no value; runAndCompleteTask
     * does the same.
     */
    public static void runAndComplete(Runnable runnable, Task task) {
        runnable.run();
        task.complete((Object) Task.EMPTY);
    }

    public static void forwardTo(Task task, Task target) {
        Objects.requireNonNull(target);
        task.addListener(new ResolveConsumer(target, 0));
    }

    public static void runAndCompleteTask(Runnable runnable, Task task) {
        runnable.run();
        task.complete((Object) Task.EMPTY);
    }

    public Dispatcher(Scheduler scheduler, int i) {
        this.pending = new CopyOnWriteArrayList();
        this.background = scheduler;
        // Both handler schedulers use the id i as the message what, so cancelPending removes only
        // messages carrying this dispatcher's id.
        this.main = new HandlerScheduler(Looper.getMainLooper(), i);
    }

    public static void supplyTo(Supplier supplier, Task task) {
        task.complete(supplier.get());
    }

    public static Dispatcher create() {
        int i = nextId;
        nextId = i + 1;
        return new Dispatcher(new ExecutorScheduler(), i);
    }

    public static Dispatcher createForLooper(Looper looper) {
        int i = nextId;
        nextId = i + 1;
        return new Dispatcher(new HandlerScheduler(looper, i), i);
    }

    public final Scheduler currentScheduler() {
        // observeOn uses this, so the returned task's jobs run on the main looper when it is
        // called from the main thread and on background otherwise.
        return Looper.myLooper() == Looper.getMainLooper() ? this.main : this.background;
    }

    public final <T> Task<T> supplyAsync(Supplier<T> supplier) {
        Task task = new Task(this, this.background);
        task.submit(new DelayedConsumerTask(supplier, task, 8));
        return task;
    }

    public final Task<Object> runAsync(Runnable runnable) {
        Task task = new Task(this, this.background);
        task.submit(new DeferredRunnable(runnable, task));
        return task;
    }

    public final void cancelAll() {
        // Iteration sees a snapshot, so tasks registered during the loop are not cancelled, but
        // clear still drops them from pending.
        for (Task task : (CopyOnWriteArrayList<Task>) this.pending) {
            task.cancel();
        }
        this.pending.clear();
        this.main.cancelPending();
        this.background.cancelPending();
    }

    public final <T> Task<T> completedWith(T t) {
        Task task = new Task(this, this.background);
        // setValue skips listeners and unregister, so this task stays in pending. Listeners added
        // later run at once, unless t is null.
        task.setValue(t);
        return task;
    }

    final <T> void register(Task<T> task) {
        this.pending.add(task);
    }

    public final <T> Task<T> observeOn(Task<T> task) {
        Task result = new Task(this, currentScheduler());
        result.submit(new BoundRunnable(task, result, 3));
        return result;
    }

    public final Task<Object> postToMain(Runnable runnable) {
        Task task = new Task(this, this.main);
        task.submit(new SequenceRunnable(runnable, task));
        return task;
    }

    final <T> void unregister(Task<T> task) {
        this.pending.remove(task);
    }
}

/*
 * A one-shot result cell that chained listeners react to. complete stores the value, calls every
 * queued Consumer and unregisters from the Dispatcher. addListener runs a consumer at once if a
 * value is already set, and otherwise queues it. Each operator builds a child Task, on this task's
 * scheduler or on the dispatcher's main or background one. It then attaches a consumer that
 * completes the child, so results flow down the chain as each link completes.
 */
package app.tasks2;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;
import androidx.core.util.Predicate;

import app.channel.dao.DataTaskRunnable;
import app.channel.dao.UpdateRunnable;
import app.player.internal.DispatchConsumer2;

import chromecast.vlc.MultiActionConsumer;

import player.listeners.DispatchConsumer;

import ru.bellevio.android.iptv.common.ActionConsumer;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class Task<T> {
    // Result of tasks that finish without a value of their own
    static final Object EMPTY = new Object();
    private final CopyOnWriteArrayList consumers;
    private final AtomicBoolean done;
    private final Dispatcher dispatcher;
    private final Scheduler scheduler;
    /**
     * A null value means not yet completed, so completing with null never releases listeners added
     * afterwards.
     */
    private final AtomicReference<T> value;

    protected Task(Dispatcher dispatcher, Scheduler scheduler) {
        this.value = new AtomicReference<>();
        this.consumers = new CopyOnWriteArrayList();
        this.done = new AtomicBoolean();
        this.dispatcher = dispatcher;
        this.scheduler = scheduler;
        // Registering here puts every new task within reach of Dispatcher.cancelAll until it
        // completes.
        dispatcher.register(this);
    }

    public static void acceptThenComplete(Consumer consumer, Object obj, Task task) {
        consumer.accept(obj);
        task.complete(obj);
    }

    public static void acceptThenCompleteAgain(Consumer consumer, Object obj, Task task) {
        consumer.accept(obj);
        task.complete(obj);
    }

    /**
     * function must return a Task of Boolean; task completes with obj only if that Task completes
     * with true.
     */
    public static void applyAndChain(Function function, Task task, Object obj) {
        ((Task) function.apply(obj)).addListener(new ConditionalConsumer(task, obj, 1));
    }

    /**
     * task completes with whatever the Task returned by function completes with.
     */
    public static void applyAndForward(Function function, Task task, Object obj) {
        Task inner = (Task) function.apply(obj);
        Objects.requireNonNull(task);
        inner.addListener(new ResolveConsumer(task, 1));
    }

    public static void scheduleAccept(Task task, Consumer consumer, Object obj) {
        task.submit(new UpdateRunnable(consumer, obj, task, 3));
    }

    public static void acceptAndForward(Consumer consumer, Task task, Object obj) {
        consumer.accept(obj);
        task.complete(obj);
    }

    public static void runAndForward(Runnable runnable, Task task, Object obj) {
        runnable.run();
        task.complete(obj);
    }

    /**
     * A failing test leaves task uncompleted.
     */
    public static void filterAndForward(Predicate predicate, Task task, Object obj) {
        if (predicate.test(obj)) {
            task.complete(obj);
        }
    }

    public static void scheduleRun(Task task, Runnable runnable, Object obj) {
        task.submit(new DataTaskRunnable(runnable, task, obj, 1));
    }

    /**
     * Only blocks later complete and addListener calls; queued consumers and jobs already
     * submitted stay in place.
     */
    final void cancel() {
        this.done.set(true);
    }

    final void setValue(T t) {
        this.value.set(t);
    }

    public final Task<T> filter(Predicate<T> predicate) {
        Task<T> task = new Task<>(this.dispatcher, this.scheduler);
        addListener(new ActionConsumer(predicate, task, 4));
        return task;
    }

    public final Task<T> filterAsync(Function<T, Task<Boolean>> function) {
        Task<T> task = new Task<>(this.dispatcher, this.scheduler);
        addListener(new DispatchConsumer(function, task, 2));
        return task;
    }

    final void addListener(Consumer<T> consumer) {
        if (!this.done.get()) {
            // complete takes this same lock while it stores the value. So a new listener is either
            // queued before the store and reached by complete's loop, or it sees the value and
            // runs here on the calling thread, still holding the lock.
            synchronized (this) {
                T obj = this.value.get();
                if (obj != null) {
                    consumer.accept(obj);
                } else {
                    this.consumers.add(consumer);
                }
            }
        }
    }

    final void submit(Runnable runnable) {
        this.scheduler.submit(runnable);
    }

    public final <F> Task<F> map(Function<T, F> function) {
        Task<F> task = new Task<>(this.dispatcher, this.scheduler);
        addListener(new MappingConsumer(function, task));
        return task;
    }

    public final Task<T> peek(Consumer<T> consumer) {
        Task<T> task = new Task<>(this.dispatcher, this.scheduler);
        addListener(new DispatchConsumer2(consumer, task, 3));
        return task;
    }

    /**
     * The child runs its jobs on the background scheduler, whatever this task's scheduler is.
     */
    public final Task<T> peekOnBackground(Consumer<T> consumer) {
        Dispatcher owner = this.dispatcher;
        Task<T> task = new Task<>(owner, owner.background);
        addListener(new app.player.internal.DispatchConsumer(task, consumer, 2));
        return task;
    }

    public final <F> Task<F> flatMap(Function<T, Task<F>> function) {
        Task<F> task = new Task<>(this.dispatcher, this.scheduler);
        addListener(new MultiActionConsumer(function, task, 2));
        return task;
    }

    /**
     * ConditionalConsumer kind 0 submits the consumer's job to the child's main scheduler.
     */
    public final Task<T> peekOnMain(Consumer<T> consumer) {
        Dispatcher owner = this.dispatcher;
        Task<T> task = new Task<>(owner, owner.main);
        addListener(new ConditionalConsumer(task, (Object) consumer, 0));
        return task;
    }

    public final Task<T> runOnMain(Runnable runnable) {
        Dispatcher owner = this.dispatcher;
        Task<T> task = new Task<>(owner, owner.main);
        addListener(new DispatchConsumer(task, runnable, 1));
        return task;
    }

    protected final void complete(T t) {
        // done is set only by cancel, so a second complete overwrites the value and notifies every
        // consumer again.
        if (!this.done.get()) {
            synchronized (this) {
                this.value.set(t);
            }
            for (Consumer consumer : (CopyOnWriteArrayList<Consumer>) this.consumers) {
                consumer.accept(t);
            }
            // After this, cancelAll no longer reaches the task.
            this.dispatcher.unregister(this);
        }
    }
}

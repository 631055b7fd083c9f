/*
 * A Future whose result is supplied through setResult and can be replaced later. A volatile field
 * keeps the value for repeated reads, and a one-slot queue hands the latest result to a blocked
 * get. The state tracks whether a result is present. Cancellation is not supported.
 */
package app.concurrent;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class SettableFuture<T> implements Future<T> {

    /**
     * The queue holds one item and setResult clears it before each put, so at most the latest
     * result waits here. A get that takes the result empties the queue again.
     */
    private final ArrayBlockingQueue resultQueue = new ArrayBlockingQueue(1);
    private AtomicReference state;
    private volatile T value;

    public SettableFuture() {
        this.state = new AtomicReference(State.IN_PROGRESS);
    }

    public SettableFuture(T t) {
        this.value = t;
        AtomicReference atomicReference = new AtomicReference(State.IN_PROGRESS);
        this.state = atomicReference;
        atomicReference.set(State.COMPLETE);
    }

    public final boolean setResult(T t) {
        // The comparison is by reference, so setting the same object again, or null on a fresh
        // future, changes nothing and returns false.
        if (this.value == t) {
            return false;
        }
        this.value = t;
        try {
            this.resultQueue.clear();
            this.resultQueue.put(new Box(t));
            this.state.set(State.COMPLETE);
            return true;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public final T getIfDone() {
        return isDone() ? this.value : null;
    }

    /**
     * Only the state returns to in progress. The value and any untaken queued result remain, so a
     * later get returns a queued result at once or otherwise blocks until the next setResult.
     */
    public final void reset() {
        this.state.set(State.IN_PROGRESS);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final T get() throws InterruptedException {
        // With no queued result and a completed state, this returns the stored value; otherwise it
        // takes from the queue and blocks while the queue is empty.
        if (this.resultQueue.isEmpty() && isDone()) {
            return this.value;
        }
        return (T) ((Box) this.resultQueue.take()).value;
    }

    @Override
    public final T get(long timeout, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        if (!this.resultQueue.isEmpty()) {
            return (T) ((Box) this.resultQueue.take()).value;
        }
        if (isDone()) {
            return this.value;
        }
        Box box = (Box) this.resultQueue.poll(timeout, timeUnit);
        if (box != null) {
            return (T) box.value;
        }
        throw new TimeoutException();
    }

    @Override
    public final boolean isCancelled() {
        return this.state.get() == State.CANCELLED;
    }

    @Override
    public final boolean isDone() {
        return this.state.get() != State.IN_PROGRESS;
    }

    private static final class Box<T> {
        T value;

        Box(T t) {
            this.value = t;
        }
    }

    private enum State {
        IN_PROGRESS,
        COMPLETE,
        CANCELLED
    }
}

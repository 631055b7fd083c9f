package app.feed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Moves all calls to the wrapped sink onto one worker thread. Entries and batches reach it in the
 * order they were offered.
 */
public final class AsyncEntryWriter implements BatchingSink.Sink, Runnable {
    // Marker that tells the worker thread to stop.
    private static final ArrayList sentinel = new ArrayList();

    /**
     * Called at most once, on the worker thread, when the worker stops because of an exception.
     */
    public interface ErrorListener {
        void onError(Exception e);
    }

    private final ErrorListener errorListener;
    private final BatchingSink.Sink sink;
    private final LinkedBlockingDeque queue;
    /**
     * The worker starts in the constructor and blocks on the queue until the sentinel arrives.
     */
    private final Thread thread = new Thread(this);

    private Exception error;

    public AsyncEntryWriter(BatchingSink.Sink sink, ErrorListener errorListener) {
        this.sink = sink;
        this.errorListener = errorListener;
        // The queue holds at most 1000 items. Producers wait while the queue is full.
        this.queue = new LinkedBlockingDeque(1000);
        thread.start();
    }

    @Override
    public void onStart() {
        sink.onStart();
    }

    @Override
    public void offerEntry(TagSource entry) {
        enqueue(entry);
    }

    @Override
    public void offerBatch(List<FeedItem> items) {
        enqueue(items);
    }

    // Waits for room in the queue while the worker runs; once it has stopped on an error, nothing
    // drains the queue, so the item is dropped. If interrupted, the interrupt flag is restored.
    private void enqueue(Object item) {
        try {
            while (!queue.offer(item, 100, TimeUnit.MILLISECONDS)) {
                if (!thread.isAlive()) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int size() {
        return queue.size();
    }

    public void clear() {
        queue.clear();
        // Pending items are dropped. The sentinel is then queued so the worker still exits.
        queue.offer(sentinel);
    }

    public void finish() throws InterruptedException {
        // The sentinel goes behind every pending item, so the worker drains them before join
        // returns.
        enqueue(sentinel);
        thread.join();
    }

    public void rethrowError() {
        if (error != null) {
            throw asRuntimeException(error);
        }
    }

    @Override
    public void run() {
        Exception reason;
        try {
            // The sentinel is matched by identity, so an empty batch offered by a caller is still
            // passed on.
            for (Object batch; (batch = queue.take()) != sentinel;) {
                if (batch instanceof TagSource) {
                    sink.offerEntry((TagSource) batch);
                } else {
                    sink.offerBatch((List<FeedItem>) batch);
                }
            }
            return;
        } catch (InterruptedException e) {
            reason = e;
            // Restores the interrupt flag that take() cleared.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            reason = e;
        }
        // This is written on the worker thread. A caller sees it after finish() because join
        // orders the two threads.
        error = reason;
        errorListener.onError(reason);
    }

    // Throws the given exception as is, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException asRuntimeException(Throwable thrown) throws T {
        // The cast is erased, so checked exceptions are thrown unchanged. This method never
        // returns normally.
        throw (T) thrown;
    }
}

/*
 * Runs a Task's jobs somewhere and can drop jobs still queued.
 */
package app.tasks2;

public interface Scheduler {
    void cancelPending();

    void submit(Runnable runnable);
}

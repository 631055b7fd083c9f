/*
 * Runnable that RequestTracker posts as its timeout; running it hands the tracker to
 * RequestTracker.onTimeout.
 */
package cast;

public final class TimeoutRunnable implements Runnable {
    public final RequestTracker requestTracker;

    public TimeoutRunnable(RequestTracker requestTracker) {
        this.requestTracker = requestTracker;
    }

    @Override
    public final void run() {
        RequestTracker.onTimeout(this.requestTracker);
    }
}

/*
 * Tracks at most one pending request per instance, where an id of -1 means none. startRequest
 * installs a request and callback and schedules a timeout on the main looper; complete, cancel or
 * the timeout then end it through finish, which reports the status via onFailure, resets the id
 * and removes the timeout. Starting a new request while one is pending reports the old one through
 * onSuccess.
 */
package cast;

import android.os.Looper;

import androidx.annotation.Nullable;

import ads.client.MainThreadHandler;

import java.util.Locale;

public final class RequestTracker {

    private static final TaggedLogger logger = new TaggedLogger("RequestTracker", null);
    /**
     * Being static, this lock serializes all trackers together, and callbacks from finish run
     * while it is held.
     */
    public static final Object lock = new Object();
    @Nullable ResultCallback callback;
    @Nullable TimeoutRunnable timeoutTask;
    private final long timeoutMillis;
    long currentRequestId;
    private final MainThreadHandler handler;

    public RequestTracker(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        // -1 marks no pending request, so -1 cannot serve as a real request id: complete and
        // isCurrentRequest would reject it.
        this.currentRequestId = -1L;
        this.handler = new MainThreadHandler(Looper.getMainLooper());
    }

    // Called by the posted timeout task; fails the pending request with status 15.
    public static void onTimeout(RequestTracker tracker) {
        synchronized (lock) {
            if (tracker.currentRequestId == -1L) {
                return;
            }
            tracker.clearRequest(15);
        }
    }

    private final void finish(int errorCode, @Nullable Object result, String message) {
        logger.debug(message, new Object[0]);
        synchronized (lock) {
            ResultCallback pending = this.callback;
            if (pending != null) {
                // This is the single exit for an ended request; the status, including 0 from a
                // successful complete, reaches the callback through onFailure.
                pending.onFailure(this.currentRequestId, errorCode, result);
            }
            this.currentRequestId = -1L;
            this.callback = null;
            // Java monitors are reentrant, so this nested block on the already held lock does not
            // deadlock.
            synchronized (lock) {
                TimeoutRunnable timeoutRunnable = this.timeoutTask;
                if (timeoutRunnable != null) {
                    this.handler.removeCallbacks(timeoutRunnable);
                    this.timeoutTask = null;
                }
            }
        }
    }

    private final boolean clearRequest(int errorCode) {
        synchronized (lock) {
            long requestId = this.currentRequestId;
            if (requestId == -1) {
                return false;
            }
            finish(errorCode, null, String.format(Locale.ROOT, "clearing request %d", new Object[]{Long.valueOf(requestId)}));
            return true;
        }
    }

    public final void startRequest(long requestId, @Nullable ResultCallback newCallback) {
        ResultCallback previousCallback;
        long previousRequestId;
        synchronized (lock) {
            previousCallback = this.callback;
            previousRequestId = this.currentRequestId;
            this.currentRequestId = requestId;
            this.callback = newCallback;
        }
        // Called outside the lock; a superseded request is reported as a success under its own old
        // id.
        if (previousCallback != null) {
            previousCallback.onSuccess(previousRequestId);
        }
        synchronized (lock) {
            TimeoutRunnable timeoutRunnable = this.timeoutTask;
            // The old timeout is removed first so only the newest request can time out. Example:
            // startRequest(7, cb) then complete(7, 0, r) calls cb.onFailure(7, 0, r) and removes
            // the posted runnable.
            if (timeoutRunnable != null) {
                this.handler.removeCallbacks(timeoutRunnable);
            }
            TimeoutRunnable timeoutRunnable2 = new TimeoutRunnable(this);
            this.timeoutTask = timeoutRunnable2;
            this.handler.postDelayed(timeoutRunnable2, this.timeoutMillis);
        }
    }

    public final boolean cancel() {
        return clearRequest(2002);
    }

    public final boolean complete(long requestId, int errorCode, @Nullable Object result) {
        synchronized (lock) {
            long current = this.currentRequestId;
            // A stale or unknown id leaves the pending request untouched and returns false.
            if (current == -1 || current != requestId) {
                return false;
            }
            finish(errorCode, result, String.format(Locale.ROOT, "request %d completed", new Object[]{Long.valueOf(requestId)}));
            return true;
        }
    }

    public final boolean isCurrentRequest(long requestId) {
        synchronized (lock) {
            long current = this.currentRequestId;
            boolean matches = false;
            if (current != -1 && current == requestId) {
                matches = true;
            }
            return matches;
        }
    }
}

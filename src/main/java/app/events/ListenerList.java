/*
 * Acts as one Cast SessionManagerListener that fans every session callback out to the listeners
 * registered with addListener, in registration order. Each dispatch walks a fresh copy of the
 * list, so a listener may add or remove listeners, itself included, from inside a callback without
 * a ConcurrentModificationException; the change takes effect from the next event. A started flag
 * links two callbacks: a start failure that arrives before any ending event is preceded by a
 * synthetic ending callback.
 */
package app.events;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

public class ListenerList implements SessionManagerListener<Session> {
    /**
     * Set by onSessionEnding and never cleared in this class, so the synthetic ending in
     * onSessionStartFailed happens at most once per instance.
     */
    private boolean started;
    /**
     * A plain list with no deduplication: adding the same listener twice makes it receive each
     * event twice, and removeListener drops only one occurrence.
     */
    private final ArrayList listeners = new ArrayList();

    private List<SessionManagerListener<Session>> copyListeners() {
        return new ArrayList(this.listeners);
    }

    @Override
    public void onSessionEnding(@NonNull Session playerState) {
        for (SessionManagerListener<Session> listener : copyListeners()) {
            listener.onSessionEnding(playerState);
        }
        this.started = true;
    }

    public final void addListener(SessionManagerListener<Session> sessionListener) {
        this.listeners.add(sessionListener);
    }

    public final void removeListener(SessionManagerListener<Session> sessionListener) {
        this.listeners.remove(sessionListener);
    }

    @Override
    public void onSessionResumed(@NonNull Session playerState, boolean z) {
        for (SessionManagerListener<Session> listener : copyListeners()) {
            listener.onSessionResumed(playerState, z);
        }
    }

    @Override
    public void onSessionStartFailed(@NonNull Session playerState, int error) {
        if (!this.started) {
            // Listeners see onSessionEnding before onSessionStartFailed; this call also sets
            // started, so later failures skip this step.
            onSessionEnding(playerState);
        }
        for (SessionManagerListener<Session> listener : copyListeners()) {
            listener.onSessionStartFailed(playerState, error);
        }
    }

    @Override
    public void onSessionStarting(@NonNull Session playerState) {
        for (SessionManagerListener<Session> listener : copyListeners()) {
            listener.onSessionStarting(playerState);
        }
    }

    @Override
    public void onSessionStarted(@NonNull Session playerState, @NonNull String str) {
        for (SessionManagerListener<Session> listener : copyListeners()) {
            listener.onSessionStarted(playerState, str);
        }
    }

    @Override
    public void onSessionEnded(@NonNull Session playerState, int i) {
        for (SessionManagerListener<Session> listener : copyListeners()) {
            listener.onSessionEnded(playerState, i);
        }
    }

    @Override
    public void onSessionResumeFailed(@NonNull Session playerState, int i) {
        for (SessionManagerListener<Session> listener : copyListeners()) {
            listener.onSessionResumeFailed(playerState, i);
        }
    }

    @Override
    public void onSessionSuspended(@NonNull Session playerState, int i) {
        for (SessionManagerListener<Session> listener : copyListeners()) {
            listener.onSessionSuspended(playerState, i);
        }
    }

    @Override
    public void onSessionResuming(@NonNull Session playerState, @NonNull String str) {
        for (SessionManagerListener<Session> listener : copyListeners()) {
            listener.onSessionResuming(playerState, str);
        }
    }
}

package app.events;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.cast.session.PlayerState;
import app.cast.session.SessionListener;

public class ListenerList implements SessionListener<PlayerState> {
    private boolean started;
    private final ArrayList listeners = new ArrayList();

    private List<SessionListener<PlayerState>> copyListeners() {
        return new ArrayList(this.listeners);
    }

    @Override
    public void onSessionEnding(@NonNull PlayerState playerState) {
        for (SessionListener<PlayerState> listener : copyListeners()) {
            listener.onSessionEnding(playerState);
        }
        this.started = true;
    }

    public final void addListener(SessionListener<PlayerState> sessionListener) {
        this.listeners.add(sessionListener);
    }

    public final void removeListener(SessionListener<PlayerState> sessionListener) {
        this.listeners.remove(sessionListener);
    }

    @Override
    public void onSessionResumed(@NonNull PlayerState playerState, boolean z) {
        for (SessionListener<PlayerState> listener : copyListeners()) {
            listener.onSessionResumed(playerState, z);
        }
    }

    @Override
    public void onSessionStartFailed(@NonNull PlayerState playerState, int error) {
        if (!this.started) {
            onSessionEnding(playerState);
        }
        for (SessionListener<PlayerState> listener : copyListeners()) {
            listener.onSessionStartFailed(playerState, error);
        }
    }

    @Override
    public void onSessionStarting(@NonNull PlayerState playerState) {
        for (SessionListener<PlayerState> listener : copyListeners()) {
            listener.onSessionStarting(playerState);
        }
    }

    @Override
    public void onSessionStarted(@NonNull PlayerState playerState, @NonNull String str) {
        for (SessionListener<PlayerState> listener : copyListeners()) {
            listener.onSessionStarted(playerState, str);
        }
    }

    @Override
    public void onSessionEnded(@NonNull PlayerState playerState, int i) {
        for (SessionListener<PlayerState> listener : copyListeners()) {
            listener.onSessionEnded(playerState, i);
        }
    }

    @Override
    public void onSessionResumeFailed(@NonNull PlayerState playerState, int i) {
        for (SessionListener<PlayerState> listener : copyListeners()) {
            listener.onSessionResumeFailed(playerState, i);
        }
    }

    @Override
    public void onSessionSuspended(@NonNull PlayerState playerState, int i) {
        for (SessionListener<PlayerState> listener : copyListeners()) {
            listener.onSessionSuspended(playerState, i);
        }
    }

    @Override
    public void onSessionResuming(@NonNull PlayerState playerState, @NonNull String str) {
        for (SessionListener<PlayerState> listener : copyListeners()) {
            listener.onSessionResuming(playerState, str);
        }
    }
}

/*
 * Reduces the nine Cast session callbacks to two hooks for subclasses. onPlayerEvent gets the
 * session when it has started or resumed, while onPlayerChanged, with no argument, fires when a
 * start or resume fails, the session ends or it is suspended. The starting, resuming and ending
 * callbacks are ignored, and every callback is final, so subclasses cannot change this mapping.
 */
package app.events;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

public abstract class SimplePlayerListener implements SessionManagerListener<Session> {
    protected abstract void onPlayerChanged();

    protected abstract void onPlayerEvent(Session playerState);

    @Override
    public final void onSessionEnding(@NonNull Session playerState) {
    }

    @Override
    public final void onSessionResuming(@NonNull Session playerState, @NonNull String str) {
    }

    @Override
    public final void onSessionStarting(@NonNull Session playerState) {
    }

    @Override
    public final void onSessionResumed(@NonNull Session session, boolean wasSuspended) {
        onPlayerEvent(session);
    }

    @Override
    public final void onSessionStarted(@NonNull Session playerState, @NonNull String sessionId) {
        onPlayerEvent(playerState);
    }

    @Override
    public final void onSessionStartFailed(@NonNull Session playerState, int error) {
        // The error code is dropped; subclasses only learn that the player state changed, not why.
        onPlayerChanged();
    }

    @Override
    public final void onSessionEnded(@NonNull Session playerState, int error) {
        onPlayerChanged();
    }

    @Override
    public final void onSessionResumeFailed(@NonNull Session playerState, int error) {
        onPlayerChanged();
    }

    @Override
    public final void onSessionSuspended(@NonNull Session playerState, int i) {
        onPlayerChanged();
    }
}

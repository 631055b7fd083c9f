package app.events;

import androidx.annotation.NonNull;

import app.cast.session.PlayerState;
import app.cast.session.SessionListener;

public abstract class SimplePlayerListener implements SessionListener<PlayerState> {
    protected abstract void onPlayerChanged();

    protected abstract void onPlayerEvent(PlayerState playerState);

    @Override
    public final void onSessionEnding(@NonNull PlayerState playerState) {
    }

    @Override
    public final void onSessionResuming(@NonNull PlayerState playerState, @NonNull String str) {
    }

    @Override
    public final void onSessionStarting(@NonNull PlayerState playerState) {
    }

    @Override
    public final void onSessionResumed(@NonNull PlayerState session, boolean wasSuspended) {
        onPlayerEvent(session);
    }

    @Override
    public final void onSessionStarted(@NonNull PlayerState playerState, @NonNull String sessionId) {
        onPlayerEvent(playerState);
    }

    @Override
    public final void onSessionStartFailed(@NonNull PlayerState playerState, int error) {
        onPlayerChanged();
    }

    @Override
    public final void onSessionEnded(@NonNull PlayerState playerState, int error) {
        onPlayerChanged();
    }

    @Override
    public final void onSessionResumeFailed(@NonNull PlayerState playerState, int error) {
        onPlayerChanged();
    }

    @Override
    public final void onSessionSuspended(@NonNull PlayerState playerState, int i) {
        onPlayerChanged();
    }
}

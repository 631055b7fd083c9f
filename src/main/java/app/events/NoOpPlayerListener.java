package app.events;

import androidx.annotation.NonNull;

import app.cast.session.PlayerState;
import app.cast.session.SessionListener;

public class NoOpPlayerListener implements SessionListener<PlayerState> {
    @Override
    public final void onSessionEnded(@NonNull PlayerState playerState, int error) {
    }

    @Override
    public final void onSessionResumeFailed(@NonNull PlayerState playerState, int error) {
    }

    @Override
    public final void onSessionResuming(@NonNull PlayerState playerState, @NonNull String sessionId) {
    }

    @Override
    public final void onSessionSuspended(@NonNull PlayerState playerState, int i) {
    }
}

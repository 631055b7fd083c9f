/*
 * Abstract Cast session listener that makes the ended, resume-failed, resuming and suspended
 * callbacks final and empty. Subclasses implement only the remaining five and cannot react to
 * these four.
 */
package app.events;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

public abstract class NoOpPlayerListener implements SessionManagerListener<Session> {
    @Override
    public final void onSessionEnded(@NonNull Session playerState, int error) {
    }

    @Override
    public final void onSessionResumeFailed(@NonNull Session playerState, int error) {
    }

    @Override
    public final void onSessionResuming(@NonNull Session playerState, @NonNull String sessionId) {
    }

    @Override
    public final void onSessionSuspended(@NonNull Session playerState, int i) {
    }
}

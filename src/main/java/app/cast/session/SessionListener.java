package app.cast.session;

import com.google.android.gms.cast.framework.Session;

import androidx.annotation.NonNull;

/**
 * Listener for lifecycle events of a session.
 * @param <T> the type of {@link Session} associated with the session
 */
public interface SessionListener<T extends Session> {

    /**
     * Called when the session is starting.
     *
     * @param session the associated {@link Session} object
     */
    void onSessionStarting(@NonNull T session);

    /**
     * Called when the session failed to start.
     *
     * @param session the associated {@link Session} object
     * @param errorCode the error code
     */
    void onSessionStartFailed(@NonNull T session, int errorCode);

    /**
     * Called when the session has been resumed.
     *
     * @param session the associated {@link Session} object
     * @param wasSuspended flag passed along with the event
     */
    void onSessionResumed(@NonNull T session, boolean wasSuspended);

    /**
     * Called when the session could not be resumed.
     *
     * @param session the associated {@link Session} object
     * @param errorCode the error code
     */
    void onSessionResumeFailed(@NonNull T session, int errorCode);

    /**
     * Called when the session has started.
     *
     * @param session the associated {@link Session} object
     * @param sessionId the session identifier
     */
    void onSessionStarted(@NonNull T session, @NonNull String sessionId);

    /**
     * Called when the session has been suspended.
     *
     * @param session the associated {@link Session} object
     * @param reason the reason for the suspension
     */
    void onSessionSuspended(@NonNull T session, int reason);

    /**
     * Called when the session is ending.
     *
     * @param session the associated {@link Session} object
     */
    void onSessionEnding(@NonNull T session);

    /**
     * Called when the session has ended.
     *
     * @param session the associated {@link Session} object
     * @param errorCode the error code
     */
    void onSessionEnded(@NonNull T session, int errorCode);

    /**
     * Called when the session is resuming.
     *
     * @param session the associated {@link Session} object
     * @param sessionId the session identifier
     */
    void onSessionResuming(@NonNull T session, @NonNull String sessionId);
}

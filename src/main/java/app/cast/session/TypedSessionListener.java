/*
 * Adapts an untyped SessionListener to the wrapper-based SessionListenerBase callbacks and
 * delivers only the events for sessions of one chosen class. Each callback unwraps the
 * IObjectWrapper, casts it to Session, and forwards it with the other arguments only when the
 * session is an instance of targetClass and a listener was supplied. Any other event is dropped
 * without notice. getWrapper wraps the caller's listener, not this adapter.
 */
package app.cast.session;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import com.google.android.gms.cast.framework.Session;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public final class TypedSessionListener extends SessionListenerBase {
    @NotOnlyInitialized
    private final SessionListener listener;
    /**
     * Filter class. Events for sessions of any other type, and events whose unwrapped value is
     * null, never reach the listener, because isInstance(null) returns false.
     */
    private final Class targetClass;

    public TypedSessionListener(SessionListener listener, Class targetClass) {
        this.listener = listener;
        this.targetClass = targetClass;
    }

    @Override
    public final void onSessionStarting(IObjectWrapper wrapper) {
        // The value from the wrapper must be a Session, or this cast throws ClassCastException
        // before any check runs.
        Session state = (Session) ObjectWrapper.unwrap(wrapper);
        // Example: if targetClass is a Session subclass A, a session of a sibling type B fails
        // isInstance and is skipped. An instance of A, or of any subclass of A, passes, so the
        // targetClass.cast that follows cannot fail.
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionStarting((Session) targetClass.cast(state));
        }
    }

    @Override
    public final IObjectWrapper getWrapper() {
        // The wrapped object is the SessionListener given to the constructor, which may be null,
        // rather than this adapter.
        return ObjectWrapper.wrap(listener);
    }

    @Override
    public final void onSessionStartFailed(IObjectWrapper wrapper, int errorCode) {
        Session state = (Session) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionStartFailed((Session) targetClass.cast(state), errorCode);
        }
    }

    @Override
    public final void onSessionResumed(IObjectWrapper wrapper, boolean hasMetadata) {
        Session state = (Session) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionResumed((Session) targetClass.cast(state), hasMetadata);
        }
    }

    @Override
    public final void onSessionResuming(IObjectWrapper wrapper, String sessionId) {
        Session state = (Session) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionResuming((Session) targetClass.cast(state), sessionId);
        }
    }

    @Override
    public final void onSessionResumeFailed(IObjectWrapper wrapper, int errorCode) {
        Session state = (Session) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionResumeFailed((Session) targetClass.cast(state), errorCode);
        }
    }

    @Override
    public final void onSessionStarted(IObjectWrapper wrapper, String sessionId) {
        Session state = (Session) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionStarted((Session) targetClass.cast(state), sessionId);
        }
    }

    /**
     * The int received here reaches the listener as its suspension reason argument.
     */
    @Override
    public final void onSessionSuspended(IObjectWrapper wrapper, int errorCode) {
        Session state = (Session) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionSuspended((Session) targetClass.cast(state), errorCode);
        }
    }

    @Override
    public final void onSessionEnded(IObjectWrapper wrapper, int errorCode) {
        Session state = (Session) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionEnded((Session) targetClass.cast(state), errorCode);
        }
    }

    @Override
    public final void onSessionEnding(IObjectWrapper wrapper) {
        Session state = (Session) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionEnding((Session) targetClass.cast(state));
        }
    }
}

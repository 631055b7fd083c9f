package app.cast.session;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

/**
 * Forwards session events to the listener only when the event's session is an instance of
 * targetClass; events for any other session type are dropped.
 */
public final class TypedSessionListener extends SessionListenerBase {
    @NotOnlyInitialized
    private final SessionListener listener;
    /**
     * Raw Class, so the cast in each method is checked only at run time against whatever class was
     * passed in.
     */
    private final Class targetClass;

    public TypedSessionListener(SessionListener listener, Class targetClass) {
        this.listener = listener;
        this.targetClass = targetClass;
    }

    public final void onSessionStarting(IObjectWrapper wrapper) {
        // The value from the wrapper must be a PlayerState, or this cast throws ClassCastException
        // before any check runs.
        PlayerState state = (PlayerState) ObjectWrapper.unwrap(wrapper);
        // isInstance is false for a null state, so null sessions are never forwarded. A null
        // listener also makes every method do nothing.
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionStarting((PlayerState) targetClass.cast(state));
        }
    }

    public final IObjectWrapper getWrapper() {
        return ObjectWrapper.wrap(listener);
    }

    public final void onSessionStartFailed(IObjectWrapper wrapper, int errorCode) {
        PlayerState state = (PlayerState) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionStartFailed((PlayerState) targetClass.cast(state), errorCode);
        }
    }

    public final void onSessionResumed(IObjectWrapper wrapper, boolean hasMetadata) {
        PlayerState state = (PlayerState) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionResumed((PlayerState) targetClass.cast(state), hasMetadata);
        }
    }

    public final void onSessionResuming(IObjectWrapper wrapper, String sessionId) {
        PlayerState state = (PlayerState) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionResuming((PlayerState) targetClass.cast(state), sessionId);
        }
    }

    public final void onSessionResumeFailed(IObjectWrapper wrapper, int errorCode) {
        PlayerState state = (PlayerState) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionResumeFailed((PlayerState) targetClass.cast(state), errorCode);
        }
    }

    public final void onSessionStarted(IObjectWrapper wrapper, String sessionId) {
        PlayerState state = (PlayerState) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionStarted((PlayerState) targetClass.cast(state), sessionId);
        }
    }

    public final void onSessionSuspended(IObjectWrapper wrapper, int errorCode) {
        PlayerState state = (PlayerState) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionSuspended((PlayerState) targetClass.cast(state), errorCode);
        }
    }

    public final void onSessionEnded(IObjectWrapper wrapper, int errorCode) {
        PlayerState state = (PlayerState) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionEnded((PlayerState) targetClass.cast(state), errorCode);
        }
    }

    public final void onSessionEnding(IObjectWrapper wrapper) {
        PlayerState state = (PlayerState) ObjectWrapper.unwrap(wrapper);
        if (targetClass.isInstance(state) && listener != null) {
            listener.onSessionEnding((PlayerState) targetClass.cast(state));
        }
    }
}

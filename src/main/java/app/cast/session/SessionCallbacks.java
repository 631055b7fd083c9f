package app.cast.session;

/**
 * Callback base class; every method does nothing unless overridden.
 */
public abstract class SessionCallbacks {
    /**
     * @param statusCode status code
     */
    public void onStatus(int statusCode) {}
    /**
     * @param statusCode error status code
     */
    public void onError(int statusCode) {}
    /**
     * @param type event type
     * @param statusCode status code
     */
    public void onEvent(final int type,final int statusCode) {}
}

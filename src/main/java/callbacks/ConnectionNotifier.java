package callbacks;

import androidx.lifecycle.LiveData;

/**
 * Whether a cast session is connected, as observable data for the screens that follow it.
 */
public final class ConnectionNotifier extends LiveData<Boolean> {
    private static final ConnectionNotifier INSTANCE = new ConnectionNotifier();

    private ConnectionNotifier() {
        super(Boolean.FALSE);
    }

    public static ConnectionNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * May be called from any thread; observers are told on the main thread.
     */
    public void setConnected(boolean connected) {
        postValue(connected);
    }
}

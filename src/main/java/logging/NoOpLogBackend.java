package logging;

import android.os.Bundle;

/**
 * Discards every message, event and error. Logger uses it until a delegate is set.
 */
public final class NoOpLogBackend implements LogBackend {
    public static NoOpLogBackend INSTANCE = new NoOpLogBackend();

    private NoOpLogBackend() {
    }

    @Override
    public void logMessage(String str, String str2) {
    }

    @Override
    public void logEvent(String str, Bundle bundle) {
    }

    @Override
    public void logError(String str, String str2, Throwable th) {
    }
}

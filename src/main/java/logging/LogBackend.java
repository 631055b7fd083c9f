package logging;

import android.os.Bundle;

/**
 * Sink that Logger forwards messages, events and errors to.
 */
public interface LogBackend {
    void logMessage(String str, String str2);

    void logEvent(String str, Bundle bundle);

    void logError(String str, String str2, Throwable th);
}

/*
 * Process-wide logging facade that forwards each call to a replaceable LogBackend, starting with
 * NoOpLogBackend so calls made before setDelegate are discarded.
 */
package logging;

import android.os.Bundle;

public final class Logger {
    private static Logger sInstance;
    private LogBackend mDelegate = NoOpLogBackend.INSTANCE;

    public static Logger getInstance() {
        if (sInstance == null) {
            sInstance = new Logger();
        }
        return sInstance;
    }

    /**
     * Replaces the backend for all later calls; calls made earlier are not replayed.
     */
    public void setDelegate(LogBackend logBackend) {
        this.mDelegate = logBackend;
    }

    public void logMessage(String str, String str2) {
        this.mDelegate.logMessage(str, str2);
    }

    public void logError(String str, String str2, Throwable th) {
        this.mDelegate.logError(str, str2, th);
    }

    public void logEvent(String str, Bundle bundle) {
        this.mDelegate.logEvent(str, bundle);
    }
}

/*
 * LogBackend that writes key-value messages both to Firebase Analytics user properties and to
 * CrashReporter custom keys, sends events to Analytics, and records errors in CrashReporter as
 * exceptions.
 */
package logging;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import crash.CrashReporter;

public final class FirebaseLogBackend implements LogBackend {
    /**
     * Wraps each logged error so the report carries the combined message and keeps the original
     * throwable as its cause.
     */
    private static final class LoggedException extends RuntimeException {
        public LoggedException(String str, Throwable th) {
            super(str, th);
        }
    }

    private FirebaseAnalytics analytics;

    public FirebaseLogBackend(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    public void logMessage(String str, String str2) {
        this.analytics.setUserProperty(str, str2);
        CrashReporter.getInstance().setCustomKey(str, str2);
    }

    public void logEvent(String str, Bundle bundle) {
        this.analytics.logEvent(str, bundle);
    }

    /**
     * The message joins both strings with " : ", so "Net" and "timeout" give "Net : timeout".
     */
    public void logError(String str, String str2, Throwable th) {
        CrashReporter.getInstance().recordException(new LoggedException(str + " : " + str2, th));
    }
}

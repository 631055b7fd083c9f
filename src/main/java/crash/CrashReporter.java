package crash;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records non-fatal errors with the custom keys set before them. They go to the system log, which
 * the send-log preference collects.
 */
public final class CrashReporter {

    private static final CrashReporter INSTANCE = new CrashReporter();

    private final Map<String, String> customKeys = new LinkedHashMap<>();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void recordException(Throwable throwable) {
        Log.e("CrashReporter", "Non-fatal error " + customKeys, throwable);
    }
}

package tracing;

import android.os.SystemClock;
import android.util.Log;
import android.util.SparseLongArray;

/**
 * Timing marks of the background imports, per category (2 playlists, 3 TV guide): each mark logs
 * the time passed since the previous mark of the same category.
 */
public final class Tracer {
    private static final String TAG = "Tracer";
    private static final SparseLongArray lastMarks = new SparseLongArray();

    private Tracer() {
    }

    public static void mark(int category) {
        long now = SystemClock.elapsedRealtime();
        long previous;
        synchronized (lastMarks) {
            previous = lastMarks.get(category, -1L);
            lastMarks.put(category, now);
        }
        if (previous >= 0 && Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "category " + category + ": +" + (now - previous) + " ms");
        }
    }
}

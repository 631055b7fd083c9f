// Stand-in for the measurement SDK's main object (shrunk name r4_2): of it the app's copy of the
// SDK uses only the log (helpers.PlaybackModeUtils: d() the log, r() its debug channel, a(text)
// writes a line). A plain stand-in: the measurement service itself is not here.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public final class r4_2 {
    private final Logger logger = new Logger();

    public Logger d() {
        return logger;
    }

    public static final class Logger {
        private final Channel debug = new Channel(Log.DEBUG);

        public Channel r() {
            return debug;
        }
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void a(String message) {
            Log.println(priority, "FA", message);
        }
    }
}

/*
 * Static logging helpers that prefix every tag with "TRuntime." through makeTag and write only
 * when Log.isLoggable allows the level. info always logs under the tag built from
 * "CctTransportBackend".
 */
package logging2;

import android.os.Build;
import android.util.Log;

public final class Logger2 {
    // Tags are limited to 23 characters before API 26.
    private static String makeTag(String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            name = "TRuntime." + name;
            // Example: "CctTransportBackend" becomes "TRuntime.CctTransportBackend", 28
            // characters, cut to "TRuntime.CctTransportBa".
            if (name.length() > 23) {
                name = name.substring(0, 23);
            }
        } else {
            name = "TRuntime." + name;
        }

        return name;
    }

    public static void debug(String tag, String format, Object arg) {
        if (Log.isLoggable(Logger2.makeTag(tag), Log.DEBUG)) {
            // String.format here uses the default locale, and formatting happens only after the
            // level check passes.
            Log.d(Logger2.makeTag(tag), String.format(format, arg));
        }
    }

    public static void debugVarargs(String tag, String format, Object... args) {
        if (Log.isLoggable(Logger2.makeTag(tag), Log.DEBUG)) {
            Log.d(Logger2.makeTag(tag), String.format(format, args));
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        // The tag is built once and reused for both the check and the write.
        tag = Logger2.makeTag(tag);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, throwable);
        }
    }

    public static void info(String format, Object arg) {
        String tag = Logger2.makeTag("CctTransportBackend");
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format(format, arg));
        }
    }

    public static void warning(String tag, String format, Object arg) {
        tag = Logger2.makeTag(tag);
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, String.format(format, arg));
        }
    }
}

/*
 * Forwards debug and warning messages to android.util.Log after prefixing each with the calling
 * thread's name, and returns whatever Log returns.
 */
package ru.bellevio.android.iptv.common.util;

import android.util.Log;

/**
 * Wrapper around {@link Log} that adds thread name to the message.
 */
public final class ThreadLog {

    /**
     * A message "ready" logged on the thread "main" becomes "[main] ready".
     */
    private static String formatMessage(String msg){
        StringBuilder sb = new StringBuilder()
                .append("[")
                .append(Thread.currentThread().getName())
                .append("] ")
                .append(msg);
        return sb.toString();
    }

    public static int logDebug(String tag, String msg) {
        return Log.d(tag, formatMessage(msg));
    }

    public static int logDebugThrowable(String tag, String msg, Throwable th) {
        return Log.d(tag, formatMessage(msg), th);
    }

    public static int logWarning(String tag, String msg) {
        return Log.w(tag, formatMessage(msg));
    }

    public static int logWarningThrowable(String tag, String msg, Throwable th) {
        return Log.w(tag, formatMessage(msg), th);
    }
}

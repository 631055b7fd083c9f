package ads.client;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Iterator;

public final class AdsLog {

    protected static final Splitter logSplitter = Splitter.create();

    /**
     * DEBUG.
     * Recorre los fragmentos de los mensajes largos sin registrarlos.
     *
     * @param message       mensaje
     */
    public static void debug(String message) {
        if (isLoggable(Log.DEBUG) && message != null && message.length() > 4000) {
            Iterator<String> chunks = Splitter.split(logSplitter, message);
            while (chunks.hasNext()) {
                chunks.next();
            }
        }
    }


    /**
     * WARN.
     * Registra un mensaje si el nivel es el correcto; los mensajes largos se dividen en fragmentos.
     *
     * @param message   mensaje (tag: Ads)
     */
    public static void warn(String message) {
        if (isLoggable(Log.WARN)) {
            // Messages up to 4000 characters, or null, go out in one call. Longer ones are split
            // into chunks and logged one by one.
            if (message == null || message.length() <= 4000) Log.w("Ads", message);
            else {
                boolean serviceFound = true;
                Iterator<String> chunks = Splitter.split(logSplitter, message);
                while (chunks.hasNext()) {
                    String chunk = chunks.next();
                    // The first chunk is tagged "Ads" and every later one "Ads-cont", so
                    // continuations can be told apart.
                    if (serviceFound) Log.w("Ads", chunk);
                    else Log.w("Ads-cont", chunk);
                    serviceFound = false;
                }

            }
        }
    }

    /**
     * ERROR.
     * Registra un mensaje de error; los mensajes largos se dividen en fragmentos.
     *
     * @param message   mensaje
     */
    public static void error(String message) {
        if (isLoggable(Log.ERROR)) {
            // Splitting follows the same rule as warn: more than 4000 characters means chunks, the
            // first tagged "Ads".
            if (message != null && message.length() > 4000) {
                boolean serviceFound = true;
                Iterator<String> chunks = Splitter.split(logSplitter, message);
                while (chunks.hasNext()) {
                    String chunk = chunks.next();
                    if (serviceFound) Log.e("Ads", chunk);
                    else Log.e("Ads-cont", chunk);
                    serviceFound = false;
                }
            } else Log.e("Ads", message);
        }
    }

    @VisibleForTesting
    static String buildRemoteCallError() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Takes the line number of frame index 3 of the current stack. With fewer than 4 frames
        // the "@line" suffix is left off.
        if (stackTrace.length >= 4) return "#007 Could not call remote method. @" + stackTrace[3].getLineNumber();
        return "#007 Could not call remote method.";
    }

    /**
     * ERROR.
     * Muestra un error y una excepción.
     *
     * @param message       mensaje
     * @param throwable     excepción
     */
    public static void errorWithThrowable(String message, Throwable throwable) {
        if (isLoggable(Log.ERROR)) Log.e("Ads", message, throwable);
    }

    /**
     * WARN.
     * Registra un mensaje y una excepción.
     *
     * @param message       mensaje
     * @param throwable     excepción
     */
    public static void warnWithThrowable(String message, Throwable throwable) {
        if (isLoggable(Log.WARN)) Log.w("Ads", message, throwable);
    }

    public static void logRemoteFailure(@Nullable Throwable throwable) {
        if (isLoggable(Log.WARN)) {
            // The message is built only when WARN is loggable. A null throwable logs the message
            // without a stack trace.
            String error = buildRemoteCallError();
            if (throwable != null) warnWithThrowable(error, throwable);
            else warn(error);
        }
    }

    public static boolean isLoggable(int level) {
        // Levels of 5 (WARN) and above always pass. Lower ones, e.g. DEBUG (3), pass only if the
        // "Ads" tag is enabled.
        return level >= 5 || Log.isLoggable("Ads", level);
    }
}

package errors;

import logging.Logger;

/**
 * Reports a failure that the caller recovers from, by its numeric code, to the app log.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(int code) {
        Logger.getInstance().logMessage("ErrorReporter", "Recovered error " + code);
    }
}

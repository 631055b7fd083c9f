/*
 * Keeps a replaceable process-wide logger whose default methods do nothing; a subclass installs
 * itself through setInstance, and callers reach it through getInstance.
 */
package app.util;

public class Logger {
    private static Logger instance = new Logger();

    protected Logger() {
    }

    public static Logger getInstance() {
        return instance;
    }

    protected static void setInstance(Logger logger) {
        instance = logger;
    }

    public void error(String tag, String message, Throwable throwable) {
    }

    public void info(String message) {
    }
}

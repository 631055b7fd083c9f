package app.util;

/**
 * The default instance discards everything. A subclass can replace it through setInstance.
 */
public class Logger2 {
    private static Logger2 instance = new Logger2();

    protected Logger2() {
    }

    public static Logger2 getInstance() {
        return instance;
    }

    protected static void setInstance(Logger2 logger) {
        instance = logger;
    }

    public void error(String tag, String message, Throwable throwable) {
    }

    public void info(String message) {
    }
}

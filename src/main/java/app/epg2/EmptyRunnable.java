package app.epg2;

/**
 * A shared Runnable whose run only reads a constant from ProgramDatabaseWriter.
 */
public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    private EmptyRunnable() {
    }

    @Override
    public final void run() {
        int i = ProgramDatabaseWriter.NONE;
    }
}

package app.database;

/**
 * Thrown when the database file was written by a newer version of the app than this one can read.
 */
public final class UnsupportedDowngradeException extends RuntimeException {

    public UnsupportedDowngradeException() {
        super("Database downgrade is not supported");
    }
}

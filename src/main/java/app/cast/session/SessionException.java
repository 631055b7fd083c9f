package app.cast.session;

import androidx.annotation.NonNull;

/**
 * Checked exception that wraps another {@link Exception}.
 */
public final class SessionException extends Exception {

    /**
     * Initializes a new {@link SessionException} instance using the provided
     * cause.
     *
     * @param cause underlying exception
     */
    public SessionException(@NonNull Exception cause) {
        // The cause is kept as-is and is available through getCause().
        super(cause);
    }
}

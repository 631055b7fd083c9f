package streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a network stream so that reading it to the end and closing it never throws a second
 * time: a failure on close, after the data has been read, is ignored, and close may be called
 * again.
 */
public final class InputStreamWrapper extends FilterInputStream {
    private boolean closed;

    public InputStreamWrapper(InputStream in) {
        super(in);
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            super.close();
        } catch (IOException ignored) {
            // the connection is gone; nothing is left to release
        }
    }
}

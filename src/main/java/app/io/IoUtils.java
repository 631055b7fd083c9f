package app.io;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The text encoding of the disk cache's key files, and closing without failing.
 */
final class IoUtils {
    static final Charset CHARSET = StandardCharsets.UTF_8;

    private IoUtils() {
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}

package streams;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The content of the current archive entry. Closing it leaves the archive open, so the next entry
 * can still be read after a consumer closes this stream.
 */
public final class EntryInputStream extends FilterInputStream {

    public EntryInputStream(InputStream archive) {
        super(archive);
    }

    @Override
    public void close() {
    }
}

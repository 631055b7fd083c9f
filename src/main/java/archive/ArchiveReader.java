package archive;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an archive entry by entry. After getNextEntry, the stream itself yields that entry's
 * content and ends with the entry.
 */
public abstract class ArchiveReader extends InputStream {

    /**
     * Moves to the next entry, or returns null at the end of the archive.
     */
    public abstract ArchiveEntry getNextEntry() throws IOException;
}

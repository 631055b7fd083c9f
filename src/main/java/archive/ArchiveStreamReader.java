package archive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a ZIP archive from a stream. Entry names not flagged as UTF-8 are read as DOS code page
 * 866, the usual encoding of guide archives made on Windows.
 */
public final class ArchiveStreamReader extends ArchiveReader {
    private final ZipInputStream zip;

    public ArchiveStreamReader(InputStream input) {
        zip = new ZipInputStream(input, namesCharset());
    }

    private static Charset namesCharset() {
        try {
            return Charset.forName("IBM866");
        } catch (RuntimeException e) {
            return Charset.forName("UTF-8");
        }
    }

    @Override
    public ArchiveEntry getNextEntry() throws IOException {
        ZipEntry entry = zip.getNextEntry();
        return entry == null ? null : new ArchiveEntry(entry.getName(), entry.isDirectory());
    }

    @Override
    public int read() throws IOException {
        return zip.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return zip.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        return zip.skip(n);
    }

    @Override
    public void close() throws IOException {
        zip.close();
    }
}

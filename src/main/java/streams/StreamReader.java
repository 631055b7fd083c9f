package streams;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian values from a stream, as stored in ZIP headers and JTV guide files.
 */
public final class StreamReader {
    private final InputStream input;

    public StreamReader(InputStream input) {
        this.input = input;
    }

    /**
     * Two bytes, low byte first, as 0..65535.
     */
    public int readUnsignedShort() throws IOException {
        int low = input.read();
        int high = input.read();
        if ((low | high) < 0) {
            throw new EOFException();
        }
        return (high << 8) | low;
    }

    /**
     * Eight bytes, low byte first.
     */
    public long readLong() throws IOException {
        long low = readInt() & 0xFFFFFFFFL;
        long high = readInt() & 0xFFFFFFFFL;
        return (high << 32) | low;
    }

    private int readInt() throws IOException {
        int low = readUnsignedShort();
        int high = readUnsignedShort();
        return (high << 16) | low;
    }
}

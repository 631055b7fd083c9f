package util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import errors.CorruptedDataException;

/**
 * XZ variable-length integers: seven bits per byte, lowest group first, the top bit set on every
 * byte but the last; at most nine bytes.
 */
public final class VarInt {
    private static final int MAX_BYTES = 9;

    private VarInt() {
    }

    public static int sizeOf(long value) {
        int size = 1;
        while ((value >>>= 7) != 0) {
            size++;
        }
        return size;
    }

    public static long read(InputStream in) throws IOException {
        long value = 0;
        for (int i = 0; i < MAX_BYTES; i++) {
            int b = in.read();
            if (b == -1) {
                throw new EOFException();
            }
            // A zero byte after the first would be a longer form of a shorter number.
            if (b == 0 && i > 0) {
                throw new CorruptedDataException();
            }
            value |= (long) (b & 0x7F) << (i * 7);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new CorruptedDataException();
    }
}

/*
 * Range decoder that takes its compressed bytes from a fixed in-memory buffer. init checks for a
 * leading zero byte, reads a 4-byte big-endian code and loads the rest of the chunk into the
 * buffer's tail. normalize then shifts in one buffered byte whenever the top byte of range is
 * zero.
 */
package lzma2;

import java.io.DataInputStream;
import java.io.IOException;

import errors.CorruptedDataException;

public final class RangeDecoder extends RangeDecoderBase {

    /**
     * Holds 0x10000 - 5 = 65531 bytes, because init reads the first five bytes of a chunk directly
     * from the stream.
     */
    private final byte[] buffer = new byte[0x10000 - 5];
    {
        // The buffer starts out marked as fully consumed, so normalize throws until init has
        // loaded data.
        bufferPos = buffer.length;
    }

    @Override
    public final void normalize() throws CorruptedDataException {
        if ((range & 0xFF000000) == 0) {
            try {
                code = (code << 8) | (buffer[bufferPos++] & 0xFF);
                range <<= 8;
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new CorruptedDataException();
            }
        }
    }

    public final boolean isFinished() {
        return bufferPos == buffer.length && code == 0;
    }

    public final void init(DataInputStream in, int inPropsSize) throws IOException {
        if (inPropsSize < 5)
            throw new CorruptedDataException();
        if (in.readUnsignedByte() != 0)
            throw new CorruptedDataException();
        code = in.readInt();
        range = 0xFFFFFFFF;
        inPropsSize -= 5;
        // Data is right-aligned so that it ends exactly at the buffer's end: with inPropsSize 105,
        // the remaining 100 bytes fill positions 65431 to 65530 and bufferPos starts at 65431.
        in.readFully(buffer, bufferPos = buffer.length - inPropsSize, inPropsSize);
    }

    private int bufferPos;
}

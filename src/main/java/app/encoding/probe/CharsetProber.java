package app.encoding.probe;

import java.nio.ByteBuffer;

/**
 * One guess at the charset of a byte stream. States: 1 still detecting, 2 found, 3 not this charset.
 */
public abstract class CharsetProber {

    public abstract String getName();

    public abstract float getConfidence();

    public abstract int getState();

    public abstract int handleData(byte[] buf, int len);

    public abstract void reset();

    /**
     * Keeps only the words that hold a byte of 0x80 or above, each followed by one space; words of
     * plain ASCII letters and the ASCII symbols between words are dropped. The result's position
     * is its length.
     */
    protected final ByteBuffer filterInput(byte[] buf, int len) {
        ByteBuffer out = ByteBuffer.allocate(len + 1);
        int wordStart = 0;
        boolean highByte = false;
        for (int i = 0; i <= len; i++) {
            boolean end = i == len || isAsciiSymbol(buf[i]);
            if (!end) {
                highByte |= buf[i] < 0;
                continue;
            }
            if (highByte && i > wordStart) {
                out.put(buf, wordStart, i - wordStart);
                out.put((byte) ' ');
            }
            wordStart = i + 1;
            highByte = false;
        }
        return out;
    }

    private static boolean isAsciiSymbol(byte b) {
        int c = b & 0xFF;
        return c < 0x80 && !(c >= 'a' && c <= 'z') && !(c >= 'A' && c <= 'Z');
    }
}

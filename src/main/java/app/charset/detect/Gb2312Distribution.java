/*
 * Maps a two-byte character to an index in rows of 94, with both bytes counted from 0xa1. Lead
 * bytes below 0xa1 give -1.
 */
package app.charset.detect;

public final class Gb2312Distribution extends MultiByteDistribution {
    @Override
    protected final int getCharOrder(byte[] buffer, int offset) {
        int b0 = buffer[offset] & 0xFF;
        if (b0 < 0xa1) {
            return -1;
        }
        return ((b0 - 0xa1) * 94) + ((buffer[offset + 1] & 0xFF) - 0xa1);
    }
}

/*
 * Turns a two-byte character into a frequency-table index. Lead bytes 0x81–0x9f and 0xe0–0xef each
 * own a row of 188 slots; any other lead byte gives -1.
 */
package app.charset.detect;

public final class Big5Distribution extends MultiByteDistribution {
    @Override
    protected final int getCharOrder(byte[] buffer, int offset) {
        int b0 = buffer[offset] & 0xFF;
        int base;
        if (b0 >= 0x81 && b0 <= 0x9f) {
            base = (b0 - 0x81) * 188;
        } else if (b0 < 0xe0 || b0 > 0xef) {
            return -1;
        } else {
            // The second lead-byte range follows the 31 rows of the first, so 0xe0 starts at
            // 31*188 = 5828.
            base = (b0 - 0xe0 + 31) * 188;
        }
        int b1 = buffer[offset + 1] & 0xFF;
        int order = base + (b1 - 0x40);
        if (b1 < 0x80) {
            return order;
        }
        // Trail bytes from 0x80 up are shifted down one slot, so trail 0x40 gives offset 0 and
        // trail 0xa1 gives 0x61-1 = 96.
        return order - 1;
    }
}

/*
 * Encodes bytes as standard Base64 text with '=' padding. encode packs each run of three input
 * bytes into a 24-bit int and emits four characters from the 64-entry table. A final one or two
 * bytes are handled separately.
 */
package app.util;

public final class Base64 {
    /**
     * Index i holds the character for the 6-bit value i.
     */
    private static final byte[] ALPHABET;

    static {
        ALPHABET = new byte[]{(byte) 'A', (byte) 'B', (byte) 'C',
                (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
                (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M',
                (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R',
                (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W',
                (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b',
                (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g',
                (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l',
                (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q',
                (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v',
                (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0',
                (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
                (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+',
                (byte) '/'};
    }

    public static String encode(byte[] source) {
        int len = source.length;
        byte[] alphabet = ALPHABET;

        // Four output characters for every started triplet: 5 bytes give (5 + 2) / 3 * 4 = 8.
        int len43 = (len + 2) / 3 * 4;
        byte[] outBuff = new byte[len43 + len43 / Integer.MAX_VALUE];
        int d = 0;
        int e = 0;
        int len2 = len - 2;
        int lineLength = 0;
        // Stops once fewer than three bytes remain, so afterwards len - d is 0, 1 or 2.
        for (; d < len2; d += 3, e += 4) {

            // Shifting left by 24 and then unsigned right drops the sign extension of negative
            // bytes and places the three bytes in bits 23-16, 15-8 and 7-0; "Man" gives 0x4D616E,
            // split into 19, 22, 5 and 46, which is "TWFu".
            int inBuff = ((source[d + 0] << 24) >>> 8) | ((source[d + 1] << 24) >>> 16) | ((source[d + 2] << 24) >>> 24);
            outBuff[e] = alphabet[(inBuff >>> 18)];
            outBuff[e + 1] = alphabet[(inBuff >>> 12) & 0x3f];
            outBuff[e + 2] = alphabet[(inBuff >>> 6) & 0x3f];
            outBuff[e + 3] = alphabet[(inBuff) & 0x3f];
            lineLength += 4;
            // lineLength grows only in steps of 4, so it never equals the odd Integer.MAX_VALUE
            // and no newline is written.
            if (lineLength == Integer.MAX_VALUE) {
                outBuff[e + 4] = '\n';
                e++;
                lineLength = 0;
            }
        }

        // Check if dealing with a last, partial triplet

        if (d < len) {
            // Missing bytes count as zero, so a lone "M" gives 0x4D0000, whose first two 6-bit
            // groups, 19 and 16, become "TQ" before the two '=' pads.
            int inBuff = (d + 0 < len ? ((source[d + 0] << 24) >>> 8) : 0) | (d + 1 < len ?
                    ((source[d + 1] << 24) >>> 16) : 0) | (d + 2 < len ? ((source[d + 2] << 24) >>> 24) : 0);

            switch (len - d) {
                case 1:
                    outBuff[e] = alphabet[(inBuff >>> 18)];
                    outBuff[e + 1] = alphabet[(inBuff >>> 12) & 0x3f];
                    outBuff[e + 2] = '=';
                    outBuff[e + 3] = '=';
                    break;
                case 2:
                    outBuff[e] = alphabet[(inBuff >>> 18)];
                    outBuff[e + 1] = alphabet[(inBuff >>> 12) & 0x3f];
                    outBuff[e + 2] = alphabet[(inBuff >>> 6) & 0x3f];
                    outBuff[e + 3] = '=';
                    break;
                case 3:
                    outBuff[e] = alphabet[(inBuff >>> 18)];
                    outBuff[e + 1] = alphabet[(inBuff >>> 12) & 0x3f];
                    outBuff[e + 2] = alphabet[(inBuff >>> 6) & 0x3f];
                    outBuff[e + 3] = alphabet[(inBuff) & 0x3f];
                    break;
            }
            lineLength += 4;
            if (lineLength == Integer.MAX_VALUE) {
                e = e + 4;
                outBuff[e] = '\n';
            }
        }

        // An empty source skips both parts and yields an empty string.
        return new String(outBuff, 0, outBuff.length);
    }
}

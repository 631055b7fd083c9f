package app.crypto;

/**
 * Reads each table slot keyLength positions ahead of the one it writes, walking the index
 * downward; the table is filled outside this class.
 */
public final class Rc4Cipher {
    final byte[] sbox = new byte[256];
    int index = 0;
    final int keyLength;

    public Rc4Cipher(int keyLength) {
        if (keyLength < 1 || keyLength > 256)
            throw new IllegalArgumentException();
        this.keyLength = keyLength;
    }

    public final void process(byte[] buf, int offset, int length) {
        for (int end = offset + length; offset < end; offset++) {
            // Masking keeps negative indexes inside the table. For example, index -1 with
            // keyLength 3 reads slot 2 and writes slot 255.
            buf[offset] = (byte)(buf[offset] + sbox[(index + keyLength) & 0xFF]);
            // the decoded byte goes to the slot of the index before it is decremented
            sbox[index & 0xFF] = buf[offset];
            index--;
        }
    }
}

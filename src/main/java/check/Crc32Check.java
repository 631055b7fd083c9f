package check;

import java.util.zip.CRC32;

/**
 * CRC32 check; the digest is stored lowest byte first, as XZ stores it.
 */
public final class Crc32Check extends Check {
    private final CRC32 crc = new CRC32();

    @Override
    public void update(byte[] buf, int off, int len) {
        crc.update(buf, off, len);
    }

    @Override
    public byte[] finish() {
        long value = crc.getValue();
        crc.reset();
        return new byte[] {(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }
}

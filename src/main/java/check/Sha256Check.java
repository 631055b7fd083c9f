/*
 * Computes a SHA-256 digest of the bytes passed to update(); finish() returns the 32-byte result.
 */
package check;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha256Check extends Check {
    private final MessageDigest sha256;

    /**
     * getInstance throws NoSuchAlgorithmException when no SHA-256 provider is available on the
     * platform.
     */
    public Sha256Check() throws NoSuchAlgorithmException {
        sha256 = MessageDigest.getInstance("SHA-256");
    }

    @Override
    public void update(byte[] buf, int off, int len) {
        sha256.update(buf, off, len);
    }

    @Override
    public byte[] finish() {
        // digest() also resets the MessageDigest.
        return sha256.digest();
    }
}

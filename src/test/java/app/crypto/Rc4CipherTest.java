/*
 * Checks that Rc4Cipher(4) turns the XZ library's delta-filter output back into its input: 4000
 * generated bytes are delta-encoded with distance 4 and then decoded in place.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.tukaani.xz.DeltaOptions;
import org.tukaani.xz.FinishableOutputStream;
import org.tukaani.xz.FinishableWrapperOutputStream;

public class Rc4CipherTest {

    @Test
    public void undoesTheDeltaFilterOfXz() throws IOException {
        // 16-bit stereo samples: delta distance 4.
        byte[] samples = new byte[4000];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) (i * i / 7 + (i & 3) * 50);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FinishableOutputStream out = new DeltaOptions(4).getOutputStream(new FinishableWrapperOutputStream(bytes))) {
            out.write(samples);
        }
        byte[] buf = bytes.toByteArray();
        Rc4Cipher delta = new Rc4Cipher(4);
        // Decoded in two calls of 1000 bytes and the rest, so the history of the last four bytes
        // has to carry over from one call to the next.
        delta.process(buf, 0, 1000);
        delta.process(buf, 1000, buf.length - 1000);
        assertArrayEquals(samples, buf);
    }
}

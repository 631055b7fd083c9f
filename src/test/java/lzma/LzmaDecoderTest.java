/*
 * Compresses mixed input with the XZ for Java LZMA2 encoder at its smallest dictionary, then
 * decodes it with the project's SlidingWindow, RangeDecoder and LzmaDecoder. A small LZMA2
 * container parser in the test drives them. decodeLzma2 reads each chunk header and resets the
 * window or the decoder state as the control byte requires. It then alternates between filling the
 * window, by decoding or by a raw copy, and draining it into the output until the chunk's size is
 * used up. The result must match the input byte for byte.
 */
package lzma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import org.junit.Test;
import org.tukaani.xz.FinishableOutputStream;
import org.tukaani.xz.FinishableWrapperOutputStream;
import org.tukaani.xz.LZMA2Options;

import app.codec.SlidingWindow;
import lzma2.RangeDecoder;

public class LzmaDecoderTest {

    @Test
    public void decodesLzma2DataMadeByXz() throws IOException {
        // Text, then bytes that do not compress (stored chunks), then text again: several chunk
        // kinds, and far more than the 4 KiB window, so the window wraps.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < 2000; i++) {
            data.write(("channel " + i % 97 + " starts at " + i * 7 + "\n").getBytes());
        }
        byte[] noise = new byte[150_000];
        new Random(3).nextBytes(noise);
        data.write(noise);
        for (int i = 0; i < 2000; i++) {
            data.write(("programme " + i % 13 + " ends " + i + "\n").getBytes());
        }
        byte[] plain = data.toByteArray();

        LZMA2Options options = new LZMA2Options();
        // The smallest dictionary keeps the window small, so the input, well over a hundred
        // kilobytes, wraps it many times.
        options.setDictSize(LZMA2Options.DICT_SIZE_MIN);
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (FinishableOutputStream out = options.getOutputStream(new FinishableWrapperOutputStream(packed))) {
            out.write(plain);
        }

        assertArrayEquals(plain, decodeLzma2(packed.toByteArray(), LZMA2Options.DICT_SIZE_MIN));
    }

    // Reads the LZMA2 chunk headers and hands each chunk to the window or the LZMA decoder.
    private static byte[] decodeLzma2(byte[] packed, int dictSize) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(packed));
        SlidingWindow window = new SlidingWindow(dictSize);
        RangeDecoder rc = new RangeDecoder();
        LzmaDecoder lzma = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[dictSize];
        // A control byte of 0 ends the stream. If the data runs out first, readUnsignedByte throws
        // EOFException and the test fails.
        for (int control; (control = in.readUnsignedByte()) != 0; ) {
            boolean lzmaChunk = control >= 0x80;
            // Control 1 is a stored chunk that resets the dictionary, and 0xE0 and above are LZMA
            // chunks that reset it. Control 2 is a stored chunk that keeps the dictionary.
            if (control == 1 || control >= 0xE0) {
                window.reset();
            }
            int size;
            if (lzmaChunk) {
                // The uncompressed size is 21 bits, stored minus one: the low five bits of the
                // control byte sit above a 16-bit field. For example, control 0x81 with a field of
                // 0 gives (1 << 16) + 0 + 1 = 65537.
                size = ((control & 0x1F) << 16) + in.readUnsignedShort() + 1;
                int packedSize = in.readUnsignedShort() + 1;
                if (control >= 0xC0) {
                    int props = in.readUnsignedByte();
                    // The properties byte packs three values as (pb * 5 + lp) * 9 + lc. For 93
                    // this gives 93 % 9 = 3, 93 / 9 % 5 = 0 and 93 / 45 = 2.
                    lzma = new LzmaDecoder(window, rc, props % 9, props / 9 % 5, props / 45);
                } else if (control >= 0xA0) {
                    // Controls 0xA0 to 0xBF reset the decoder state but keep its properties, so
                    // lzma must already exist from an earlier chunk of 0xC0 or above.
                    lzma.reset();
                }
                rc.init(in, packedSize);
            } else {
                size = in.readUnsignedShort() + 1;
            }
            while (size > 0) {
                if (lzmaChunk) {
                    // Before each decode call, the window is limited to what is left of this
                    // chunk. decode and readFrom may stop short of the chunk's end, which is why
                    // this runs in a loop.
                    window.setLimit(size);
                    lzma.decode();
                } else {
                    window.readFrom(in, size);
                }
                // copyOut moves what the window holds into buf and returns the count. Subtracting
                // it tells the loop how much of the chunk is left.
                int n = window.copyOut(buf, 0);
                out.write(buf, 0, n);
                size -= n;
            }
            // Once a chunk is done, an LZMA chunk's range decoder must report that it has
            // finished, and the window must hold nothing that has not been copied out.
            assertTrue(!lzmaChunk || rc.isFinished());
            assertFalse(window.hasPending());
        }
        return out.toByteArray();
    }
}

/*
 * Builds an XZ index for three blocks with the XZ for Java encoder from (unpadded size,
 * uncompressed size) pairs. IndexBuilder, given the same pairs, must predict the encoded length
 * exactly and accept the bytes. After one bit is flipped, verify must throw
 * CorruptedDataException.
 */
package compression.xz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.tukaani.xz.index.IndexEncoder;

import errors.CorruptedDataException;

public class IndexBuilderTest {
    private static final long[][] BLOCKS = {{1234, 5000}, {77, 70}, {65539, 1 << 20}};

    @Test
    public void acceptsTheIndexXzWritesAndRejectsACorruptOne() throws IOException {
        IndexEncoder encoder = new IndexEncoder();
        for (long[] block : BLOCKS) {
            encoder.add(block[0], block[1]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encoder.encode(out);
        byte[] index = out.toByteArray();

        IndexBuilder builder = builder();
        assertEquals(index.length, builder.getIndexSize());
        // The reader has already taken the zero indicator byte.
        builder.verify(new ByteArrayInputStream(index, 1, index.length - 1));

        // A fresh builder is used for the corrupt check. Index byte 3 lies past the skipped
        // indicator byte, so verify reads the flipped bit.
        index[3] ^= 1;
        assertThrows(CorruptedDataException.class,
                () -> builder().verify(new ByteArrayInputStream(index, 1, index.length - 1)));
    }

    private static IndexBuilder builder() throws IOException {
        IndexBuilder builder = new IndexBuilder();
        for (long[] block : BLOCKS) {
            builder.addRecord(block[0], block[1]);
        }
        return builder;
    }
}

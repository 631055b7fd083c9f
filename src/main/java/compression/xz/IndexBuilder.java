/*
 * Accumulates the records of an XZ stream index and checks a stored index against those totals.
 * addRecord keeps running sums of padded and uncompressed sizes, the encoded byte length of the
 * records and a hash over every record. verify parses the stored index and rebuilds the same
 * totals in a second builder, which must match. The stored index must then end with zero padding
 * and a little-endian CRC32. The CRC is primed with a zero byte for the index indicator, which
 * verify does not read itself.
 */
package compression.xz;

import check.Check;
import check.Crc32Check;
import check.Sha256Check;

import errors.CorruptedDataException;
import errors.XzException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import util.VarInt;

public final class IndexBuilder {
    private final XzException overflowError;
    /**
     * SHA-256 when available, otherwise CRC32. Both builders in verify choose the same way, so
     * their digests can be compared.
     */
    private Check checksum;

    /**
     * Sum of the variable-length integer sizes of every record's two fields, not counting the
     * record count, indicator, padding or CRC.
     */
    long indexSize;
    long paddedSize;

    long uncompressedSize;
    long recordCount;

    public IndexBuilder() {
        overflowError = new CorruptedDataException();
        paddedSize = 0;
        uncompressedSize = 0;
        indexSize = 0;
        recordCount = 0;
        try {
            checksum = new Sha256Check();
        } catch (NoSuchAlgorithmException unused) {
            checksum = new Crc32Check();
        }
    }

    public final void addRecord(long unpadedSize, long uncompressed_size) throws XzException {
        // The padded size rounds up to a multiple of four: an unpadded size of 13 adds 16.
        paddedSize += (unpadedSize + 3) & ~3L;
        uncompressedSize += uncompressed_size;
        indexSize = indexSize + VarInt.sizeOf(unpadedSize) + VarInt.sizeOf(uncompressed_size);
        ++recordCount;

        // Overflow shows up as a negative sum. The index is capped at 2^34 bytes, and the whole
        // stream, including its 12-byte header and footer, must still fit in a long.
        if (paddedSize < 0
                || uncompressedSize < 0
                || getIndexSize() > 17179869184L
                || (getIndexSize() + paddedSize + 12 + 12) < 0) {
            throw overflowError;
        }

        // Hashes the two values as big-endian longs, 16 bytes per record.
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.putLong(unpadedSize);
        buffer.putLong(uncompressed_size);

        checksum.update(buffer.array(), 0 , buffer.array().length);
    }

    public final void verify(InputStream in) throws IOException {
        CRC32 crc32 = new CRC32();
        crc32.update(0);
        CheckedInputStream inChecked = new CheckedInputStream(in, crc32);

        long storedRecordCount = VarInt.read(inChecked);

        // A count mismatch is reported before any record is read.
        if (storedRecordCount != recordCount) {
            throw new CorruptedDataException("XZ Block Header or the start of XZ Index is corrupt");
        }

        IndexBuilder verifyIndex = new IndexBuilder();
        for (long i = 0; i < recordCount; ++i) {
            long unpaddedSize = VarInt.read(inChecked);
            long uncompressedSize = VarInt.read(inChecked);

            try {
                verifyIndex.addRecord(unpaddedSize, uncompressedSize);
            } catch (XzException e) {
                throw new CorruptedDataException("XZ Index is corrupt");
            }

            // Running totals above this builder's totals mean corruption, which is caught before
            // the rest of the index is read.
            if (verifyIndex.paddedSize > paddedSize
                    || verifyIndex.uncompressedSize > this.uncompressedSize
                    || verifyIndex.indexSize > indexSize) {
                throw new CorruptedDataException("XZ Index is corrupt");
            }
        }

        if (verifyIndex.paddedSize != paddedSize
                || verifyIndex.uncompressedSize != uncompressedSize
                || verifyIndex.indexSize != indexSize
                || !Arrays.equals(verifyIndex.checksum.finish(), checksum.finish())) {
            throw new CorruptedDataException("XZ Index is corrupt");
        }

        DataInputStream inData = new DataInputStream(inChecked);

        // Padding up to a multiple of four bytes must be zero
        for (int i = (int) ((4 - (VarInt.sizeOf(recordCount) + 1 + indexSize + 4)) & 3); i > 0; --i) {
            if (inData.readUnsignedByte() != 0) {
                throw new CorruptedDataException("XZ Index is corrupt");
            }
        }

        // Captured before the stored CRC is read, because those four bytes also pass through the
        // checked stream. They are compared least significant byte first.
        long value = crc32.getValue();
        for (int i = 0; i < 4; ++i) {
            if (((value >>> (i * 8)) & 0xFF) != inData.readUnsignedByte()) {
                throw new CorruptedDataException("XZ Index is corrupt");
            }
        }
    }

    public final long getIndexSize() {
        // Indicator byte, count, records and 4-byte CRC, rounded up to a multiple of four; the
        // example above gives 9, which rounds to 12.
        return (1 + VarInt.sizeOf(recordCount) + indexSize + 4 + 3) & ~3;
    }
}

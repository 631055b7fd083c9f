/*
 * Bit-level decoding for an LZMA-style range coder. decodeBit splits the current range by an
 * adaptive 11-bit probability and nudges that probability toward the decoded bit. The tree,
 * reverse-tree and direct-bit methods build multi-bit values out of single bits. Subclasses supply
 * normalize, which is called before each bit to keep range wide enough.
 */
package lzma2;

import java.util.Arrays;

import errors.CorruptedDataException;

public abstract class RangeDecoderBase {
    int range = 0;
    int code = 0;

    // Resets all probabilities to one half (1024 of 2048).
    public static final void initProbs(short[] probs) {
        Arrays.fill(probs, (short) 1024);
    }

    public final int decodeBit(short[] probs, int index)
            throws CorruptedDataException {
        normalize();
        int bit;
        int prob = probs[index];
        // prob is a fraction out of 2048, so bound is that share of the current range.
        int bound = (range >>> 11) * prob;

        // Compare code and bound as if they were unsigned 32-bit integers.
        if ((code ^ 0x80000000) < (bound ^ 0x80000000)) {
            range = bound;
            // After a 0 the probability moves 1/32 of the way toward 2048, for example from 1024
            // to 1056.
            probs[index] = (short) (prob + (0x800 - prob >>> 5));
            bit = 0;
        } else {
            range -= bound;
            code -= bound;
            // After a 1 the probability drops by 1/32 of itself, for example from 1024 to 992.
            probs[index] = (short) (prob - (prob >>> 5));
            bit = 1;
        }

        return bit;
    }

    public final int decodeBitTree(short[] probs) throws CorruptedDataException {
        int symbol = 1;

        do {
            // symbol is a binary-tree node index that starts at 1, and each bit selects a child.
            // With probs.length 8, three bits are read and the result is symbol - 8, which lies in
            // 0..7.
            symbol = symbol << 1 | decodeBit(probs, symbol);
        } while (symbol < probs.length);

        return symbol - probs.length;
    }

    // Decodes bits that have a fixed probability of one half.
    public final int decodeDirectBits(int count) throws CorruptedDataException {
        int result = 0;

        do {
            normalize();
            range >>>= 1;
            // t is the sign bit of code - range. When t is 1, code is below the halved range and
            // the bit is 0. When t is 0, the all-ones mask t - 1 subtracts range from code and the
            // bit is 1.
            int t = (code - range) >>> 31;
            code -= range & (t - 1);
            result = (result << 1) | (1 - t);
        } while (--count != 0);

        return result;
    }

    public final int decodeReverseBitTree(short[] probs) throws CorruptedDataException {
        int symbol = 1;
        int i = 0;
        int result = 0;

        do {
            int bit = decodeBit(probs, symbol);
            symbol = (symbol << 1) | bit;
            // Bits fill the result from the lowest bit upward, so the first decoded bit becomes
            // bit 0.
            result |= bit << i++;
        } while (symbol < probs.length);

        return result;
    }

    public abstract void normalize() throws CorruptedDataException;
}

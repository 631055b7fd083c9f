/*
 * Scores a byte stream against one multi-byte encoding: each byte steps a coding state machine
 * built from the library's SJIS model, and every completed character goes to two distribution
 * analyzers, whose higher confidence is the prober's. State starts at 1 after reset. It becomes 3
 * on a machine error and 2 on a machine match or a confident shortcut. The carry in lastBytes lets
 * a character split across two handleData calls still reach the analyzers, so buffers must be fed
 * in stream order.
 */
package app.encoding.probe;

import java.util.Arrays;

import app.charset.detect.Big5Distribution;
import app.charset.names.Category;
import org.mozilla.universalchardet.prober.statemachine.CodingStateMachine;
import org.mozilla.universalchardet.prober.statemachine.SJISSMModel;
import app.text.encoding.ShiftJisHiraganaDecoder;

/**
 * Detects a multi-byte encoding with a coding state machine and two distribution analyzers.
 *
 */
public final class MultiByteProber extends CharsetProber {

    private final static SJISSMModel model = new SJISSMModel();

    private int state;

    private CodingStateMachine codingStateMachine;

    private ShiftJisHiraganaDecoder distributionAnalyzer;

    private Big5Distribution charDistribution;

    /**
     * Index 0 holds the last byte of the previous buffer and index 1 the first byte of the current
     * one.
     */
    private byte[] lastBytes;

    public MultiByteProber() {

        codingStateMachine = new CodingStateMachine(model);

        distributionAnalyzer = new ShiftJisHiraganaDecoder();

        charDistribution = new Big5Distribution();

        lastBytes = new byte[2];

        reset();

    }

  @Override
public final String getName() {

        return Category.multiByteName;

    }

  @Override
public final float getConfidence() {

        return Math.max(distributionAnalyzer.getConfidence(), charDistribution.getConfidence());

    }

  @Override
public final int getState() {

        return state;

    }

  @Override
public final int handleData(final byte[] buf, int len) {

        int offset = 0;

        int bufLen = len;

        int codingState;

        final int limit = offset + bufLen;

        for (int i = offset; i < limit; i++) {

            codingState = codingStateMachine.nextState(buf[i]);

            if (codingState == 1) {

                state = 3;

                break;

            } else if (codingState == 2) {

                state = 2;

                break;

            } else if (codingState == 0) {

                // The machine has just finished a character, and charLen is its length in bytes.
                final int charLen = codingStateMachine.getCurrentCharLen();

                if (i == 0) {

                    // the character started in the previous buffer
                    lastBytes[1] = buf[0];

                    // A two-byte character is read from offset 0 of lastBytes; a one-byte
                    // character is read from offset 2 - 1 = 1, so only the current byte is fed.
                    distributionAnalyzer.feed(lastBytes, 2 - charLen, charLen);

                    charDistribution.feed(lastBytes, 0, charLen);

                } else {

                    distributionAnalyzer.feed(buf, i + 1 - charLen, charLen);

                    charDistribution.feed(buf, i - 1, charLen);

                }

            }

        }

        // Kept for the next call. This assumes len is at least 1: with 0 the index is -1 and it
        // throws ArrayIndexOutOfBoundsException.
        lastBytes[0] = buf[bufLen - 1];

        // The shortcut applies only while still detecting, once the first analyzer has enough data
        // and the better confidence passes 0.95.
        if (state == 1)
            if (distributionAnalyzer.hasEnoughData() && (getConfidence() > 0.95F))
                state = 2; //shortcut

        return state;

    }

  @Override
public final void reset() {

        codingStateMachine.reset();

        state = 1;

        distributionAnalyzer.reset();

        charDistribution.reset();

        Arrays.fill(lastBytes, (byte) 0);

    }

}

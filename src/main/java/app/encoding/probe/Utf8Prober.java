/*
 * Checks a byte stream for UTF-8 with the library's UTF-8 coding state machine, counting completed
 * characters of two or more bytes. A machine error ends the prober at 3 and a machine match at 2.
 * Otherwise confidence grows with the count and settles it at 2 once above 0.95.
 */
package app.encoding.probe;

import app.charset.names.Category;
import org.mozilla.universalchardet.prober.statemachine.CodingStateMachine;
import org.mozilla.universalchardet.prober.statemachine.UTF8SMModel;

/**
 * Detects UTF-8 by counting valid multi-byte sequences.
 *
 */
public final class Utf8Prober extends CharsetProber {

    private static final UTF8SMModel model = new UTF8SMModel();

    private int state;

    private int multiByteCount;

    private CodingStateMachine codingStateMachine;

    public Utf8Prober() {

        multiByteCount = 0;

        codingStateMachine = new CodingStateMachine(model);

        reset();

    }

  @Override
public final String getName() {

        return Category.utf8Name;

    }

  @Override
public final float getConfidence() {

        float confidence;

        // For n below 6 multi-byte characters, confidence is 1 - 0.99 x 0.5^n. n=0 gives 0.01, n=4
        // about 0.938 and n=5 about 0.969, so five such characters are enough for handleData to
        // settle at 2.
        if (multiByteCount < 6) {

            confidence = 0.99f;

            for (int i = 0; i < multiByteCount; ++i) {

                confidence *= 0.5f;

            }

            confidence = 1.0f - confidence;

        } else {

            confidence = 0.99f;

        }

        return confidence;

    }

  @Override
public final int getState() {

        return state;

    }

  @Override
public final int handleData(final byte[] buf, final int len) {

        final int offset = 0;

        final int bufLen = len;

        int codingState;

        final int limit = offset + bufLen;

        for (int i = offset; i < limit; ++i) {

            codingState = codingStateMachine.nextState(buf[i]);

            if (codingState == 1) {

                state = 3;

                break;

            } else if (codingState == 2) {

                state = 2;

                break;

            } else if (codingState == 0) {

                // Single-byte characters are not counted, so pure ASCII input stays at 0.01.
                if (codingStateMachine.getCurrentCharLen() >= 2) {

                    ++multiByteCount;

                }

            }

        }

        if (state == 1)

            if (getConfidence() > 0.95F) state = 2;

        return state;

    }

  @Override
public final void reset() {

        codingStateMachine.reset();

        multiByteCount = 0;

        state = 1;

    }

}

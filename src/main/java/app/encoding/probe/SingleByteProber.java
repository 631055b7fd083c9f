/*
 * Scores a byte stream against one LookupTable. Each byte maps to an order, and orders below 64
 * are frequent characters. Each adjacent pair of frequent characters is a sequence whose category
 * comes from the table's 64-by-64 grid and is tallied in freqCounts. reversed swaps the pair's row
 * and column, and a set parent supplies the name. lastChar carries over between calls, so pairs
 * can span buffer boundaries.
 */
package app.encoding.probe;

import lookup.LookupTable;

public final class SingleByteProber extends CharsetProber {

    private int state;

    private short lastChar;

    private int[] freqCounts;

    private int totalSequences;

    private int totalChars;

    private int freqChars;

    private LookupTable model;

    private boolean reversed;

    private CharsetProber parent;

    public SingleByteProber(final LookupTable model) {

        this.model = model;

        this.reversed = false;

        this.parent = null;

        freqCounts = new int[4];

        reset();

    }

    public SingleByteProber(final LookupTable model, final boolean reversed, final CharsetProber parent) {

        this.model = model;

        this.reversed = reversed;

        this.parent = parent;

        freqCounts = new int[4];

        reset();

    }

  @Override
public final String getName() {

        if (parent == null) {

            return model.getLabel();

        } else {

            return parent.getName();

        }

    }

  @Override
public final float getConfidence() {

        if (totalSequences > 0) {

            // The share of sequences in category 3, divided by the model's scale, times the share
            // of frequent characters. For example, 800 of 1000 sequences, scale 1.0 and 900 of
            // 1000 characters give 0.72. totalChars is never 0 here, because every sequence first
            // counted its byte as a character.
            float r = freqCounts[3] * 1.0F / totalSequences / model.getScale() * freqChars / totalChars;

            if (r >= 1.0F) r = 0.99F;

            return r;

        }

        return 0.01F;

    }

  @Override
public final int getState() {

        return state;

    }

  @Override
public final int handleData(final byte[] buf, final int len) {

        final int bufLen = len;

        int offset = 0;

        int limit = offset + bufLen;

        short order;

        for (int i = offset; i < limit; ++i) {

            order = model.shortAt(buf[i]);

            if (order < 250) totalChars++;

            if (order < 64) {

                freqChars++;

                if ((lastChar < 64)) {

                    totalSequences++;

                    if (!reversed) {

                        freqCounts[model.byteAt(lastChar * 64 + order)]++;

                    } else {

                        freqCounts[model.byteAt(order * 64 + lastChar)]++;

                    }

                }

            }

            lastChar = order;

        }

        if (state == 1) {

            // No verdict is given before 1024 sequences. After that, above 0.95 settles at 2 and
            // below 0.05 drops out at 3.
            if (totalSequences > 1024) {

                final float confidence = getConfidence();

                if (confidence > 0.95F) {

                    state = 2;

                } else if (confidence < 0.05F) {

                    state = 3;

                }

            }

        }

        return state;

    }

  @Override
public final void reset() {

        state = 1;

        // 255 is not below 64, so the first byte after a reset never forms a sequence.
        lastChar = 0XFF;

        for (int i = 0; i < freqCounts.length; ++i)

            freqCounts[i] = 0;

        totalSequences = 0;

        totalChars = 0;

        freqChars = 0;

    }

}

package app.text.encoding;

import org.mozilla.universalchardet.prober.contextanalysis.JapaneseContextAnalysis;

/**
 * Scores pairs of successive hiragana against the Japanese pair table: the share of pairs that
 * are not in the "never seen" category is the confidence. Subclasses map a byte pair to a
 * hiragana index (0..82) or -1.
 */
public abstract class CharIndexDecoder {
    private static final int ENOUGH_PAIRS = 100;
    private static final int MAX_PAIRS = 1000;
    private static final int MIN_PAIRS = 4;

    private final int[] categoryCounts = new int[6];
    private int totalPairs;
    private int lastIndex;
    private boolean done;

    protected CharIndexDecoder() {
        reset();
    }

    protected abstract int toHiraganaIndex(byte[] b, int i);

    public final void feed(byte[] buf, int offset, int length) {
        if (totalPairs > MAX_PAIRS) {
            done = true;
        }
        if (done) {
            return;
        }
        int index = length == 2 ? toHiraganaIndex(buf, offset) : -1;
        if (index != -1 && lastIndex != -1) {
            totalPairs++;
            categoryCounts[PairTable.CATEGORY[lastIndex][index]]++;
        }
        lastIndex = index;
    }

    /**
     * -1 while too few pairs were seen to tell.
     */
    public final float getConfidence() {
        if (totalPairs > MIN_PAIRS) {
            return (totalPairs - categoryCounts[0]) / (float) totalPairs;
        }
        return -1f;
    }

    public final boolean hasEnoughData() {
        return totalPairs > ENOUGH_PAIRS;
    }

    public final void reset() {
        totalPairs = 0;
        java.util.Arrays.fill(categoryCounts, 0);
        lastIndex = -1;
        done = false;
    }

    // Only here to read the pair table the served analyzer keeps.
    private abstract static class PairTable extends JapaneseContextAnalysis {
        static final byte[][] CATEGORY = jp2CharContext;
    }
}

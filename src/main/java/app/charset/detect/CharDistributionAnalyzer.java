/*
 * Scores how well a stream of two-byte characters fits a frequency profile. Subclasses map each
 * character to an order through getCharOrder and set charOrderTable and typicalRatio. feed counts
 * every mapped character, and separately those whose table value is below 512. getConfidence turns
 * the two counts into a ratio scaled by typicalRatio.
 */
package app.charset.detect;

public abstract class CharDistributionAnalyzer {
    private int frequentCharCount;
    private int totalCharCount;

    protected int[] charOrderTable;
    protected float typicalRatio;

    public CharDistributionAnalyzer() {
        reset();
    }

    public final float getConfidence() {
        float confidence;
        // With no characters, or with four or fewer frequent ones, the score is only 0.01.
        if (totalCharCount <= 0 || frequentCharCount <= 4) {
            confidence = 0.01f;
        } else {
            if (totalCharCount != frequentCharCount) {
                // Example: 100 frequent out of 150 with typicalRatio 0.75 gives 100/50*0.75 = 1.5,
                // which is capped to 0.99.
                confidence = ((float) frequentCharCount / (totalCharCount - frequentCharCount)) * typicalRatio;
                if (confidence >= 0.99f) {
                    return 0.99f;
                }
            } else {
                confidence = 0.99f;
            }
        }
        return confidence;
    }

    protected abstract int getCharOrder(byte[] buffer, int offset);

    public final boolean hasEnoughData() {
        // Means more than 1024 mapped characters have been seen.
        return totalCharCount > 1024;
    }

    public final void feed(byte[] buffer, int offset, int length) {
        int order;
        // Only two-byte characters are scored, and unmapped ones (order -1) are not counted.
        if (length == 2) {
            order = getCharOrder(buffer, offset);
        } else {
            order = -1;
        }
        if (order >= 0) {
            totalCharCount++;
            // Orders beyond the table still count toward the total but never as frequent.
            if (order < charOrderTable.length && 512 > charOrderTable[order]) {
                frequentCharCount++;
            }
        }
    }

    public final void reset() {
        totalCharCount = 0;
        frequentCharCount = 0;
    }
}

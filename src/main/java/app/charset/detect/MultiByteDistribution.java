package app.charset.detect;

import org.mozilla.universalchardet.prober.distributionanalysis.JISDistributionAnalysis;

/**
 * Distribution analyzer over the JIS character frequency table, shared by the Shift_JIS and EUC-JP
 * orders of its subclasses.
 */
public abstract class MultiByteDistribution extends CharDistributionAnalyzer {
    private static final int[] JIS_ORDER = new JisTable().orders();

    protected MultiByteDistribution() {
        charOrderTable = JIS_ORDER;
        typicalRatio = JISDistributionAnalysis.JIS_TYPICAL_DISTRIBUTION_RATIO;
    }

    // Only here to read the frequency table the served analyzer keeps.
    private static final class JisTable extends JISDistributionAnalysis {
        int[] orders() {
            return charToFreqOrder;
        }

        @Override
        protected int getOrder(byte[] buf, int offset) {
            return -1;
        }
    }
}

package app.encoding.probe;

import org.mozilla.universalchardet.Constants;

/**
 * Tells logical Hebrew (windows-1255) from visual Hebrew (ISO-8859-8). Both share one letter table,
 * so the two sub-probers score the same model read forwards and backwards; this prober adds the
 * final letter forms: in logical order they end a word, in visual order they begin one. It has no
 * confidence of its own and takes its state from the sub-probers.
 */
public final class CompositeProber extends CharsetProber {
    // Final and normal forms of kaf, mem, nun, pe and tsadi in the Hebrew code pages.
    private static final int FINAL_KAF = 0xEA;
    private static final int NORMAL_KAF = 0xEB;
    private static final int FINAL_MEM = 0xED;
    private static final int NORMAL_MEM = 0xEE;
    private static final int FINAL_NUN = 0xEF;
    private static final int NORMAL_NUN = 0xF0;
    private static final int FINAL_PE = 0xF3;
    private static final int NORMAL_PE = 0xF4;
    private static final int FINAL_TSADI = 0xF5;

    private static final int MIN_FINAL_DISTANCE = 5;
    private static final float MIN_MODEL_DISTANCE = 0.01f;

    private CharsetProber logicalProber;
    private CharsetProber visualProber;
    private int logicalScore;
    private int visualScore;
    private int prev;
    private int beforePrev;

    public CompositeProber() {
        reset();
    }

    public final void setSubProbers(CharsetProber logical, CharsetProber visual) {
        logicalProber = logical;
        visualProber = visual;
    }

    private static boolean isFinal(int c) {
        return c == FINAL_KAF || c == FINAL_MEM || c == FINAL_NUN || c == FINAL_PE || c == FINAL_TSADI;
    }

    private static boolean isNormal(int c) {
        return c == NORMAL_KAF || c == NORMAL_MEM || c == NORMAL_NUN || c == NORMAL_PE;
    }

    @Override
    public final String getName() {
        int finalDistance = logicalScore - visualScore;
        if (finalDistance >= MIN_FINAL_DISTANCE) {
            return Constants.CHARSET_WINDOWS_1255;
        }
        if (finalDistance <= -MIN_FINAL_DISTANCE) {
            return Constants.CHARSET_ISO_8859_8;
        }
        float modelDistance = logicalProber.getConfidence() - visualProber.getConfidence();
        if (modelDistance > MIN_MODEL_DISTANCE) {
            return Constants.CHARSET_WINDOWS_1255;
        }
        if (modelDistance < -MIN_MODEL_DISTANCE || finalDistance < 0) {
            return Constants.CHARSET_ISO_8859_8;
        }
        return Constants.CHARSET_WINDOWS_1255;
    }

    @Override
    public final float getConfidence() {
        return 0.0f;
    }

    @Override
    public final int getState() {
        return logicalProber.getState() == 3 && visualProber.getState() == 3 ? 3 : 1;
    }

    @Override
    public final int handleData(byte[] buf, int len) {
        if (getState() == 3) {
            return 3;
        }
        for (int i = 0; i < len; i++) {
            int c = buf[i] & 0xFF;
            if (c == ' ') {
                // A word of two or more letters has just ended with prev.
                if (beforePrev != ' ') {
                    if (isFinal(prev)) {
                        logicalScore++;
                    } else if (isNormal(prev)) {
                        visualScore++;
                    }
                }
            } else if (beforePrev == ' ' && isFinal(prev)) {
                // A final form opened a word that goes on.
                visualScore++;
            }
            beforePrev = prev;
            prev = c;
        }
        return 1;
    }

    @Override
    public final void reset() {
        logicalScore = 0;
        visualScore = 0;
        prev = ' ';
        beforePrev = ' ';
    }
}

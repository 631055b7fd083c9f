package ads.client;

import java.util.Iterator;

/**
 * Cuts a text into pieces of a fixed length; the last piece may be shorter.
 */
public final class Splitter {
    /** The longest line that the Android log takes in one call. */
    private static final int LOG_LINE_LENGTH = 4000;

    final int length;

    private Splitter(int length) {
        this.length = length;
    }

    /**
     * The splitter of long log messages.
     */
    static Splitter create() {
        return new Splitter(LOG_LINE_LENGTH);
    }

    static Iterator<String> split(Splitter splitter, CharSequence text) {
        return new SplittingIterator(splitter, text);
    }
}

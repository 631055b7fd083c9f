/*
 * Iterates over a text in pieces of the splitter's length, keeping only the offset where the next
 * piece starts. Each next() moves that offset forward, and hasNext() turns false once it reaches
 * the text's length, so an empty text yields nothing.
 */
package ads.client;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a text in the pieces its splitter cuts, front to back.
 */
abstract class SplitterIterator implements Iterator<String> {
    private final Splitter splitter;
    private final CharSequence text;
    private int offset;

    SplitterIterator(Splitter splitter, CharSequence text) {
        this.splitter = splitter;
        this.text = text;
    }

    @Override
    public final boolean hasNext() {
        return offset < text.length();
    }

    @Override
    public final String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // With a length of 4000 and a 9000-character text, the pieces end at 4000, 8000 and 9000,
        // because min clips the last one.
        int end = Math.min(offset + splitter.length, text.length());
        String piece = text.subSequence(offset, end).toString();
        offset = end;
        return piece;
    }
}

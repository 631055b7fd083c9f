/*
 * Returns the one wrapped iterator on every call, so only a single pass over its elements is
 * possible.
 */
package sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IteratorSequence implements Sequence<Object> {
    final Iterator iterator;
    public Iterator<Object> iterator() {
        return iterator;
    }
    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }
}

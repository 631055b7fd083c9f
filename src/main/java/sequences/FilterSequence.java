/*
 * Lazily yields the leading source items for which the predicate returns true and stops at the
 * first item that fails it. Each iterator() call creates a new iterator over a fresh source
 * iterator, keeping a one-item lookahead in nextItem, with state recording whether that item is
 * unknown, ready or exhausted.
 */
package sequences;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class FilterSequence<T> implements Sequence<T> {
    private final Sequence<T> source;
    private final Function1<T,Boolean> predicate;

    public FilterSequence(Sequence<? extends T> sequence1, Function1<? super T, Boolean> loadstatelistener) {
        this.source = (Sequence<T>)sequence1;
        this.predicate = (Function1<T, Boolean>) loadstatelistener;
    }

    public final Iterator<T> iterator() {
        class FilterIterator implements Iterator<T>, KMappedMarker {
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }

            // Yields items while the predicate holds and ends at the first item that fails it
            private final void computeNext() {
                T obj;
                // Reads at most one source item per call; once state is 0, hasNext and next never
                // pull from the source again.
                if(iterator.hasNext()) {
                    obj = iterator.next();
                    // A null predicate result throws NullPointerException on the Boolean unboxing.
                    if((Boolean) FilterSequence.getPredicate(FilterSequence.this).invoke(obj)) {
                        state = 1;
                        ((FilterIterator)this).nextItem = obj;
                        return;
                    }
                }
                // The failing item is consumed and dropped: for source 2, 4, 5, 6 with an is-even
                // predicate the sequence yields 2 and 4, reads 5, and never reads 6.
                state = 0;
            }

            public final boolean hasNext() {
                if(state == -1)
                    computeNext();
                return state == 1;
            }

            public final T next() {
                T obj;
                if(state == -1)
                    computeNext();
                if(state == 0)
                    throw new NoSuchElementException();
                obj = nextItem;
                nextItem = null;
                state = -1;
                return obj;
            }

            private final Iterator<T> iterator;
            private T nextItem;
            // -1: not computed yet, 0: exhausted, 1: nextItem is ready
            private int state;
            {
                // Taken at construction, so each iterator() call begins a separate pass.
                this.iterator = FilterSequence.getSource(FilterSequence.this).iterator();
                this.nextItem = null;
                this.state = -1;
            }
        }
        return new FilterIterator();
    }

    public static final Function1 getPredicate(FilterSequence filtersequence) {
        return filtersequence.predicate;
    }

    public static final Sequence getSource(FilterSequence filtersequence) {
        return filtersequence.source;
    }
}

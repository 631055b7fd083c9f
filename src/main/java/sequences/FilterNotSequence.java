/*
 * Lazily yields the source items for which the predicate returns false, since sendWhen is fixed at
 * false. Each iterator() call builds a new iterator over a fresh source iterator, and items are
 * pulled and tested only when hasNext or next asks for them. The static getters expose the private
 * fields to the inner iterator.
 */
package sequences;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class FilterNotSequence<T> implements Sequence<T> {
    private final Sequence<T> source;
    private final boolean sendWhen = false;
    private final Function1<T,Boolean> predicate;

    public FilterNotSequence(Sequence<? extends T> fsequence, Function1<? super T,Boolean> loadstatelistener) {
        this.source = (Sequence<T>)fsequence;
        this.predicate = (Function1<T, Boolean>) loadstatelistener;
    }

    public final Iterator<T>    iterator() {
        class FilterNotIterator implements Iterator<T>, KMappedMarker {
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }

            // Advances to the next item whose predicate result equals sendWhen
            private final void computeNext() {
                // Starts as exhausted and becomes ready only on a match: for source 1, 2, 3, 4
                // with an is-even predicate, the first call holds 1, the next skips 2 and holds 3,
                // and a call after that skips 4 and leaves state 0.
                int state = 0;
                while (iterator.hasNext()) {
                    final T obj = iterator.next();
                    // The predicate result is unboxed, so a null Boolean throws
                    // NullPointerException.
                    if (predicate.invoke(obj).booleanValue() == sendWhen) {
                        nextItem = obj;
                        state = 1;
                        break;
                    }
                }
                this.state = state;
            }

            public final boolean hasNext() {
                if (state == -1)
                    computeNext();
                return state == 1;
            }

            public final T next() {
                T obj;
                if (state == -1)
                    computeNext();
                if (state == 0)
                    throw new NoSuchElementException();
                obj = nextItem;
                // Clearing nextItem drops the reference, and state -1 makes the next call pull
                // again.
                nextItem = null;
                state = -1;
                return obj;
            }

            private final Iterator<T>   iterator;
            private T                   nextItem;
            // -1: not computed yet, 0: exhausted, 1: nextItem is ready
            private int                 state;
            {
                // Runs when the iterator is constructed, so every iteration starts its own pass
                // over the source.
                this.iterator = FilterNotSequence.getSource(FilterNotSequence.this).iterator();
                this.state = -1;
            }
        }
        return new FilterNotIterator();
    }

    public static final Function1 getPredicate(FilterNotSequence filternotsequence) {
        return filternotsequence.predicate;
    }

    public static final boolean getSendWhen(FilterNotSequence filternotsequence) {
        return filternotsequence.sendWhen;
    }

    public static final Sequence getSource(FilterNotSequence filternotsequence) {
        return filternotsequence.source;
    }
}

/*
 * Singleton sequence with no elements; iterator() returns Kotlin's shared EmptyIterator, and the
 * private constructor leaves INSTANCE the only instance.
 */
package sequences;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.Sequence;

final class EmptySequence implements Sequence<Object> {
    public final Iterator<Object> iterator() {
        return EmptyIterator.INSTANCE;
    }

    public static final EmptySequence INSTANCE = new EmptySequence();

    private EmptySequence() {
    }
}

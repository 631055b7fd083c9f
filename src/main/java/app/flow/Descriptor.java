/*
 * Decides whether an item matches and gives the array of continuations for that item.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class Descriptor<F> {
    public abstract boolean matches(F item);
    public abstract Continuation<Unit>[] getSerializers(F item);
}

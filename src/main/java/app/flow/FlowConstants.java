/*
 * One shared zero-length Continuation<Unit> array, so callers need not allocate new empty arrays.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FlowConstants {

    public static final Continuation<Unit>[] EMPTY_SERIALIZERS = new Continuation[0];
}

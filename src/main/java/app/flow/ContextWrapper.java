/*
 * CoroutineContext that holds a Throwable cause next to a delegate context. All four context
 * operations go straight to the delegate, so lookups and folds behave like the delegate alone, and
 * plus and minusKey return the delegate's results, which do not keep this wrapper or its cause.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextWrapper implements CoroutineContext {
    /**
     * Not visible through any CoroutineContext operation; only this field reaches it.
     */
    public final Throwable cause;
    private final CoroutineContext delegate;

    public ContextWrapper(Throwable cause, CoroutineContext delegate) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return this.delegate.get(key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return this.delegate.plus(context);
    }
}

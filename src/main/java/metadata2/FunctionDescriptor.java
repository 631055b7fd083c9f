package metadata2;

import kotlin.Function;
import kotlin.reflect.KCallable;

/**
 * Combines KCallable and Function. isSuspend restates a declaration inherited from a supertype.
 */
public interface FunctionDescriptor<R> extends KCallable<R>, Function<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}

package metadata2;

import functions.Typed;

/**
 * Combines OverlayCreator and Typed. isSuspend restates a declaration inherited from a supertype.
 */
public interface FunctionDescriptor<R> extends OverlayCreator<R>, Typed<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}

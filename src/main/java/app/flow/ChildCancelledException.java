package app.flow;

import java.util.concurrent.CancellationException;

/**
 * Cancellation with a fixed message. Skipping the stack trace means construction never walks the
 * stack.
 */
public final class ChildCancelledException extends CancellationException {
    public ChildCancelledException() {
        super("Child of the scoped flow was cancelled");
    }

    @Override
    public final Throwable fillInStackTrace() {
        // The stack trace of this exception is not recorded.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}

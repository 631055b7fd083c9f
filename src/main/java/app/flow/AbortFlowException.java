/*
 * Cancellation exception that records the FlowCollector that aborted a flow in owner. Its
 * fillInStackTrace stores an empty trace, so creating one costs little.
 */
package app.flow;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.flow.FlowCollector;

public final class AbortFlowException extends CancellationException {
    /**
     * transient, so the collector is left out if the exception is serialized.
     */
    public final transient FlowCollector<?> owner;

    public AbortFlowException(FlowCollector<?> owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // The stack trace of this exception is not recorded.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}

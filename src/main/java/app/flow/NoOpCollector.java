package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * A flow collector that does not do anything with the emitted values.
 */
public final class NoOpCollector implements FlowCollector<Object> {

    public static final NoOpCollector INSTANCE = new NoOpCollector();
    private NoOpCollector() {
    }

    @Override
    public final Object emit(Object value, Continuation<? super Unit> continuation) {
        // Returns Unit at once, so emit never suspends.
        return Unit.INSTANCE;
    }
}

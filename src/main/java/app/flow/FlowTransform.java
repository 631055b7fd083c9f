/*
 * ChannelFlowOperator that passes its upstream flow through unchanged, under a given context,
 * buffer capacity and overflow policy. When fusion asks for other buffering or another context,
 * create builds a new FlowTransform around the same upstream. flowCollect collects the upstream
 * straight into the given collector.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.ChannelFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperator;

public final class FlowTransform<T> extends ChannelFlowOperator<T, T> {

    public FlowTransform(Flow flow,
                         int capacity, BufferOverflow onBufferOverflow) {
        // Uses EmptyCoroutineContext, so no context is added on top of the collector's own.
        super(flow, EmptyCoroutineContext.INSTANCE, capacity, onBufferOverflow);
    }

    public FlowTransform(Flow<? extends T> flow,
                         CoroutineContext context,
                         int capacity,
                         BufferOverflow onBufferOverflow) {
        super(flow, context, capacity, onBufferOverflow);
    }

    @Override
    protected final ChannelFlow<T> create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // Wraps the original upstream rather than this operator, so fused settings replace the old
        // ones instead of stacking another layer.
        return new FlowTransform<>(flow,
                context, capacity, onBufferOverflow);
    }

    @Override
    protected final Object flowCollect(FlowCollector<? super T> scope, Continuation<? super Unit> continuation) {
        Object res = this.flow.collect(scope, continuation);
        // COROUTINE_SUSPENDED is passed through unchanged; any finished result is reported as
        // Unit.
        return res == CoroutineSingletons.COROUTINE_SUSPENDED ? res : Unit.INSTANCE;
    }
}

package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * FlowCollector that sends each emitted value into a SendChannel and suspends whenever the send
 * suspends.
 */
public final class ChannelCollector<T> implements FlowCollector<T> {
    private final SendChannel<? super T> channel;

    public ChannelCollector(SendChannel<? super T> channel) {
        this.channel = channel;
    }

    @Override
    public final Object emit(T value, Continuation<? super Unit> continuation) {
        Object res = channel.send(value, continuation);
        // A suspended send returns COROUTINE_SUSPENDED, which must be passed up unchanged; any
        // other result becomes Unit.
        return res == CoroutineSingletons.COROUTINE_SUSPENDED ? res : Unit.INSTANCE;
    }
}

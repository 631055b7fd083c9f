/*
 * A flow that can produce a new flow for a given collect context, buffer capacity and overflow
 * policy.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface ChannelFlowSource<T> extends Flow<T> {

    public abstract Flow<T> produce(CoroutineContext collectContext, int capacity, BufferOverflow onBufferOverflow);
}

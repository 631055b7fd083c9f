package app.coroutine;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutineUtilsKt {
    /**
     * Values below 1, including 0 and negatives, are rejected and the message carries the rejected
     * value; 1 and above return normally.
     */
    public static final void checkParallelism(int parallelism) {
        if (!(parallelism >= 1)) {
            throw new IllegalArgumentException(
                    "Expected positive parallelism level, but got " + parallelism
            );
        } else {
            return;
        }
    }

    /**
     * The coroutine is created unintercepted, then wrapped by intercepted before being started
     * with Unit.INSTANCE as its input.
     */
    public static void startCoroutineOrResume(Function2 $this$startCoroutineOrResume, Object receiver, Continuation completion) {
        try {
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(
                    IntrinsicsKt.createCoroutineUnintercepted($this$startCoroutineOrResume, receiver, completion)),
                    Unit.INSTANCE, null);
        } catch (Throwable e) {
            // Report the failure to the completion before rethrowing.
            Object failure = ResultKt.createFailure(e);
            completion.resumeWith(failure);
            // The completion has already received the failure, so callers see the exception both
            // through it and from this call.
            throw e;
        }
    }
}

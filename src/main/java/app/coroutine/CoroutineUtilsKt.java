package app.coroutine;

import continuation.Completion;

import dispatch.ResumableCompletion;

import function.Callable2;

import intrinsics.CoroutineIntrinsics;

import kotlinx.coroutines.internal.g_2;

import result.ResultFactory;

import unit.UnitValue;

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
     * with UnitValue.INSTANCE as its input.
     */
    public static void startCoroutineOrResume(Callable2 $this$startCoroutineOrResume, Object receiver, Completion completion) {
        try {
            g_2.b(CoroutineIntrinsics.intercepted(
                    CoroutineIntrinsics.createCoroutineUnintercepted($this$startCoroutineOrResume, receiver, completion)),
                    UnitValue.INSTANCE, null);
        } catch (Throwable e) {
            // Report the failure to the completion before rethrowing.
            Object failure = ResultFactory.createFailure(e);
            ((ResumableCompletion) completion).resumeWith(failure);
            // The completion has already received the failure, so callers see the exception both
            // through it and from this call.
            throw e;
        }
    }
}

/*
 * Turns a finished Task into a resumption of the waiting continuation. A task exception becomes a
 * Kotlin failure result. Cancellation without an exception cancels the continuation. Anything else
 * resumes it with the task's result.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Passes the outcome of a finished task to the waiting continuation.
 */
final class TaskCompletionHandler<TResult>
    implements OnCompleteListener {

    final CancellableContinuation<Object> continuation;

    TaskCompletionHandler(CancellableContinuation<Object> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onComplete(Task task) {
        Exception e = task.getException();
        if (e == null) {
            if (task.isCanceled()) {
                // Cancelled with no cause; the awaiting coroutine sees a CancellationException.
                continuation.cancel(null);
            } else {
                // In Kotlin's Result encoding, a plain object that is not a failure counts as the
                // success value.
                continuation.resumeWith(task.getResult());
            }
        } else {
            // createFailure wraps e, so the awaiting coroutine has e thrown at its suspension
            // point.
            continuation.resumeWith(ResultKt.createFailure(e));
        }
    }
}

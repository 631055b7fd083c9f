/*
 * Lets a Kotlin coroutine wait for a Play Services Task from Java. A finished task returns its
 * result or throws at once. An unfinished task gets a TaskCompletionHandler and the coroutine
 * suspends until the handler resumes it.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

import java.util.concurrent.CancellationException;

public final class TaskAwaiter {

    /**
     * Returns the result of a finished task, or suspends until the task finishes.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> Object await(Task<T> task, Continuation<? super T> continuation) {
        // Checks run in order: exception first, then cancellation, then result. A task that failed
        // is reported as its exception, not as cancelled.
        if (task.isComplete()) {
            Exception e = task.getException();
            if (e != null) {
                throw sneakyThrow(e);
            }
            else if (task.isCanceled()) {
                throw new CancellationException(
                        "Task " + task + " was cancelled normally.");
            }
            else {
                return task.getResult();
            }
        }
        else {
            // intercepted makes resumption go through the continuation's dispatcher rather than
            // the completing thread.
            CancellableContinuationImpl cancellable = new CancellableContinuationImpl(
                    IntrinsicsKt.intercepted(continuation), 1);
            // Must run before getResult, so the wait is tied to the caller's job and can be
            // cancelled.
            cancellable.initCancellability();
            task.addOnCompleteListener(
                    DirectExecutor.INSTANCE,
                    new TaskCompletionHandler(cancellable));
            // Returns the suspension marker while the task is pending. If the handler already
            // resumed the continuation on the direct executor, it returns the value or throws at
            // once.
            return cancellable.getResult();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at runtime, so a checked exception passes through undeclared.
        // The RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (E) thrown;
    }
}

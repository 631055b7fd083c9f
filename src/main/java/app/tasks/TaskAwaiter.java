package app.tasks;

import executor.l_2;

import j1.i_2;

import java.util.concurrent.CancellationException;

import n3.d_2;

public final class TaskAwaiter {

    /**
     * Returns the result of a finished task, or suspends until the task finishes.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> Object await(i_2<T> task, d_2<? super T> continuation) {
        // A task that is already finished is answered directly, without suspending.
        if (task.n()) {
            Exception e = task.k();
            if (e != null) {
                // Lets a checked exception escape as-is, without wrapping it.
                throw sneakyThrow(e);
            }
            else if (task.m()) {
                throw new CancellationException(
                        "Task " + task + " was cancelled normally.");
            }
            else {
                return task.l();
            }
        }
        else {
            l_2 cancellable = new l_2(
                    o3.b_2.b(continuation), 1);
            cancellable.v();
            // DirectExecutor runs the handler on whichever thread finishes the task.
            task.c(
                    DirectExecutor.INSTANCE,
                    new TaskCompletionHandler(cancellable));
            return cancellable.u();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast is erased at runtime, so any Throwable is thrown unchanged. The return type
        // only lets callers write throw.
        throw (E) thrown;
    }
}

package app.tasks;

import d0.f_2;

import executor.k_2;

import j1.d_2;
import j1.i_2;

/**
 * Passes the outcome of a finished task to the waiting continuation.
 */
final class TaskCompletionHandler<TResult>
    implements d_2 {

    final k_2<Object> continuation;

    TaskCompletionHandler(k_2<Object> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void a(i_2 task) {
        // The exception is checked first, so a failure wins over both other outcomes.
        Exception e = task.k();
        if (e == null) {
            if (task.m()) {
                // The continuation is resumed once per call, with exactly one of three outcomes.
                continuation.o(null);
            } else {
                continuation.resumeWith(task.l());
            }
        } else {
            continuation.resumeWith(f_2.e(e));
        }
    }
}

/*
 * Job tied to a parent that returns false from childCancelled, so a failing child does not cancel
 * it.
 */
package executor;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;

final class ExceptionPassthroughHandler extends JobImpl {
    public ExceptionPassthroughHandler(Job parent) {
        super(parent);
    }

    @Override
    public final boolean childCancelled(Throwable th) {
        return false;
    }
}

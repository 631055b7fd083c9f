/*
 * Adapts a Runnable to a Play services ResultCallback: when a result arrives, the runnable runs
 * whatever the result's status.
 */
package app.cast;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public final class ForwardingCallback implements ResultCallback {
    public final Runnable target;

    public ForwardingCallback(final Runnable target) {
        this.target = target;
    }

    @Override
    public final void onResult(final Result result) {
        this.target.run();
    }
}

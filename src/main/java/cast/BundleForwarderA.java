/*
 * Completes a task with whatever Bundle arrives through the bundle callback, turning a binder
 * callback into a task result.
 */
package cast;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

final class BundleForwarderA extends BundleCallbackStub {
    final TaskCompletionSource callback;

    BundleForwarderA(TaskCompletionSource callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onBundleReceived(Bundle bundle) {
        callback.setResult(bundle);
    }
}

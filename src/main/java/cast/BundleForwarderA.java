package cast;

import android.os.Bundle;

import tasks.TaskResultSink;

/**
 * Passes the bundle received over binder straight to the sink as its result.
 */
final class BundleForwarderA extends BundleCallbackStub {
    final TaskResultSink callback;

    BundleForwarderA(TaskResultSink callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onBundleReceived(Bundle bundle) {
        callback.setResult(bundle);
    }
}

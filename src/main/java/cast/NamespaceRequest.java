package cast;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Asks the Cast service for the applications that serve the given namespaces; the answer bundle
 * completes the task.
 */
final class NamespaceRequest implements RemoteCall<CastDeviceClient, TaskCompletionSource<Bundle>> {
    private final CastApiClient owner;
    private final String[] namespaces;

    NamespaceRequest(CastApiClient owner, String[] namespaces) {
        this.owner = owner;
        this.namespaces = namespaces;
    }

    @Override
    public final void accept(CastDeviceClient client, TaskCompletionSource<Bundle> result) throws RemoteException {
        client.getService().requestApplications(new BundleForwarderA(result), namespaces);
    }
}

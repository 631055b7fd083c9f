/*
 * Client-side entry point for the cast device API: one static Api descriptor ties a ClientKey for
 * CastDeviceClient to its builder, and each getDeviceStatus call wraps a NamespaceRequest in a
 * read task submitted through doRead.
 */
package cast;

import android.content.Context;

import android.os.Bundle;

import com.google.android.gms.cast.zzat;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

public final class CastApiClient extends GoogleApi<Api.ApiOptions.NoOptions> {
    private static final Api<Api.ApiOptions.NoOptions> castApi;

    static {
        Api.ClientKey<CastDeviceClient> clientKey = new Api.ClientKey<>();
        AdCallbackWrapper callbackWrapper = new AdCallbackWrapper();
        castApi = new Api<>("CastApi.API", callbackWrapper, clientKey);
    }

    public CastApiClient(Context context) {
        super(context, castApi, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * Returns a task for a device-status query on the given namespaces. Auto-resolve is disabled,
     * and the call needs the minimal client feature.
     */
    public final Task<Bundle> getDeviceStatus(String[] namespaces) {
        TaskApiCall.Builder<CastDeviceClient, Bundle> builder = TaskApiCall.builder();
        // The request object captures this client and the namespace array; it is the remote call
        // the task runs against the connected CastDeviceClient.
        builder.run(new NamespaceRequest(this, namespaces));
        builder.setFeatures(zzat.zzb);
        // With auto-resolve off, a service lacking the required feature fails the task instead of
        // prompting for an update.
        builder.setAutoResolveMissingFeatures(false);
        builder.setMethodKey(8425);
        return doRead(builder.build());
    }
}

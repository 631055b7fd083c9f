package cast;

import android.content.Context;

import apis.ApiClientBase;
import apis.ApiDescriptor;
import calls.TaskCall;
import castcore.CastFeatures;
import tasks.PendingTask;

/**
 * Client for the "CastApi.API" descriptor, created with no options and the default settings.
 */
public final class CastApiClient extends ApiClientBase {
    private static final ApiDescriptor castApi;

    static {
        ApiDescriptor.Key clientKey = new ApiDescriptor.Key<>();
        AdCallbackWrapper callbackWrapper = new AdCallbackWrapper();
        castApi = new ApiDescriptor<>("CastApi.API", callbackWrapper, clientKey);
    }

    public CastApiClient(Context context) {
        super(context, castApi, ApiDescriptor.Options.NONE, ApiClientBase.Settings.DEFAULTS);
    }

    /**
     * Returns a task for a device-status query on the given namespaces. Auto-resolve is disabled,
     * and the call is tagged with CastFeatures.QUERY.
     */
    public final PendingTask getDeviceStatus(String[] namespaces) {
        TaskCall.Builder builder = TaskCall.builder();
        builder.run(new NamespaceRequest(this, namespaces));
        builder.setFeatures(CastFeatures.QUERY);
        builder.disableAutoResolve();
        builder.setMethodKey(8425);
        return execute(builder.build());
    }
}

/*
 * Google Play services calls buildClient to create this API's client when a connection is
 * requested, passing the looper for callbacks and the connection listeners.
 */
package cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Builds the client of the "CastApi.API" descriptor: a CastDeviceClient bound to the Cast service.
 */
final class AdCallbackWrapper extends Api.AbstractClientBuilder<CastDeviceClient, Api.ApiOptions.NoOptions> {
    @Override
    public final CastDeviceClient buildClient(Context context, Looper looper, ClientSettings clientSettings,
            Api.ApiOptions.NoOptions options, ConnectionCallbacks connectionCallbacks,
            OnConnectionFailedListener connectionFailedListener) {
        // NoOptions carries nothing, so options is not passed on; the looper and both listeners go
        // to the new client unchanged.
        return new CastDeviceClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}

/*
 * Connects to the cast device controller service and exposes its binder as a CastServiceProxy.
 * GmsClient drives the connection using the start-service action and descriptor given here, checks
 * the minimum APK version and the feature list, and passes the bound IBinder to
 * createServiceInterface.
 */
package cast;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.cast.zzat;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class CastDeviceClient extends GmsClient<CastServiceProxy> {
    public CastDeviceClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // 161 is passed to GmsClient in its service identifier position.
        super(context, looper, 161, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final CastServiceProxy createServiceInterface(IBinder iBinder) {
        CastServiceProxy serviceInterface;
        // A null binder yields a null interface rather than a proxy.
        if (iBinder == null) {
            serviceInterface = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.internal.ICastService");
            // When the binder already carries a local CastServiceProxy for this descriptor it is
            // used directly; any other result, including null, leads to a new proxy wrapping the
            // binder.
            serviceInterface = localInterface instanceof CastServiceProxy ? (CastServiceProxy) localInterface : new CastServiceProxy(iBinder);
        }
        return serviceInterface;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return zzat.zzm;
    }

    @Override
    protected final String getServiceDescriptor() {
        // Same descriptor string as the one queried in createServiceInterface(); the two must stay equal.
        return "com.google.android.gms.cast.internal.ICastService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.cast.service.BIND_CAST_DEVICE_CONTROLLER_SERVICE";
    }
}

package cast;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import apis.Connections;
import castcore.CastFeatures;
import clients.ClientConfig;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.c_2;

/**
 * Binds to the Cast device controller service and talks to it through the ICastService interface.
 */
public final class CastDeviceClient extends c_2 {
    public CastDeviceClient(Context context, Looper looper, ClientConfig clientSettings, Connections.Callbacks connectionCallbacks, Connections.FailureListener connectionFailedListener) {
        super(context, looper, 161, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final int i() {
        return 12451000;
    }

    @Override
    public final IInterface n(IBinder iBinder) {
        CastServiceProxy serviceInterface;
        // A null binder gives a null interface instead of a proxy.
        if (iBinder == null) {
            serviceInterface = null;
        } else {
            // A binder in the same process returns its local object, which is used as is if it is
            // already a CastServiceProxy; otherwise a new proxy wraps the binder.
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.internal.ICastService");
            serviceInterface = localInterface instanceof CastServiceProxy ? (CastServiceProxy) localInterface : new CastServiceProxy(iBinder);
        }
        return serviceInterface;
    }

    @Override
    public final Feature[] q() {
        return CastFeatures.ALL;
    }

    @Override
    protected final String y() {
        // Same descriptor string as the one queried in n(); the two must stay equal.
        return "com.google.android.gms.cast.internal.ICastService";
    }

    @Override
    protected final String z() {
        return "com.google.android.gms.cast.service.BIND_CAST_DEVICE_CONTROLLER_SERVICE";
    }
}

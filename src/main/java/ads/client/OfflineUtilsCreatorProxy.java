package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Client side of IOfflineUtilsCreator: transaction 1 sends the wrapped context, the adapter
 * creator and the client version, and returns the utilities' binder. A failed call is logged and
 * gives null.
 */
public final class OfflineUtilsCreatorProxy extends BinderProxy implements OfflineUtils {
    OfflineUtilsCreatorProxy(IBinder binder) {
        super(binder, OfflineUtilsCreator.DESCRIPTOR);
    }

    @Override
    public final IBinder createOfflineUtils(IObjectWrapper context, AdOptions adapterCreator) {
        try {
            Parcel request = newRequestParcel();
            ParcelUtils.writeStrongInterface(request, context);
            ParcelUtils.writeStrongInterface(request, adapterCreator);
            request.writeInt(232400000);
            Parcel reply = transactForResult(1, request);
            IBinder utils = reply.readStrongBinder();
            reply.recycle();
            return utils;
        } catch (RemoteException e) {
            AdsLog.logRemoteFailure(e);
            return null;
        }
    }
}

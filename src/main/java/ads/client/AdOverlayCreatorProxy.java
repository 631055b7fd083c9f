package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Client side of IAdOverlayCreator: transaction 1 sends the wrapped activity and returns the
 * overlay's binder, which may be null.
 */
public final class AdOverlayCreatorProxy extends BinderProxy implements AdOverlayCreator {
    AdOverlayCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator");
    }

    @Override
    public final IBinder createOverlay(IObjectWrapper object) throws RemoteException {
        Parcel request = newRequestParcel();
        ParcelUtils.writeStrongInterface(request, object);
        Parcel reply = transactForResult(1, request);
        IBinder overlay = reply.readStrongBinder();
        reply.recycle();
        return overlay;
    }
}

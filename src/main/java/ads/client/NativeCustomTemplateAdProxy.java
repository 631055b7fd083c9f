/*
 * Client side of the custom template ad. Each method builds a request parcel and sends it with a
 * fixed transaction code. It reads one value from the reply and recycles the reply before
 * returning.
 */
package ads.client;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Ads Binder.<br>
 * Implementa la interfaz {@link NativeCustomTemplateAd}
 */
public final class NativeCustomTemplateAdProxy extends BinderProxy implements NativeCustomTemplateAd {
    NativeCustomTemplateAdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
    }

    @Override
    public final String getText() throws RemoteException {
        Parcel request = newRequestParcel();
        // The value is read out before recycle, since a recycled parcel goes back to the pool for
        // reuse.
        Parcel obtain = transactForResult(4, request);
        String readString = obtain.readString();
        obtain.recycle();
        return readString;
    }

    @Override
    public final IObjectWrapper getImage() throws RemoteException {
        // Codes 4, 9 and 10 select the remote method, so they must match the numbering on the
        // remote stub.
        Parcel transactForResult = transactForResult(9, newRequestParcel());
        IObjectWrapper image = IObjectWrapper.Stub.asInterface(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return image;
    }

    @Override
    public final boolean hasAsset(IObjectWrapper iObjectWrapper) throws RemoteException {
        Parcel request = newRequestParcel();
        ParcelUtils.writeStrongInterface(request, iObjectWrapper);
        Parcel obtain = transactForResult(10, request);
        // Any non-zero int means true: 1 or 2 both give true, and only 0 gives false.
        boolean hasAsset = obtain.readInt() != 0;
        obtain.recycle();
        return hasAsset;
    }
}

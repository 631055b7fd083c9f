/*
 * Client-side proxy that sends INativeAdViewDelegate calls over the wrapped binder under the
 * INativeAdViewDelegate token, with one transaction code per method. Only getAsset waits for and
 * reads a reply; the other calls are one-way. The codes and argument order match what
 * NativeAdViewDelegateStub.dispatchTransact reads for codes 1 to 5 and 7.
 */
package ads.client;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.Parcel;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class NativeAdViewDelegateProxy extends BinderProxy implements INativeAdViewDelegate {
    NativeAdViewDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
    }

    @Override
    public final IObjectWrapper getAsset(String name) throws RemoteException {
        Parcel rej = newRequestParcel();
        rej.writeString(name);
        // Code 2 sends the asset name and reads back a strong binder, which is wrapped as an
        // IObjectWrapper before the reply parcel is recycled.
        Parcel response = transactForResult(2, rej);
        IObjectWrapper res = IObjectWrapper.Stub.asInterface(response.readStrongBinder());
        response.recycle();
        return res;
    }

    @Override
    public final void setClickConfirmingView(IObjectWrapper wrapper) throws RemoteException {
        Parcel rej = newRequestParcel();
        ParcelUtils.writeStrongInterface(rej, wrapper);
        transactOneway(3, rej);
    }

    @Override
    public final void setAssetVisibility(IObjectWrapper wrapper, int size) throws RemoteException {
        Parcel rej = newRequestParcel();
        ParcelUtils.writeStrongInterface(rej, wrapper);
        // Code 5 writes the wrapper first and the int second, and the stub reads them in that same
        // order.
        rej.writeInt(size);
        transactOneway(5, rej);
    }

    @Override
    public final void setDrawable(IObjectWrapper wrapper) throws RemoteException {
        Parcel rej = newRequestParcel();
        ParcelUtils.writeStrongInterface(rej, wrapper);
        transactOneway(7, rej);
    }

    @Override
    public final void putAsset(String name, IObjectWrapper wrapper) throws RemoteException {
        Parcel rej = newRequestParcel();
        rej.writeString(name);
        ParcelUtils.writeStrongInterface(rej, wrapper);
        transactOneway(1, rej);
    }

    @Override
    public final void destroy() throws RemoteException {
        transactOneway(4, newRequestParcel());
    }
}

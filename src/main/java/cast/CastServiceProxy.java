/*
 * Proxy for the cast service binder that CastDeviceClient creates. Its three methods share one
 * layout, a BundleCallback binder followed by a namespace array, and differ only in transaction
 * code (5, 7 or 6); no reply is read here, and the Bundle comes back through the callback.
 */
package cast;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.Parcel;

import ads.client.BinderProxy;
import ads.client.ParcelUtils;

public final class CastServiceProxy extends BinderProxy {
    CastServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.internal.ICastService");
    }

    public final void registerCallback(BundleCallback bundleCallback, String[] namespaces) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(parcel, bundleCallback);
        // writeStringArray encodes a null array as length -1, so a null namespace list is still
        // written.
        parcel.writeStringArray(namespaces);
        transactOneway(5, parcel);
    }

    public final void unregisterCallback(BundleCallback bundleCallback, String[] namespaces) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(parcel, bundleCallback);
        parcel.writeStringArray(namespaces);
        transactOneway(7, parcel);
    }

    public final void requestApplications(BundleCallback bundleCallback, String[] namespaces) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(parcel, bundleCallback);
        parcel.writeStringArray(namespaces);
        transactOneway(6, parcel);
    }
}

/*
 * Receiving side of the bundle callback binder interface: incoming transactions are decoded here
 * and the Bundle is handed to onBundleReceived, which subclasses implement.
 */
package cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import ads.client.ParcelUtils;
import ads.client.BinderStub;

public abstract class BundleCallbackStub extends BinderStub implements BundleCallback {
    public BundleCallbackStub() {
        super("com.google.android.gms.cast.internal.IBundleCallback");
    }

    @Override
    protected final boolean dispatchTransact(int code, Parcel data, Parcel reply) throws RemoteException {
        // Only transaction code 1 is handled; any other code returns false so it is reported as
        // unhandled.
        if (code == 1) {
            Bundle bundle = (Bundle) ParcelUtils.createParcelable(data, Bundle.CREATOR);
            ParcelUtils.enforceNoDataAvail(data);
            onBundleReceived(bundle);
            return true;
        }
        return false;
    }
}

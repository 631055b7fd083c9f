/*
 * Client-side proxy that sends requestTestAd across a binder as transaction 1.
 */
package app.ads2;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import ads.client.BinderProxy;
import ads.client.ParcelUtils;

public final class OutOfContextTesterProxy extends BinderProxy implements OutOfContextTester {

    OutOfContextTesterProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOutOfContextTester");
    }

    @Override
    public final void requestTestAd(String str, IObjectWrapper wrapper, IObjectWrapper wrapper2) throws RemoteException {
        Parcel parcel = newRequestParcel();
        parcel.writeString(str);
        ParcelUtils.writeStrongInterface(parcel, wrapper);
        ParcelUtils.writeStrongInterface(parcel, wrapper2);
        // The call is sent one-way, so it returns without waiting for the remote side and reads no
        // reply. Arguments go out as the string and then the two wrappers.
        transactOneway(1, parcel);
    }
}

/*
 * Client-side binder proxy that asks a remote creator for an OutOfContextTester. It sends a
 * wrapper, options and a fixed integer as transaction 1.
 */
package app.ads2;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import ads.client.AdOptions;
import ads.client.BinderProxy;
import ads.client.ParcelUtils;

public final class OutOfContextTesterCreatorProxy extends BinderProxy {

    OutOfContextTesterCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOutOfContextTesterCreator");
    }

    public final OutOfContextTester newOutOfContextTester(IObjectWrapper wrapper, AdOptions options) throws RemoteException {
        Parcel parcel = this.newRequestParcel();
        ParcelUtils.writeStrongInterface(parcel, wrapper);
        ParcelUtils.writeStrongInterface(parcel, options);
        parcel.writeInt(232400000);
        Parcel reply = this.transactForResult(1, parcel);
        IBinder binder = reply.readStrongBinder();
        OutOfContextTester tester;
        // A null reply binder yields null. A binder with a local OutOfContextTester in this
        // process is returned as it is, and any other binder is wrapped in
        // OutOfContextTesterProxy.
        if (binder == null) {
            tester = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOutOfContextTester");
            tester = local instanceof OutOfContextTester
                    ? (OutOfContextTester) local : new OutOfContextTesterProxy(binder);
        }
        // The reply is recycled only after the binder has been read, because a recycled parcel
        // must not be read.
        reply.recycle();
        return tester;
    }
}

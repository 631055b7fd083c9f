/*
 * Client-side binder proxy that asks a remote creator for a new ad loader builder and returns that
 * builder's raw binder.
 */
package app.ads2;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import ads.client.AdOptions;
import ads.client.BinderProxy;
import ads.client.ParcelUtils;

public final class AdLoaderBuilderCreatorProxy extends BinderProxy {

    AdLoaderBuilderCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
    }

    /**
     * Writes the wrapper, the string, the options and a fixed integer in that order, then sends
     * transaction 1 and reads one binder from the reply. The reply is recycled after that read, so
     * only the binder outlives the call.
     */
    public final IBinder newAdLoaderBuilder(IObjectWrapper wrapper, String string, AdOptions adOptions) throws RemoteException {
        Parcel parcel = this.newRequestParcel();
        ParcelUtils.writeStrongInterface(parcel, wrapper);
        parcel.writeString(string);
        ParcelUtils.writeStrongInterface(parcel, adOptions);
        parcel.writeInt(232400000);
        Parcel reply = this.transactForResult(1, parcel);
        IBinder readStrongBinder = reply.readStrongBinder();
        reply.recycle();
        return readStrongBinder;
    }
}

/*
 * Client proxy for IMuteThisAdReason. getReason sends transaction 1 with an empty request and
 * reads a single string from the reply.
 */
package app.ads2;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.Parcel;

import ads.client.BinderProxy;

public final class MuteReasonProxy extends BinderProxy implements MuteReason {
    MuteReasonProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    @Override
    public final String getReason() throws RemoteException {
        Parcel reply = this.transactForResult(1, this.newRequestParcel());
        String reason = reply.readString();
        // The reply is recycled only after the string has been read out of it.
        reply.recycle();
        return reason;
    }

}

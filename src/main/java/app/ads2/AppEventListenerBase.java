/*
 * Unmarshals IAppEventListener calls. Transaction 1 reads the event's name and then its data as
 * two strings, in that order, and passes them to onAppEvent.
 */
package app.ads2;

import android.os.Parcel;

import ads.client.BinderStub;
import ads.client.ParcelUtils;

/**
 * Server side of IAppEventListener: transaction 1 carries the event's name and data.
 */
public abstract class AppEventListenerBase extends BinderStub implements IAppEventListener {
    protected AppEventListenerBase() {
        super("com.google.android.gms.ads.internal.client.IAppEventListener");
    }

    @Override
    protected final boolean dispatchTransact(int code, Parcel data, Parcel reply) {
        // Any other code returns false and is left unhandled here.
        if (code != 1) {
            return false;
        }
        String name = data.readString();
        String info = data.readString();
        ParcelUtils.enforceNoDataAvail(data);
        onAppEvent(name, info);
        // The empty reply is written only after onAppEvent returns, so an exception thrown by it
        // skips writeNoException.
        reply.writeNoException();
        return true;
    }

    @Override
    public abstract void onAppEvent(String name, String data);
}

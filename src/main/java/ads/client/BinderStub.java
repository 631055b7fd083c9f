package ads.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of a binder interface. onTransact checks the caller's token, then hands the call to
 * dispatchTransact.
 */
public class BinderStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    // Subclasses that receive calls handle their transaction codes here; a failing call of the
    // binder interface goes back to the caller as its RemoteException.
    protected boolean dispatchTransact(int code, Parcel parcel, Parcel reply) throws RemoteException {
        // The base version throws NullPointerException, so a subclass that receives calls must
        // override it.
        throw null;
    }

    /**
     * Registering the descriptor lets queryLocalInterface in the same process return this object.
     */
    protected BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range go to the framework first.
        if (code > 16777215) {
            if (super.onTransact(code, parcel, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the caller's interface token differs from this stub's
            // descriptor.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransact(code, parcel, reply);
    }
}

/*
 * Server side of the IVideoController binder interface. The only working transactions are setting
 * (8) and getting (11) an IVideoLifecycleCallbacks, which are stored in the SynchronizedAdHolder
 * this stub must also be. All other known codes fail with a RemoteException.
 */
package app.ads2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ads.client.BinderStub;
import ads.client.ParcelUtils;
import ads.client.SynchronizedAdHolder;

public abstract class VideoControllerStub extends BinderStub implements IAdManagerCreatorCallback {
    @Override
    protected final boolean dispatchTransact(int i, Parcel parcel, Parcel parcel2) {
        IBinder iBinder;
        IVideoLifecycleCallbacks callbacks;
        switch (i) {
            case 1:
                throw sneakyThrow(new RemoteException());
            case 2:
                throw sneakyThrow(new RemoteException());
            case 3:
                // The int argument is read and the parcel is checked for leftover data before the
                // call is refused.
                parcel.readInt();
                ParcelUtils.enforceNoDataAvail(parcel);
                throw sneakyThrow(new RemoteException());
            case 4:
                throw sneakyThrow(new RemoteException());
            case 5:
                throw sneakyThrow(new RemoteException());
            case 6:
                throw sneakyThrow(new RemoteException());
            case 7:
                throw sneakyThrow(new RemoteException());
            case 8:
                iBinder = parcel.readStrongBinder();
                if (iBinder == null) {
                    callbacks = null;
                } else {
                    // A binder from the same process returns its own implementation here, so no
                    // proxy is needed.
                    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
                    callbacks = queryLocalInterface instanceof IVideoLifecycleCallbacks
                            ? (IVideoLifecycleCallbacks) queryLocalInterface
                            : new VideoLifecycleCallbacksProxy(iBinder);
                }
                // The whole argument must be consumed before the callbacks are stored.
                ParcelUtils.enforceNoDataAvail(parcel);
                ((SynchronizedAdHolder) this).setCallback(callbacks);
                // The no-exception header comes first, since the caller reads it before any
                // result.
                parcel2.writeNoException();
                return true;
            case 9:
                throw sneakyThrow(new RemoteException());
            case 10:
                throw sneakyThrow(new RemoteException());
            case 11:
                callbacks = ((SynchronizedAdHolder) this).getCallback();
                // The header is written before the interface so the client parses the reply in
                // that order.
                parcel2.writeNoException();
                ParcelUtils.writeStrongInterface(parcel2, callbacks);
                return true;
            case 12:
                throw sneakyThrow(new RemoteException());
            case 13:
                throw sneakyThrow(new RemoteException());
            default:
                // Returning false reports the code as not handled by this stub.
                return false;
        }
    }

    public VideoControllerStub() {
        super("com.google.android.gms.ads.internal.client.IVideoController");
    }

    public static IAdManagerCreatorCallback asInterface(IBinder iBinder) {
        // A null binder yields null instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoController");
        return queryLocalInterface instanceof IAdManagerCreatorCallback ? (IAdManagerCreatorCallback) queryLocalInterface : new VideoControllerProxy(iBinder);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so a RemoteException escapes without a throws clause;
        // the RuntimeException return type lets call sites write "throw" for control-flow
        // analysis.
        throw (T) thrown;
    }
}

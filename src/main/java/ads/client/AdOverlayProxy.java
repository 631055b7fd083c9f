/*
 * Client-side binder proxy that turns each AdOverlay call into a transaction on the wrapped binder
 * under the IAdOverlay interface token. Every method builds a request parcel with
 * newRequestParcel, writes its arguments in a fixed order and sends it with a fixed transaction
 * code. Only isReady and saveState use transactForResult and read a reply; every other method uses
 * transactOneway. The codes and the argument order must match what the remote implementation
 * reads, so renumbering a method makes it invoke a different remote method.
 */
package ads.client;

import android.os.RemoteException;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class AdOverlayProxy extends BinderProxy implements AdOverlay {
    @Override
    public final boolean isReady() throws RemoteException {
        // Code 11 returns a reply holding one int, where nonzero means ready, so a reply of 1
        // yields true and 0 yields false. The reply parcel is recycled here once it has been read.
        Parcel response = transactForResult(11, newRequestParcel());
        boolean z = response.readInt() != 0;
        response.recycle();
        return z;
    }

    AdOverlayProxy(IBinder binder) {
        // The descriptor string must equal the one AdOverlayStub uses, because asInterface looks
        // up local objects by that same string.
        super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
    }

    @Override
    public final void destroy() throws RemoteException {
        transactOneway(8, newRequestParcel());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) throws RemoteException {
        Parcel request = newRequestParcel();
        ParcelUtils.writeParcelable(request, savedInstanceState);
        transactOneway(1, request);
    }

    @Override
    public final void setWrapper(IObjectWrapper wrapper) throws RemoteException {
        Parcel request = newRequestParcel();
        ParcelUtils.writeStrongInterface(request, wrapper);
        transactOneway(13, request);
    }

    @Override
    public final void saveState(Bundle savedInstanceState) throws RemoteException {
        Parcel request = newRequestParcel();
        ParcelUtils.writeParcelable(request, savedInstanceState);
        // Code 6 is synchronous. A nonzero leading int in the reply signals that the remote side
        // filled the bundle, and those contents are then read back into the caller's own Bundle
        // object in place.
        Parcel response = transactForResult(6, request);
        if (response.readInt() != 0) {
            savedInstanceState.readFromParcel(response);
        }
        response.recycle();
    }

    @Override
    public final void pause() throws RemoteException {
        transactOneway(10, newRequestParcel());
    }

    @Override
    public final void start() throws RemoteException {
        transactOneway(2, newRequestParcel());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) throws RemoteException {
        Parcel request = newRequestParcel();
        request.writeInt(requestCode);
        request.writeInt(resultCode);
        ParcelUtils.writeParcelable(request, data);
        transactOneway(12, request);
    }

    @Override
    public final void stop() throws RemoteException {
        transactOneway(5, newRequestParcel());
    }

    @Override
    public final void restart() throws RemoteException {
        transactOneway(9, newRequestParcel());
    }

    @Override
    public final void resume() throws RemoteException {
        transactOneway(7, newRequestParcel());
    }

    @Override
    public final void dismiss() throws RemoteException {
        transactOneway(3, newRequestParcel());
    }

    @Override
    public final void cancel() throws RemoteException {
        transactOneway(4, newRequestParcel());
    }

    @Override
    public final void reset() throws RemoteException {
        transactOneway(14, newRequestParcel());
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) throws RemoteException {
        Parcel request = newRequestParcel();
        request.writeInt(i);
        request.writeStringArray(strArr);
        request.writeIntArray(iArr);
        transactOneway(15, request);
    }
}

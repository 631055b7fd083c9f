package app.ads2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

import ads.client.BinderProxy;
import ads.client.ParcelUtils;

/**
 * Client side of IAdListener, with the codes AdListenerStub dispatches: 1 closed, 2 failed (with
 * an error code), 4 impression, 5 opened, 6 clicked, 7 loaded, 8 failed (with the error).
 */
public final class AdListenerProxy extends BinderProxy implements AdListener {
    /** The error code of an internal error, sent with the failure that carries no error. */
    private static final int ERROR_CODE_INTERNAL_ERROR = 0;

    AdListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdListener");
    }

    @Override
    public final void onAdClosed() throws RemoteException {
        transactOneway(1, newRequestParcel());
    }

    @Override
    public final void onAdFailedToLoad() throws RemoteException {
        Parcel request = newRequestParcel();
        request.writeInt(ERROR_CODE_INTERNAL_ERROR);
        transactOneway(2, request);
    }

    @Override
    public final void onAdImpression() throws RemoteException {
        transactOneway(4, newRequestParcel());
    }

    @Override
    public final void onAdOpened() throws RemoteException {
        transactOneway(5, newRequestParcel());
    }

    @Override
    public final void onAdClicked() throws RemoteException {
        transactOneway(6, newRequestParcel());
    }

    @Override
    public final void onAdLoaded() throws RemoteException {
        transactOneway(7, newRequestParcel());
    }

    @Override
    public final void onAdFailedToLoad(zze error) throws RemoteException {
        Parcel request = newRequestParcel();
        ParcelUtils.writeParcelable(request, error);
        transactOneway(8, request);
    }
}

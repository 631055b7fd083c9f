/*
 * Hands a loaded native ad to a remote listener by writing the ad's binder into a one-way
 * transaction.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IOnUnifiedNativeAdLoadedListener: transaction 1 hands over the loaded ad's
 * binder, one way.
 */
public final class NativeAdLoadedListenerProxy extends BinderProxy implements NativeContentCallback {
    NativeAdLoadedListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
    }

    @Override
    public final void deliverContent(NativeContentAd nativeContentAd) throws RemoteException {
        Parcel request = newRequestParcel();
        // A null ad is written as a null binder.
        ParcelUtils.writeStrongInterface(request, nativeContentAd);
        // One-way means the call returns without waiting for the listener and receives no reply.
        transactOneway(1, request);
    }
}

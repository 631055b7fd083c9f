package app.ads2;

import android.os.RemoteException;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Binder interface of an ad's listener (IAdListener). The failure without an error is the one the
 * failure notifiers send.
 */
public interface AdListener extends IInterface {

    void onAdFailedToLoad() throws RemoteException;

    void onAdFailedToLoad(zze error) throws RemoteException;

    void onAdClosed() throws RemoteException;

    void onAdOpened() throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdImpression() throws RemoteException;

    void onAdClicked() throws RemoteException;

}

package app.ads2;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Binder callback of one ad load (IAdLoadCallback): loaded, or failed with the error.
 */
public interface AdLoadCallback extends IInterface {
    void onAdLoaded() throws RemoteException;

    void onAdFailed(zze error) throws RemoteException;
}

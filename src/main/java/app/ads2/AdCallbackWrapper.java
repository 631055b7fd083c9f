package app.ads2;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzl;

/**
 * Binder interface of an ad loader (IAdLoader) that an ad loader builder hands out.
 */
public interface AdCallbackWrapper extends IInterface {
    void loadAd(zzl request) throws RemoteException;
}

package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Binder callback of a bidding (RTB) load that receives the load error.
 */
public interface AdLoadErrorCallback extends IInterface {
    void onError(zze error) throws RemoteException;
}

package ads.client;

import android.os.RemoteException;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Binder callback of a rewarded bidding (RTB) load; onFailure receives the load error.
 */
public interface RewardedCallback extends IInterface {
    void onFailure(zze zze) throws RemoteException;
}

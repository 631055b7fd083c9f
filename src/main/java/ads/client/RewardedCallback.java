package ads.client;

import android.os.RemoteException;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Binder callback whose onReward receives a zze value.
 */
public interface RewardedCallback extends IInterface {
    void onReward(zze zze) throws RemoteException;
}

/*
 * Binder callback that receives a single zze result through onResult.
 */
package ads.client;

import android.os.RemoteException;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface AdResultCallback2 extends IInterface {
    void onResult(zze zze) throws RemoteException;
}

package app.ads2;

import android.os.RemoteException;
import android.os.IInterface;

/**
 * Declares only onAdFailedToLoad, which the failure notifiers call.
 */
public interface AdListener extends IInterface {

    void onAdFailedToLoad() throws RemoteException;

}

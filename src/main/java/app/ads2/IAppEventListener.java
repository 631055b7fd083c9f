package app.ads2;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the listener that receives an ad's named app events.
 */
public interface IAppEventListener extends IInterface {
    void onAppEvent(String name, String data) throws RemoteException;
}

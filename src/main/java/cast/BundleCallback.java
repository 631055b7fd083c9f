/*
 * Callback interface through which a remote service delivers one Bundle result.
 */
package cast;

import android.os.RemoteException;
import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface {
    void onBundleReceived(Bundle bundle) throws RemoteException;
}

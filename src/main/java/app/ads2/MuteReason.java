/*
 * Binder interface with one call that returns a reason string.
 */
package app.ads2;

import android.os.RemoteException;
import android.os.IInterface;

public interface MuteReason extends IInterface {
    public String getReason() throws RemoteException;
}

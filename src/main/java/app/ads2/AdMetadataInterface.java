/*
 * Read-only binder interface for an ad's adapter class name, unit id, size, extras and assets,
 * with each getter able to fail with RemoteException across the process boundary.
 */
package app.ads2;

import android.os.RemoteException;
import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzu;

import java.util.List;

public interface AdMetadataInterface extends IInterface {
    String getAdapterClassName() throws RemoteException;

    String getAdUnitId() throws RemoteException;

    zzu getAdSize() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    /**
     * Raw List: the element type is not fixed by this interface.
     */
    List getAssets() throws RemoteException;
}

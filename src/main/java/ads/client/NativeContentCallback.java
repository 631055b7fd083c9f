/*
 * Binder callback that hands a loaded NativeContentAd to its receiver.
 */
package ads.client;

import android.os.RemoteException;
import android.os.IInterface;

public interface NativeContentCallback extends IInterface {
    public void deliverContent(NativeContentAd nativeContentAd) throws RemoteException;
}

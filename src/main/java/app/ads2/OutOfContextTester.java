/*
 * Binder interface with one call, requestTestAd, which takes a string and two object wrappers.
 */
package app.ads2;

import android.os.RemoteException;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface OutOfContextTester extends IInterface {

    void requestTestAd(String string, IObjectWrapper wrapper, IObjectWrapper wrapper2) throws RemoteException;
}

/*
 * Binder listener contract for an ad's events: open, close, shown, pause, visibility, an error
 * code with a message, named event pairs, attaching a NativeCustomTemplateAd view, loading with a
 * zze, and release.
 */
package ads.client;

import android.os.RemoteException;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface AdServiceListener extends IInterface {
    void attachView(NativeCustomTemplateAd customTemplateAd, String str) throws RemoteException;

    void close() throws RemoteException;

    void loadAd(zze zze) throws RemoteException;

    void notifyShown() throws RemoteException;

    void onPause() throws RemoteException;

    void open() throws RemoteException;

    void release() throws RemoteException;

    void sendEvent(String str, String str2) throws RemoteException;

    void setError(int i, String str) throws RemoteException;

    void setVisibility(int i) throws RemoteException;
}

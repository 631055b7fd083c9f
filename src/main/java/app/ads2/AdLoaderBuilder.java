/*
 * Binder interface for building ad loads. It exposes the callback source, starts a native ad load
 * from a string and a request, and sets a listener and two kinds of options. Every call may throw
 * RemoteException.
 */
package app.ads2;

import android.os.RemoteException;
import android.os.IInterface;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzbef;

import ads.client.AdRequest;
import ads.client.NativeAdServiceInterface;
import ads.client.NativeContentCallback;

public interface AdLoaderBuilder extends IInterface {

    AdCallbackWrapper getAdSource() throws RemoteException;

    void loadNativeAd(String string, AdRequest adRequest, @Nullable NativeAdServiceInterface callback) throws RemoteException;

    void setAdListener(AdListener adListener) throws RemoteException;

    void setNativeAdOptions(zzbef options) throws RemoteException;

    void setOptions(NativeContentCallback insets) throws RemoteException;
}

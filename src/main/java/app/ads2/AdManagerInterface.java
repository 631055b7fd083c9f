/*
 * Declares the binder interface for driving an ad manager. It covers lifecycle calls (pause,
 * resume, destroy), loading from a request object, reading and setting the ad size, and
 * registering listeners and callbacks. Every method declares RemoteException because the
 * implementation may live in another process.
 */
package app.ads2;

import android.os.RemoteException;
import android.os.IInterface;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdManagerInterface extends IInterface {
    void destroy() throws RemoteException;

    /**
     * Accepts null, as the app-event and ad listener setters also do.
     */
    void setFullScreenCallback(@Nullable AdInterface adInterface) throws RemoteException;

    /**
     * The request type is the same one that loadAdWithListener takes, but this variant reports
     * back only through its boolean return.
     */
    boolean loadAd(zzl request) throws RemoteException;

    void setAdClickListener(AdClickListener adClickListener) throws RemoteException;

    void pause() throws RemoteException;

    void loadAdWithListener(zzl request, AdLoadCallback adLoadCallback) throws RemoteException;

    void resume() throws RemoteException;

    void setObjectWrapperContext(IObjectWrapper iObjectWrapper) throws RemoteException;

    zzq getAdSize() throws RemoteException;

    void setAppEventListener(@Nullable IAppEventListener iAppEventListener) throws RemoteException;

    /**
     * The returned type is what VideoControllerStub.asInterface produces from a binder.
     */
    IAdManagerCreatorCallback getVideoController() throws RemoteException;

    void setAdSize(zzq adSize) throws RemoteException;

    IObjectWrapper getWrappedView() throws RemoteException;

    void setManualImpressionsEnabled(boolean z) throws RemoteException;

    void pauseAds() throws RemoteException;

    String getAdUnitId() throws RemoteException;

    void setVideoListener(BaseListener baseListener) throws RemoteException;

    void setAdListener(@Nullable AdListener adListener) throws RemoteException;
}

/*
 * Binder contract for reading a native content ad. It covers text fields such as headline, body,
 * call to action, store, price and advertiser, plus a star rating, images and a logo, mute
 * reasons, AdChoices info, a video controller and the ad's object wrapper. It also records an
 * impression and destroys the ad.
 */
package ads.client;

import android.os.RemoteException;
import android.os.IInterface;

import app.ads2.IAdManagerCreatorCallback;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

public interface NativeContentAd extends IInterface {
    /**
     * getDisplayImages, getImages and getMuteReasons return raw Lists, so the compiler does not
     * check their element types.
     */
    List getDisplayImages() throws RemoteException;

    String getBody() throws RemoteException;

    IObjectWrapper getIconObject() throws RemoteException;

    void recordImpression() throws RemoteException;

    double getStarRating() throws RemoteException;

    IAdManagerCreatorCallback getVideoController() throws RemoteException;

    String getStore() throws RemoteException;

    String getPrice() throws RemoteException;

    String getAdvertiser() throws RemoteException;

    IObjectWrapper getImage() throws RemoteException;

    String getHeadline() throws RemoteException;

    INativeAdImage getLogo() throws RemoteException;

    List getImages() throws RemoteException;

    String getCallToAction() throws RemoteException;

    AdChoicesInfo getAdChoicesInfo() throws RemoteException;

    List getMuteReasons() throws RemoteException;

    IObjectWrapper getAdObjectWrapper() throws RemoteException;

    void destroy() throws RemoteException;
}

package ads.client;

import android.os.IInterface;

import app.ads2.IAdManagerCreatorCallback;
import dynamic.IObjectWrapper;

import java.util.List;

/**
 * Binder view of a native content ad: text assets, images, logo, rating, video controller,
 * AdChoices info and impression recording.
 */
public interface NativeContentAd extends IInterface {
    List getDisplayImages();

    String getBody();

    IObjectWrapper getIconObject();

    void recordImpression();

    double getStarRating();

    IAdManagerCreatorCallback getVideoController();

    String getStore();

    String getPrice();

    String getAdvertiser();

    IObjectWrapper getImage();

    String getHeadline();

    NativeAdImage2 getLogo();

    List getImages();

    String getCallToAction();

    AdChoicesInfo getAdChoicesInfo();
}

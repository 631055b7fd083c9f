/*
 * Exposes a NativeAdData through the MediaContentStub binder surface, converting values into forms
 * that can cross a binder: images become NativeAdImage stubs, the ad object is passed out wrapped,
 * and incoming IObjectWrapper arguments are unwrapped into views and maps. Getters read straight
 * from the ad data, though not always from the field their name suggests; getBody returns the
 * advertiser and getDescription the body.
 */
package ads.client;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import ads2.NativeAdData;
import app.ads2.IAdManagerCreatorCallback;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * A {@link MediaContentStub} backed by a {@link NativeAdData}.
 */
public final class NativeVideoAdWrapper extends MediaContentStub {

  /**
   * A null ad data fails on the first method call, through requireNonNull where the method makes
   * no other access.
   */
  private final NativeAdData adView;

  public NativeVideoAdWrapper(final NativeAdData adView) {
    this.adView = adView;
  }

  public final boolean isMuted() {
    // The muted state is taken from the ad data's overlay flag.
    return adView.isOverlayEnabled();
  }

  public final boolean isCustomControlsEnabled() {
    return adView.isVideo();
  }

  public final float getAspectRatio() {
    Objects.requireNonNull(adView);
    return 0;
  }

  public final float getCurrentTime() {
    Objects.requireNonNull(adView);
    return 0;
  }

  public final void playVideo() {
    Objects.requireNonNull(adView);
  }

  public final Bundle getExtras() {
    return adView.getExtras();
  }

  @Nullable
  public final IAdManagerCreatorCallback getVideoController() {
    // No media view means no video controller, so null is returned.
    if (adView.getMediaView() != null) {
      return adView.getMediaView().getVideoController();
    }
    return null;
  }

  @Nullable
  public final INativeAdImage getNativeAdImage() {
    NativeAd.Image image = adView.getIcon();
    if (image != null) {
      // The icon is copied field by field into a new local NativeAdImage stub, so binder callers
      // get a snapshot of its drawable, URI, scale and size.
      return new NativeAdImage(image.getDrawable(), image.getUri(),
          image.getScale(), image.getWidth(), image.getHeight());
    }
    return null;
  }

  @Nullable
  public final IObjectWrapper getMediaView() {
    Object mediaView = adView.getAdObject();
    // A null ad object is returned as null rather than wrapped.
    if (mediaView == null) {
      return null;
    }
    return ObjectWrapper.wrap(mediaView);
  }

  public final String getBody() {
    return adView.getAdvertiser();
  }

  public final void trackView(IObjectWrapper wrapper) {
    View view = ((View) ObjectWrapper.unwrap(wrapper));
    Objects.requireNonNull(adView);
  }

  public final void updateClickHandling(IObjectWrapper viewWrapper,
      IObjectWrapper clickableAssetsWrapper, IObjectWrapper nonClickableAssetsWrapper) {
    // Both asset wrappers must hold a HashMap, or the cast throws ClassCastException before
    // trackView runs.
    HashMap hashMap = ((HashMap) ObjectWrapper.unwrap(clickableAssetsWrapper));
    hashMap = ((HashMap) ObjectWrapper.unwrap(nonClickableAssetsWrapper));
    View view = (View) ObjectWrapper.unwrap(viewWrapper);
    adView.trackView(view);
  }

  public final void untrackView(IObjectWrapper wrapper) {
    View view = ((View) ObjectWrapper.unwrap(wrapper));
    Objects.requireNonNull(this.adView);
  }

  public final String getHeadline() {
    return adView.getHeadline();
  }

  public final String getCallToAction() {
    return adView.getCallToAction();
  }

  @Nullable
  public final IObjectWrapper getOverrideImpressionRecording() {
    Objects.requireNonNull(adView);
    return null;
  }

  public final void recordImpression() {
    Objects.requireNonNull(adView);
  }

  public final String getPrice() {
    return adView.getPrice();
  }

  public final String getDescription() {
    return adView.getBody();
  }

  @Nullable
  public final IObjectWrapper getOverrideClickHandling() {
    Objects.requireNonNull(adView);
    return null;
  }

  /**
   * Never returns null: a null image list gives an empty one. Every element must be a NativeAd.Image and
   * is copied into a new NativeAdImage on each call.
   */
  public final List getImages() {
    List images = adView.getImages();
    ArrayList imagesList = new ArrayList();
    if (images != null) {
      Iterator iter = images.iterator();
      while (iter.hasNext()) {
        // A wrong element type throws ClassCastException here and no partial list is returned.
        NativeAd.Image image = (NativeAd.Image) iter.next();
        imagesList.add(new NativeAdImage(image.getDrawable(), image.getUri(),
            image.getScale(), image.getWidth(), image.getHeight()));
      }
    }
    return imagesList;
  }

  public final double getStarRating() {
    // A missing rating is reported as -1; a present value such as 4.5 is unboxed and returned
    // unchanged.
    if (adView.getStarRating() != null) {
      return adView.getStarRating();
    }
    return -1;
  }

  public final String getStore() {
    return adView.getStoreName();
  }

}

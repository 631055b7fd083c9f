package app.ads;

import ads.AdRequestFactory;
import ads.core.AdEventListener;
import ads.core.AdLoadFailure;

import adloader.AdLoaderBase;
import adloader.AdLoaderListener;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.playback2.PlaybackTarget;

import interstitial.FullScreenAd;
import interstitial.FullScreenAdLoadCallback;

public final class InterstitialAdController extends AdLoaderBase {
  private FullScreenAd interstitialAd;

  /**
   * Loading starts at construction, and the ad is shown as soon as it loads, whether or not showAd
   * was called.
   */
  public InterstitialAdController(final Activity activity, final AdLoaderListener listener) {
    super(listener);
    FullScreenAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
        AdRequestFactory.buildRequest(activity),
        new FullScreenAdLoadCallback() {
          @Override
          public final void onAdFailedToLoad(@NonNull AdLoadFailure error) {
          }

          @Override
          public final void onAdLoaded(@NonNull Object ad) {
            final FullScreenAd loadedAd = (FullScreenAd) ad;
            InterstitialAdController.this.interstitialAd = loadedAd;
            loadedAd.show(activity);
          }
        }
    );
  }

  @Override
  public final void showAd(@NonNull final PlaybackTarget target) {
    // With a loaded ad, the base showAd runs only once the ad reports it opened.
    if (interstitialAd != null) {
      interstitialAd.setAdEventListener(new AdEventListener(1) {
        @Override
        public final void onAdOpened() {
          InterstitialAdController.super.showAd(target);
        }
      });
    } else {
      super.showAd(target);
    }
  }
}

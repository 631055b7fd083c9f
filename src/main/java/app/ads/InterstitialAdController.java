/*
 * Starts loading an interstitial as soon as it is constructed and shows it on the given activity
 * the moment it loads. Until that ad has opened, it holds back the base class's showAd for a
 * playback target. The load callback, showAd and the listener share two fields: the loaded ad and
 * whether it has opened. A target passed to showAd before the open event waits in a fresh
 * OpenedListener, which forwards it to the base showAd when onAdOpened fires. After opening, or
 * when no ad has loaded, the base showAd runs at once.
 */
package app.ads;

import ads.AdRequestFactory;
import ads.core.AdEventListener;
import ads.core.LoadAdError;

import adloader.AdLoaderBase;
import adloader.AdLoaderListener;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.playback2.PlaybackTarget;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialAdController extends AdLoaderBase {
  private InterstitialAd interstitialAd;
  /**
   * Set to true only in OpenedListener.onAdOpened; nothing here resets it.
   */
  private boolean adOpened;

  public InterstitialAdController(final Activity activity, final AdLoaderListener listener) {
    super(listener);
    InterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
        AdRequestFactory.buildRequest(activity),
        new InterstitialAdLoadCallback() {
          // A failed load leaves interstitialAd null, so every later showAd call goes straight to
          // the base class.
          @Override
          public final void onAdFailedToLoad(@NonNull LoadAdError error) {
          }

          @Override
          public final void onAdLoaded(@NonNull Object ad) {
            final InterstitialAd loadedAd = (InterstitialAd) ad;
            InterstitialAdController.this.interstitialAd = loadedAd;
            // This first listener carries no target, so the ad opening only records adOpened.
            loadedAd.setAdEventListener(new OpenedListener(null));
            loadedAd.show(activity);
          }
        }
    );
  }

  @Override
  public final void showAd(@NonNull final PlaybackTarget target) {
    // With a loaded ad not yet opened, the base showAd runs only once the ad reports it opened.
    if (interstitialAd != null && !adOpened) {
      interstitialAd.setAdEventListener(new OpenedListener(target));
    } else {
      super.showAd(target);
    }
  }

  /**
   * Records that the ad opened; given a target, the base showAd then runs for it.
   */
  private final class OpenedListener extends AdEventListener {
    @Nullable
    private final PlaybackTarget target;

    OpenedListener(@Nullable PlaybackTarget target) {
      super(1);
      this.target = target;
    }

    @Override
    public final void onAdOpened() {
      InterstitialAdController.this.adOpened = true;
      if (target != null) {
        InterstitialAdController.super.showAd(target);
      }
    }

    // Only the opening of the ad matters here.
    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError adError) {
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdLeftApplication() {
    }
  }
}

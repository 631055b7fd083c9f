/*
 * Implements the interstitial ad API by forwarding calls to an AdManagerInterface that
 * AdLoaderFactory creates for the context and ad unit at construction. The manager may be null, so
 * every method checks it first and does nothing when it is absent. RemoteExceptions from the
 * manager are logged through AdsLog; loadAd also reports them to its callback as a LoadAdError.
 * Loading builds the request parcel with the shared AdRequestFactory and wraps the callback in an
 * AdCallbackAdapter bound to this wrapper.
 */
package ads.client;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads2.AdCallbackAdapter;
import app.ads2.AdListenerForwarder;
import app.ads2.AdLoaderFactory;
import app.ads2.AdManagerInterface;
import app.ads2.AdRequestSource;
import app.ads2.AdRequestFactory;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import ads.core.AdEventListener;
import ads.core.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * An {@link InterstitialAd} that delegates to an {@link AdManagerInterface} created for the
 * given ad unit; binder failures are logged.
 */
public final class InterstitialAdWrapper extends InterstitialAd {

  private final Context context;
  private final AdManagerInterface adManager;
  private final AdRequestFactory adRequestFactory;

  public InterstitialAdWrapper(final Context context, final String adUnitId) {
    AdLoadCallbackHolder adListener = new AdLoadCallbackHolder();
    this.context = context;
    this.adRequestFactory = AdRequestFactory.INSTANCE;
    // The locally created AdLoadCallbackHolder is handed to the manager here; this class keeps no
    // reference to it.
    this.adManager = AdLoaderFactory.getInstance().createAdManager(context,
        new zzq(), adUnitId, adListener);
  }

  @Override
  public final void setAdEventListener(@Nullable AdEventListener eventListener) {
    try {
      if (adManager != null) {
        adManager.setVideoListener(new AdListenerForwarder(eventListener));
      }
    } catch (RemoteException e) {
      AdsLog.logRemoteFailure(e);
    }
  }

  @Override
  public final void setManualImpressionsEnabled(final boolean enabled) {
    try {
      if (this.adManager != null) {
        this.adManager.setManualImpressionsEnabled(enabled);
      }
    } catch (RemoteException e) {
      AdsLog.logRemoteFailure(e);
    }
  }

  @Override
  public final void show(@NonNull Activity activity) {
    // A null activity is only logged; execution continues and the wrapped null is still passed to
    // the manager.
    if (activity == null) {
      AdsLog.error(
          "The activity for show is null, will proceed with show using the context provided"
              + " when loading the ad.");
    }

    try {
      if (adManager != null) {
        adManager.setObjectWrapperContext(ObjectWrapper.wrap(activity));
      }
    } catch (RemoteException e) {
      AdsLog.logRemoteFailure(e);
    }
  }

  public final void loadAd(final AdRequestSource adRequest, final InterstitialAdLoadCallback callback) {
    try {
      if (adManager != null) {
        // If adManager is null, the callback is not invoked at all, neither with an ad nor with an
        // error.
        adManager.loadAdWithListener(
            adRequestFactory.createAdRequestParcel(context, adRequest),
            new AdCallbackAdapter(callback, this));
      }
    } catch (RemoteException e) {
      // On a binder failure the callback receives code 0, message "Internal Error." and domain
      // com.google.android.gms.ads, with no cause and no response info.
      String errorMessage = "Internal Error.";
      AdsLog.logRemoteFailure(e);
      callback.onAdFailedToLoad(
          new LoadAdError(0, errorMessage, "com.google.android.gms.ads",
              null, null));
    }
  }

}

// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.interstitial): a full-screen
// ad. No ad is ever filled: load ends, on the main thread, in the no-fill error given to the
// callback. The app's own copy of the SDK's implementation (ads.client.InterstitialAdWrapper)
// extends it.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.core.AdEventListener;
import ads.core.AdRequest;
import ads.core.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (context == null || adUnitId == null || request == null || callback == null) {
            throw new NullPointerException("Context, ad unit ID, request and callback must not be null.");
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(
                new LoadAdError(3, "No fill.", "com.google.android.gms.ads", null, null)));
    }

    public abstract void setAdEventListener(AdEventListener listener);

    public abstract void setManualImpressionsEnabled(boolean enabled);

    public abstract void show(Activity activity);
}

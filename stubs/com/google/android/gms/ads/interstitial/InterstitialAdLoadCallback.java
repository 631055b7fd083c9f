// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.interstitial): the callback of
// an interstitial load. onAdLoaded gets the loaded InterstitialAd.
package com.google.android.gms.ads.interstitial;

import ads.core.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(Object interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}

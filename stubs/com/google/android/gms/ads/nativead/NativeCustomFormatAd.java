// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.nativead): a native ad of a
// custom format and its two listeners (loaded, asset clicked), which the app's copy of the SDK
// keeps for a custom format load (ads.client.AdapterHolder). The stand-in loader fills none.
package com.google.android.gms.ads.nativead;

public interface NativeCustomFormatAd {
    interface OnCustomFormatAdLoadedListener {
    }

    interface OnCustomClickListener {
    }
}

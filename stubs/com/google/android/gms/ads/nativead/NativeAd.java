// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.nativead): a loaded native ad
// and its assets. The stand-in loader never fills one; the app's own copy of the SDK's native ad
// (ads.client.NativeAdHolder) extends it.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract void destroy();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getHeadline();

    public abstract Image getIcon();

    /**
     * The SDK's own object behind this ad, which NativeAdView.setNativeAd hands on.
     */
    protected abstract Object getInternalObject();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}

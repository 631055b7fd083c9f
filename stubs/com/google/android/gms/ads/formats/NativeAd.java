// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.formats.NativeAd): the image
// asset of a native ad as a mediation adapter maps it (ads2.NativeAdData); the app's copy of the
// SDK copies each one into a binder image (ads.client.NativeVideoAdWrapper).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();

        public abstract int getWidth();

        public abstract int getHeight();
    }
}

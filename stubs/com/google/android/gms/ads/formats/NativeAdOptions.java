// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.formats.NativeAdOptions): the
// options of a native ad request in the older formats API, as the app's copy of the SDK builds
// them from the options parcel (ads.client.NativeAdOptionsImpl).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Copies each option from its Builder into a final field but, unlike the real class, offers no
 * getters, so the options cannot be read back once built.
 */
public final class NativeAdOptions {
    private final boolean returnUrlsForImageAssets;
    private final int imageOrientation;
    private final boolean requestMultipleImages;
    private final int adChoicesPlacement;
    private final VideoOptions videoOptions;
    private final boolean requestCustomMuteThisAd;
    private final int mediaAspectRatio;

    private NativeAdOptions(Builder builder) {
        this.returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        this.imageOrientation = builder.imageOrientation;
        this.requestMultipleImages = builder.requestMultipleImages;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.videoOptions = builder.videoOptions;
        this.requestCustomMuteThisAd = builder.requestCustomMuteThisAd;
        this.mediaAspectRatio = builder.mediaAspectRatio;
    }

    public static final class Builder {
        private boolean returnUrlsForImageAssets;
        private int imageOrientation;
        private boolean requestMultipleImages;
        private int adChoicesPlacement = 1;
        private VideoOptions videoOptions;
        private boolean requestCustomMuteThisAd;
        private int mediaAspectRatio;

        public Builder setReturnUrlsForImageAssets(boolean value) {
            this.returnUrlsForImageAssets = value;
            return this;
        }

        public Builder setImageOrientation(int value) {
            this.imageOrientation = value;
            return this;
        }

        public Builder setRequestMultipleImages(boolean value) {
            this.requestMultipleImages = value;
            return this;
        }

        public Builder setAdChoicesPlacement(int value) {
            this.adChoicesPlacement = value;
            return this;
        }

        public Builder setVideoOptions(VideoOptions value) {
            this.videoOptions = value;
            return this;
        }

        public Builder setRequestCustomMuteThisAd(boolean value) {
            this.requestCustomMuteThisAd = value;
            return this;
        }

        public Builder setMediaAspectRatio(int value) {
            this.mediaAspectRatio = value;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}

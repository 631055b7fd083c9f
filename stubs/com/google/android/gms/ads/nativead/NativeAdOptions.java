// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.nativead): the options of a
// native ad request.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    /**
     * Only getAdChoicesPlacement and shouldRequestMultipleImages read these options back in this
     * stub. The SDK's NativeAdOptions also has getters such as getVideoOptions,
     * getMediaAspectRatio and shouldReturnUrlsForImageAssets, but here the other options set on
     * the Builder are stored and cannot be read back.
     */
    private final int adChoicesPlacement;
    private final boolean requestMultipleImages;
    private final boolean returnUrlsForImageAssets;
    private final VideoOptions videoOptions;
    private final boolean requestCustomMuteThisAd;
    private final int mediaAspectRatio;
    private final int swipeGestureDirection;
    private final boolean tapsAllowed;

    private NativeAdOptions(Builder builder) {
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.requestMultipleImages = builder.requestMultipleImages;
        this.returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        this.videoOptions = builder.videoOptions;
        this.requestCustomMuteThisAd = builder.requestCustomMuteThisAd;
        this.mediaAspectRatio = builder.mediaAspectRatio;
        this.swipeGestureDirection = builder.swipeGestureDirection;
        this.tapsAllowed = builder.tapsAllowed;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public boolean shouldRequestMultipleImages() {
        return requestMultipleImages;
    }

    public static final class Builder {
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;
        private boolean requestMultipleImages;
        private boolean returnUrlsForImageAssets;
        private VideoOptions videoOptions;
        private boolean requestCustomMuteThisAd;
        private int mediaAspectRatio;
        private int swipeGestureDirection;
        private boolean tapsAllowed;

        public Builder setAdChoicesPlacement(int placement) {
            this.adChoicesPlacement = placement;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            this.returnUrlsForImageAssets = returnUrls;
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public Builder setRequestCustomMuteThisAd(boolean requestCustomMuteThisAd) {
            this.requestCustomMuteThisAd = requestCustomMuteThisAd;
            return this;
        }

        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        public Builder enableCustomClickGestureDirection(int swipeDirection, boolean tapsAllowed) {
            this.swipeGestureDirection = swipeDirection;
            this.tapsAllowed = tapsAllowed;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}

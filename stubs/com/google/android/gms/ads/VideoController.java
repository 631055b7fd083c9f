// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.VideoController): the video
// controller of a native ad, which hands on the binder interface (IVideoController) behind it.
// The stand-in loader fills no ad, so only mediation mappers in the app's copy of the SDK
// (ads2.NativeAdData) carry one.
package com.google.android.gms.ads;

import androidx.annotation.Nullable;

import app.ads2.IAdManagerCreatorCallback;

public final class VideoController {
    @Nullable
    private final IAdManagerCreatorCallback videoController;

    public VideoController(@Nullable IAdManagerCreatorCallback videoController) {
        this.videoController = videoController;
    }

    @Nullable
    public IAdManagerCreatorCallback getVideoController() {
        return videoController;
    }
}

// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.VideoOptions): how a video ad
// plays (muted at start, custom controls, click to expand), made from the options parcel that
// arrives over binder.
package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.client.zzfl;

public final class VideoOptions {
    private final boolean startMuted;
    private final boolean customControlsRequested;
    private final boolean clickToExpandRequested;

    public VideoOptions(zzfl options) {
        this.startMuted = options.startMuted;
        this.customControlsRequested = options.customControlsRequested;
        this.clickToExpandRequested = options.clickToExpandRequested;
    }

    public boolean getStartMuted() {
        return startMuted;
    }

    public boolean getCustomControlsRequested() {
        return customControlsRequested;
    }

    public boolean getClickToExpandRequested() {
        return clickToExpandRequested;
    }
}

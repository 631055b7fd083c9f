// Stand-in for the Google Mobile Ads SDK's internal video options parcel
// (com.google.android.gms.ads.internal.client.zzfl): whether a video ad starts muted, asks for
// custom controls and asks for click-to-expand, as it travels over binder. The app's copy of the
// SDK reads it with app.ads2.AdSizeCreator.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.ads2.AdSizeCreator;

public final class zzfl extends AbstractSafeParcelable {
    public static final Creator<zzfl> CREATOR = new AdSizeCreator();

    public final boolean startMuted;
    public final boolean customControlsRequested;
    public final boolean clickToExpandRequested;

    public zzfl(boolean startMuted, boolean customControlsRequested, boolean clickToExpandRequested) {
        this.startMuted = startMuted;
        this.customControlsRequested = customControlsRequested;
        this.clickToExpandRequested = clickToExpandRequested;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 2, startMuted);
        SafeParcelWriter.writeBoolean(dest, 3, customControlsRequested);
        SafeParcelWriter.writeBoolean(dest, 4, clickToExpandRequested);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

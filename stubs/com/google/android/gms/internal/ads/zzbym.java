// Stand-in for the Google Mobile Ads SDK's internal signal request parcel
// (com.google.android.gms.internal.ads.zzbym): an ad format, an ad unit id, the ad size and the ad
// request that signals are collected for, as they travel over binder. The app's copy of the SDK
// reads it with ads.client.AdRequestInfoCreator.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import ads.client.AdRequestInfoCreator;

public final class zzbym extends AbstractSafeParcelable {
    public static final Creator<zzbym> CREATOR = new AdRequestInfoCreator();

    public final String adFormat;
    public final String adUnitId;
    public final zzq adSize;
    public final zzl adRequest;

    public zzbym(String adFormat, String adUnitId, zzq adSize, zzl adRequest) {
        this.adFormat = adFormat;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
        this.adRequest = adRequest;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, adFormat, false);
        SafeParcelWriter.writeString(dest, 2, adUnitId, false);
        SafeParcelWriter.writeParcelable(dest, 3, adSize, flags, false);
        SafeParcelWriter.writeParcelable(dest, 4, adRequest, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

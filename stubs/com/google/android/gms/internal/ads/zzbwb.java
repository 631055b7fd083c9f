// Stand-in for the Google Mobile Ads SDK's internal server-side verification parcel
// (com.google.android.gms.internal.ads.zzbwb): the user id and custom data a rewarded ad sends
// back for verification. The app's copy of the SDK reads it with ads.client.NativeAdInfoCreator.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import ads.client.NativeAdInfoCreator;

public final class zzbwb extends AbstractSafeParcelable {
    public static final Creator<zzbwb> CREATOR = new NativeAdInfoCreator();

    public final String userId;
    public final String customData;

    public zzbwb(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, userId, false);
        SafeParcelWriter.writeString(dest, 2, customData, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

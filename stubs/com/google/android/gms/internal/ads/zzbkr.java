// Stand-in for the Google Mobile Ads SDK's internal instream ad configuration parcel
// (com.google.android.gms.internal.ads.zzbkr): a versioned pair of numbers and a text, as an ad
// loader builder receives it over binder. The app's copy of the SDK reads it with
// ads.client.IntStringParcelCreator.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import ads.client.IntStringParcelCreator;

public final class zzbkr extends AbstractSafeParcelable {
    public static final Creator<zzbkr> CREATOR = new IntStringParcelCreator();

    public final int version;
    public final int firstValue;
    public final String text;
    public final int secondValue;

    public zzbkr(int version, int firstValue, String text, int secondValue) {
        this.version = version;
        this.firstValue = firstValue;
        this.text = text;
        this.secondValue = secondValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, firstValue);
        SafeParcelWriter.writeString(dest, 2, text, false);
        SafeParcelWriter.writeInt(dest, 3, secondValue);
        SafeParcelWriter.writeInt(dest, 1000, version);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

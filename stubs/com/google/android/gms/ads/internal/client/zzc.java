// Stand-in for the Google Mobile Ads SDK's internal ad info parcel
// (com.google.android.gms.ads.internal.client.zzc): a label and its value as they travel over
// binder. The app's copy of the SDK reads it with app.ads2.AdInfoCreator.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.ads2.AdInfoCreator;

public final class zzc extends AbstractSafeParcelable {
    public static final Creator<zzc> CREATOR = new AdInfoCreator();

    public final String label;
    public final String value;

    public zzc(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, label, false);
        SafeParcelWriter.writeString(dest, 2, value, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

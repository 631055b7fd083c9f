// Stand-in for the Google Mobile Ads SDK's internal reward item parcel
// (com.google.android.gms.internal.ads.zzbvg): the type and amount of a reward, as a rewarded
// ad's listener receives it over binder (ads.client.AdEventRelay).
package com.google.android.gms.internal.ads;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzbvg extends AbstractSafeParcelable {
    public final String type;
    public final int amount;

    public zzbvg(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, type, false);
        SafeParcelWriter.writeInt(dest, 3, amount);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

// Stand-in for the Google Mobile Ads SDK's internal mediation configuration parcel
// (com.google.android.gms.internal.ads.zzbkp): an ad format and the server parameters of its
// adapter, as they travel over binder. The app's copy of the SDK reads it with
// ads.client.BundleParcelCreator.
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import ads.client.BundleParcelCreator;

public final class zzbkp extends AbstractSafeParcelable {
    public static final Creator<zzbkp> CREATOR = new BundleParcelCreator();

    public final String format;
    public final Bundle serverParameters;

    public zzbkp(String format, Bundle serverParameters) {
        this.format = format;
        this.serverParameters = serverParameters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, format, false);
        SafeParcelWriter.writeBundle(dest, 2, serverParameters, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

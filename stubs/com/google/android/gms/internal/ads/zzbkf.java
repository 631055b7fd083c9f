// Stand-in for the Google Mobile Ads SDK's internal adapter status parcel
// (com.google.android.gms.internal.ads.zzbkf): one mediation adapter's class name, whether it is
// initialized, how long that took and a description, as they travel over binder. The app's copy
// of the SDK reads it with ads.client.AdBundleCreator.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import ads.client.AdBundleCreator;

public final class zzbkf extends AbstractSafeParcelable {
    public static final Creator<zzbkf> CREATOR = new AdBundleCreator();

    public final String adapterClassName;
    public final boolean initialized;
    public final int latencyMillis;
    public final String description;

    public zzbkf(String adapterClassName, boolean initialized, int latencyMillis, String description) {
        this.adapterClassName = adapterClassName;
        this.initialized = initialized;
        this.latencyMillis = latencyMillis;
        this.description = description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, adapterClassName, false);
        SafeParcelWriter.writeBoolean(dest, 2, initialized);
        SafeParcelWriter.writeInt(dest, 3, latencyMillis);
        SafeParcelWriter.writeString(dest, 4, description, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

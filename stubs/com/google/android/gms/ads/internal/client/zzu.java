// Stand-in for the Google Mobile Ads SDK's internal adapter response parcel
// (com.google.android.gms.ads.internal.client.zzu): which mediation adapter answered a load, how
// long it took and the error it gave, if any, as IResponseInfo (app.ads2.AdMetadataInterface)
// hands it over binder.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzu extends AbstractSafeParcelable {
    public final String adapterClassName;
    public final long latencyMillis;
    public final zze error;

    public zzu(String adapterClassName, long latencyMillis, zze error) {
        this.adapterClassName = adapterClassName;
        this.latencyMillis = latencyMillis;
        this.error = error;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, adapterClassName, false);
        SafeParcelWriter.writeLong(dest, 2, latencyMillis);
        SafeParcelWriter.writeParcelable(dest, 3, error, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

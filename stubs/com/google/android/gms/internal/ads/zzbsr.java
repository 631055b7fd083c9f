// Stand-in for the Google Mobile Ads SDK's internal binder pair parcel
// (com.google.android.gms.internal.ads.zzbsr): two binders handed over together. The app's copy
// of the SDK reads it with ads.client.BinderPairCreator.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import ads.client.BinderPairCreator;

public final class zzbsr extends AbstractSafeParcelable {
    public static final Creator<zzbsr> CREATOR = new BinderPairCreator();

    public final IBinder first;
    public final IBinder second;

    public zzbsr(IBinder first, IBinder second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeIBinder(dest, 1, first, false);
        SafeParcelWriter.writeIBinder(dest, 2, second, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

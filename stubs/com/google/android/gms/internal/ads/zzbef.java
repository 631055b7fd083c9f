// Stand-in for the Google Mobile Ads SDK's internal native ad options parcel
// (com.google.android.gms.internal.ads.zzbef): the options of a native ad load as they travel over
// binder. The field names are the SDK's, as the app's copy of it reads them
// (ads.client.NativeAdOptionsImpl); ads.client.NativeAdOptionsParcelCreator reads the parcel.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import ads.client.NativeAdOptionsParcelCreator;

public final class zzbef extends AbstractSafeParcelable {
    public static final Creator<zzbef> CREATOR = new NativeAdOptionsParcelCreator();

    /** Version of the options: 2 adds the AdChoices placement, 3 the video options, 4 the rest. */
    public final int a;
    /** Return URLs for image assets. */
    public final boolean b;
    /** Image orientation. */
    public final int c;
    /** Request multiple images. */
    public final boolean d;
    /** AdChoices placement. */
    public final int e;
    /** Video options, or null. */
    public final zzfl f;
    /** Request custom mute-this-ad. */
    public final boolean g;
    /** Media aspect ratio. */
    public final int h;
    /** Custom click gesture direction. */
    public final int i;
    /** Taps allowed with the custom click gesture. */
    public final boolean j;

    public zzbef(int a, boolean b, int c, boolean d, int e, zzfl f, boolean g, int h, int i, boolean j) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, a);
        SafeParcelWriter.writeBoolean(dest, 2, b);
        SafeParcelWriter.writeInt(dest, 3, c);
        SafeParcelWriter.writeBoolean(dest, 4, d);
        SafeParcelWriter.writeInt(dest, 5, e);
        SafeParcelWriter.writeParcelable(dest, 6, f, flags, false);
        SafeParcelWriter.writeBoolean(dest, 7, g);
        SafeParcelWriter.writeInt(dest, 8, h);
        SafeParcelWriter.writeInt(dest, 9, i);
        SafeParcelWriter.writeBoolean(dest, 10, j);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

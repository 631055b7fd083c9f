// Stand-in for the Google Mobile Ads SDK's internal lite SDK version parcel
// (com.google.android.gms.ads.internal.client.zzen): the major and minor version numbers and the
// version string of the SDK part that answers ILiteSdkInfo. The app's copy of the SDK reads it
// with app.ads2.LiteSdkVersionCreator.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.ads2.LiteSdkVersionCreator;

public final class zzen extends AbstractSafeParcelable {
    public static final Creator<zzen> CREATOR = new LiteSdkVersionCreator();

    public final int majorVersion;
    public final int minorVersion;
    public final String versionString;

    public zzen(int majorVersion, int minorVersion, String versionString) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.versionString = versionString;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, majorVersion);
        SafeParcelWriter.writeInt(dest, 2, minorVersion);
        SafeParcelWriter.writeString(dest, 3, versionString, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

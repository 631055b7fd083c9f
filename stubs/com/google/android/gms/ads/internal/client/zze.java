// Stand-in for the Google Mobile Ads SDK's internal ad error parcel
// (com.google.android.gms.ads.internal.client.zze): the code, message, domain and cause of an ad
// error as they travel over binder. The app's copy of the SDK reads it with
// app.ads2.AdResponseCreator.
package com.google.android.gms.ads.internal.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import ads.core.AdError;
import ads.core.LoadAdError;
import app.ads2.AdResponseCreator;

public final class zze extends AbstractSafeParcelable {
    public static final Creator<zze> CREATOR = new AdResponseCreator();

    public final int code;
    public final String message;
    public final String domain;
    public final zze cause;
    public final IBinder responseInfo;

    public zze(int code, String message, String domain, zze cause, IBinder responseInfo) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
        this.responseInfo = responseInfo;
    }

    /**
     * The error as the app sees it; the cause keeps only its own code, message and domain.
     */
    public LoadAdError toAdError() {
        AdError causeError = cause == null ? null : new AdError(cause.code, cause.message, cause.domain, null);
        return new LoadAdError(code, message, domain, causeError, null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, code);
        SafeParcelWriter.writeString(dest, 2, message, false);
        SafeParcelWriter.writeString(dest, 3, domain, false);
        SafeParcelWriter.writeParcelable(dest, 4, cause, flags, false);
        SafeParcelWriter.writeIBinder(dest, 5, responseInfo, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

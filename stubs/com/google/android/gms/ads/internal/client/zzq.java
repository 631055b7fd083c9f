// Stand-in for the Google Mobile Ads SDK's internal ad size parcel
// (com.google.android.gms.ads.internal.client.zzq): the format, size and kind of the ad a manager
// is created for, as it travels over binder. The no-argument form is the full-screen
// (interstitial) size.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Writes the format string, height, width and interstitial flag under ids 2 to 5, with height
 * before width, and the reader pairs each id back with the same field; absent fields read as null,
 * 0 or false.
 */
public final class zzq extends AbstractSafeParcelable {
    public static final Creator<zzq> CREATOR = new Creator<zzq>() {
        @Override
        public zzq createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String format = null;
            int width = 0;
            int height = 0;
            boolean interstitial = false;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2 -> format = SafeParcelReader.createString(parcel, header);
                    case 3 -> height = SafeParcelReader.readInt(parcel, header);
                    case 4 -> width = SafeParcelReader.readInt(parcel, header);
                    case 5 -> interstitial = SafeParcelReader.readBoolean(parcel, header);
                    default -> SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzq(format, width, height, interstitial);
        }

        @Override
        public zzq[] newArray(int size) {
            return new zzq[size];
        }
    };

    public final String formatString;
    public final int width;
    public final int height;
    public final boolean isInterstitial;

    public zzq() {
        this("interstitial_mb", 0, 0, true);
    }

    public zzq(String formatString, int width, int height, boolean isInterstitial) {
        this.formatString = formatString;
        this.width = width;
        this.height = height;
        this.isInterstitial = isInterstitial;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, formatString, false);
        SafeParcelWriter.writeInt(dest, 3, height);
        SafeParcelWriter.writeInt(dest, 4, width);
        SafeParcelWriter.writeBoolean(dest, 5, isInterstitial);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

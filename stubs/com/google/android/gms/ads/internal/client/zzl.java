// Stand-in for the Google Mobile Ads SDK's internal ad request parcel
// (com.google.android.gms.ads.internal.client.zzl): the values of one ad request (birthday,
// extras, gender, keywords, test-device and child-directed flags) as they travel over binder to an
// ad manager. The app's copy of the SDK builds it in app.ads2.AdRequestFactory.
package com.google.android.gms.ads.internal.client;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes six fields under ids 2 to 7 and reads them back by id, skipping unknown ids and giving
 * -1, null or false to absent ones; the constructor turns null extras or keywords into empty ones,
 * so readers never see null there.
 */
public final class zzl extends AbstractSafeParcelable {
    public static final Creator<zzl> CREATOR = new Creator<zzl>() {
        @Override
        public zzl createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            long birthday = -1L;
            Bundle extras = null;
            int gender = -1;
            List<String> keywords = null;
            boolean testDevice = false;
            int childDirected = -1;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2 -> birthday = SafeParcelReader.readLong(parcel, header);
                    case 3 -> extras = SafeParcelReader.createBundle(parcel, header);
                    case 4 -> gender = SafeParcelReader.readInt(parcel, header);
                    case 5 -> keywords = SafeParcelReader.createStringList(parcel, header);
                    case 6 -> testDevice = SafeParcelReader.readBoolean(parcel, header);
                    case 7 -> childDirected = SafeParcelReader.readInt(parcel, header);
                    default -> SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzl(birthday, extras, gender, keywords, testDevice, childDirected);
        }

        @Override
        public zzl[] newArray(int size) {
            return new zzl[size];
        }
    };

    /** Milliseconds since the epoch, or -1 when the request gave no birthday. */
    public final long birthdayMillis;
    public final Bundle extras;
    public final int gender;
    public final List<String> keywords;
    public final boolean isTestDevice;
    /** 1 for child-directed treatment, 0 for none, -1 when the app did not say. */
    public final int tagForChildDirectedTreatment;

    public zzl(long birthdayMillis, Bundle extras, int gender, List<String> keywords, boolean isTestDevice,
               int tagForChildDirectedTreatment) {
        this.birthdayMillis = birthdayMillis;
        this.extras = extras == null ? new Bundle() : extras;
        this.gender = gender;
        this.keywords = keywords == null ? new ArrayList<>() : keywords;
        this.isTestDevice = isTestDevice;
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 2, birthdayMillis);
        SafeParcelWriter.writeBundle(dest, 3, extras, false);
        SafeParcelWriter.writeInt(dest, 4, gender);
        SafeParcelWriter.writeStringList(dest, 5, keywords, false);
        SafeParcelWriter.writeBoolean(dest, 6, isTestDevice);
        SafeParcelWriter.writeInt(dest, 7, tagForChildDirectedTreatment);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

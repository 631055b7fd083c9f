// Stand-in for the measurement SDK's app metadata parcel
// (com.google.android.gms.measurement.internal.zzq): which app a measurement call is made for (its
// package, Firebase app id and version), as the measurement service (helpers.MeasurementService)
// receives it over binder. A plain stand-in: Play services' measurement service is not here.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Reads and writes an app's package, Firebase app id and version as a safe parcel. The SDK's app
 * metadata parcel carries many more fields than these three; this stub skips any others as
 * unknown, so they are lost when it reads a parcel and never written back.
 */
public final class zzq extends AbstractSafeParcelable {
    public static final Creator<zzq> CREATOR = new Creator<zzq>() {
        @Override
        public zzq createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String packageName = null;
            String gmpAppId = null;
            String appVersion = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2 -> packageName = SafeParcelReader.createString(parcel, header);
                    case 3 -> gmpAppId = SafeParcelReader.createString(parcel, header);
                    case 4 -> appVersion = SafeParcelReader.createString(parcel, header);
                    default -> SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzq(packageName, gmpAppId, appVersion);
        }

        @Override
        public zzq[] newArray(int size) {
            return new zzq[size];
        }
    };

    public final String packageName;
    public final String gmpAppId;
    public final String appVersion;

    public zzq(String packageName, String gmpAppId, String appVersion) {
        this.packageName = packageName;
        this.gmpAppId = gmpAppId;
        this.appVersion = appVersion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, packageName, false);
        SafeParcelWriter.writeString(dest, 3, gmpAppId, false);
        SafeParcelWriter.writeString(dest, 4, appVersion, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

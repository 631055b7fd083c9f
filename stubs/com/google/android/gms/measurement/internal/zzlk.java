// Stand-in for the measurement SDK's user property parcel
// (com.google.android.gms.measurement.internal.zzlk): one user property (name, value, origin, time
// set), as the measurement service (helpers.MeasurementService) receives it over binder. A plain
// stand-in: Play services' measurement service is not here.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Reads and writes one user property (name, value, origin, time set) as a safe parcel, skipping
 * unknown fields. The value is only ever a String here, whereas the SDK's user property parcel can
 * also hold the value as a long or a double.
 */
public final class zzlk extends AbstractSafeParcelable {
    public static final Creator<zzlk> CREATOR = new Creator<zzlk>() {
        @Override
        public zzlk createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String name = null;
            String value = null;
            String origin = null;
            long setTimeMillis = 0L;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2 -> name = SafeParcelReader.createString(parcel, header);
                    case 3 -> value = SafeParcelReader.createString(parcel, header);
                    case 4 -> origin = SafeParcelReader.createString(parcel, header);
                    case 5 -> setTimeMillis = SafeParcelReader.readLong(parcel, header);
                    default -> SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzlk(name, value, origin, setTimeMillis);
        }

        @Override
        public zzlk[] newArray(int size) {
            return new zzlk[size];
        }
    };

    public final String name;
    public final String value;
    public final String origin;
    public final long setTimeMillis;

    public zzlk(String name, String value, String origin, long setTimeMillis) {
        this.name = name;
        this.value = value;
        this.origin = origin;
        this.setTimeMillis = setTimeMillis;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, name, false);
        SafeParcelWriter.writeString(dest, 3, value, false);
        SafeParcelWriter.writeString(dest, 4, origin, false);
        SafeParcelWriter.writeLong(dest, 5, setTimeMillis);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

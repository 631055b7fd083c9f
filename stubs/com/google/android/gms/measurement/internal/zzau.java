// Stand-in for the measurement SDK's event parcel
// (com.google.android.gms.measurement.internal.zzau): one logged event (name, parameters, origin,
// time), as the measurement service (helpers.MeasurementService) receives it over binder. A plain
// stand-in: Play services' measurement service is not here.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Reads and writes one logged event (name, parameters, origin, time) as a safe parcel, skipping
 * any field other than those four. The parameters travel as a plain Bundle here, whereas the SDK's
 * event parcel wraps them in a parcelable type of its own.
 */
public final class zzau extends AbstractSafeParcelable {
    public static final Creator<zzau> CREATOR = new Creator<zzau>() {
        @Override
        public zzau createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String name = null;
            Bundle params = null;
            String origin = null;
            long timeMillis = 0L;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2 -> name = SafeParcelReader.createString(parcel, header);
                    case 3 -> params = SafeParcelReader.createBundle(parcel, header);
                    case 4 -> origin = SafeParcelReader.createString(parcel, header);
                    case 5 -> timeMillis = SafeParcelReader.readLong(parcel, header);
                    default -> SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzau(name, params, origin, timeMillis);
        }

        @Override
        public zzau[] newArray(int size) {
            return new zzau[size];
        }
    };

    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timeMillis;

    public zzau(String name, Bundle params, String origin, long timeMillis) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timeMillis = timeMillis;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, name, false);
        SafeParcelWriter.writeBundle(dest, 3, params, false);
        SafeParcelWriter.writeString(dest, 4, origin, false);
        SafeParcelWriter.writeLong(dest, 5, timeMillis);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

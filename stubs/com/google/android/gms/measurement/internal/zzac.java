// Stand-in for the measurement SDK's conditional user property parcel
// (com.google.android.gms.measurement.internal.zzac): a user property set on a condition (app,
// origin, the property, when it was made, whether it is active), as the measurement service
// (helpers.MeasurementService) receives it over binder. A plain stand-in: Play services'
// measurement service is not here.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzac extends AbstractSafeParcelable {
    public static final Creator<zzac> CREATOR = new Creator<zzac>() {
        @Override
        public zzac createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String packageName = null;
            String origin = null;
            zzlk property = null;
            long creationTimeMillis = 0L;
            boolean active = false;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2 -> packageName = SafeParcelReader.createString(parcel, header);
                    case 3 -> origin = SafeParcelReader.createString(parcel, header);
                    case 4 -> property = SafeParcelReader.createParcelable(parcel, header, zzlk.CREATOR);
                    case 5 -> creationTimeMillis = SafeParcelReader.readLong(parcel, header);
                    case 6 -> active = SafeParcelReader.readBoolean(parcel, header);
                    // Fields past 6 are skipped and none are written: the SDK's conditional user
                    // property also carries its trigger event, its timeouts and the events raised
                    // when it triggers, times out or expires, which this stub neither reads nor
                    // writes.
                    default -> SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzac(packageName, origin, property, creationTimeMillis, active);
        }

        @Override
        public zzac[] newArray(int size) {
            return new zzac[size];
        }
    };

    public final String packageName;
    public final String origin;
    public final zzlk property;
    public final long creationTimeMillis;
    public final boolean active;

    public zzac(String packageName, String origin, zzlk property, long creationTimeMillis, boolean active) {
        this.packageName = packageName;
        this.origin = origin;
        this.property = property;
        this.creationTimeMillis = creationTimeMillis;
        this.active = active;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, packageName, false);
        SafeParcelWriter.writeString(dest, 3, origin, false);
        SafeParcelWriter.writeParcelable(dest, 4, property, flags, false);
        SafeParcelWriter.writeLong(dest, 5, creationTimeMillis);
        SafeParcelWriter.writeBoolean(dest, 6, active);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

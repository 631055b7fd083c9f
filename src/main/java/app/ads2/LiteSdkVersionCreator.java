/*
 * Rebuilds a zzen version object from a SafeParcel-encoded Parcel. Field 1 is the major number,
 * field 2 the minor number and field 3 a version string, and unknown ids are skipped. Missing
 * fields default to 0 or null. For example, a parcel holding only field 2 set to 5 yields zzen(0,
 * 5, null).
 */
package app.ads2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzen;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LiteSdkVersionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String versionString = null;
        int majorVersion = 0;
        int minorVersion = 0;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the header's low 16 bits, the field id.
            switch ((char) header) {
                case 1:
                    majorVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    minorVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    versionString = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Fails unless reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzen(majorVersion, minorVersion, versionString);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzen[size];
    }
}

/*
 * Rebuilds a zzbwb from a SafeParcel-encoded parcel, reading fields 1 and 2 as strings and
 * skipping any other field id.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbwb;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NativeAdInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits, which hold the field id; a field missing from
            // the parcel leaves its string null.
            switch ((char) header) {
                case 1:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // ensureAtEnd checks that reading stopped exactly at the end position returned by
        // validateObjectHeader.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbwb(str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzbwb[i];
    }
}

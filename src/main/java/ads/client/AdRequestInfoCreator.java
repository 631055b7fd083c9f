/*
 * Rebuilds a zzbym from a SafeParcel-encoded parcel: it reads two strings, a zzq and a zzl by
 * field id and passes all four to the constructor.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.zzbym;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdRequestInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the position where this object's fields end, and the loop
        // reads field headers until it reaches that point.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        zzq adSize = null;
        zzl adRequest = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id sits in the low 16 bits of the header, so the char cast extracts it; a
            // header of 0x00080003 selects field 3. Any field that never appears in the parcel
            // stays null.
            switch ((char) header) {
                case 1:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    adSize = SafeParcelReader.createParcelable(parcel, header, zzq.CREATOR);
                    break;
                case 4:
                    adRequest = SafeParcelReader.createParcelable(parcel, header, zzl.CREATOR);
                    break;
                default:
                    // Skipping unknown ids lets a parcel that carries extra fields still be read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbym(str, str2, adSize, adRequest);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzbym[i];
    }
}

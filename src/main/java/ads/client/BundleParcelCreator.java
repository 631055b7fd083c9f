/*
 * Rebuilds a zzbkp from a safe-parcel that holds a string under id 1 and a Bundle under id 2. It
 * reads field headers until the end offset taken from the object header, and any field missing
 * from the parcel stays null.
 */
package ads.client;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbkp;

public final class BundleParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id sits in the low bits of the field header.
            switch ((char) readInt) {
                case 1:
                    text = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    bundle = SafeParcelReader.createBundle(parcel, readInt);
                    break;
                default:
                    // Any other id is skipped by its encoded length, so unexpected fields are
                    // ignored instead of failing the read.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws a SafeParcelReader parse exception if the loop did not stop exactly at the end
        // offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbkp(text, bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzbkp[size];
    }
}

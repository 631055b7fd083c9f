/*
 * Rebuilds a zzbkf from a safe-parcel. The object header gives the end offset, and field headers
 * are then read and dispatched by id until that offset. Fields missing from the parcel keep the
 * defaults set below: false, 0 and null.
 */
package ads.client;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbkf;

public final class AdBundleCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader reads the object header and returns the absolute position where
        // this object's fields end, which bounds the loop.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean flag = false;
        int number = 0;
        String text = null;
        String extraText = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id sits in the low bits of the field header.
            switch ((char) readInt) {
                case 1:
                    text = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    flag = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 3:
                    number = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 4:
                    extraText = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    // Ids other than 1 to 4 are skipped using the size stored in their header, so
                    // extra fields are ignored rather than breaking the read.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws a SafeParcelReader parse exception unless reading stopped exactly at the end
        // offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor arguments follow field ids 1 to 4 in order.
        return new zzbkf(text, flag, number, extraText);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzbkf[size];
    }
}

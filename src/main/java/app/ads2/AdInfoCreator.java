/*
 * Rebuilds a zzc from a SafeParcel-encoded Parcel, taking a label string from field 1 and a value
 * string from field 2; either field missing from the parcel stays null.
 */
package app.ads2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzc;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdInfoCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String label = null;
    String value = label;

    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The char cast keeps the low 16 bits of the header, which is where the field id sits.
      switch ((char)header) {
        case 1:
          label = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          value = SafeParcelReader.createString(parcel, header);
          break;
        default:
          // Unknown field ids are skipped by their encoded size, so extra fields do not break
          // decoding.
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }

    // Fails the read unless the position ends exactly on the end offset taken from the object
    // header.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new zzc(label, value);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzc[size];
  }
}

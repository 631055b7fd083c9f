/*
 * Rebuilds a zze error from a SafeParcel-encoded Parcel. It reads an int code, a message and a
 * domain string, an optional nested zze cause and an IBinder. Fields the parcel lacks keep their
 * defaults of 0 or null. For example, a parcel holding only field 1 set to 3 yields zze(3, null,
 * null, null, null).
 */
package app.ads2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdResponseCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    zze cause = null;
    IBinder binder = null;
    String message = null;
    String domain = null;
    int code = 0;

    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The field id is the low 16 bits of the header, which the char cast keeps.
      switch ((char)header) {
        case 1:
          code = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          message = SafeParcelReader.createString(parcel, header);
          break;
        case 3:
          domain = SafeParcelReader.createString(parcel, header);
          break;
        case 4:
          // The cause is decoded through zze.CREATOR, so a chain of causes is read recursively,
          // one level per nested field 4.
          cause = SafeParcelReader.createParcelable(parcel, header, zze.CREATOR);
          break;
        case 5:
          binder = SafeParcelReader.readIBinder(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }

    // Fails unless reading ended exactly at the end offset from the header.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new zze(code, message, domain, cause, binder);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zze[size];
  }
}

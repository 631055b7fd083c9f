/*
 * Rebuilds a zzbsr from a safe-parcel stream by reading two optional binders by field id. The
 * object header is validated first, and fields are read until the object's end position.
 * ensureAtEnd then checks that reading stopped exactly there.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbsr;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BinderPairCreator
  implements Parcelable.Creator<zzbsr>
{
  @Override
  public final zzbsr createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    IBinder firstBinder = null;
    IBinder secondBinder = null;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // The field id sits in the low 16 bits of the header.
      switch ((char)header)
      {
      // Unknown ids are skipped so that extra fields still parse. Fields 1 and 2 stay null when
      // absent.
      default: 
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 1: 
        firstBinder = SafeParcelReader.readIBinder(parcel, header);
        break;
      case 2: 
        secondBinder = SafeParcelReader.readIBinder(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new zzbsr(firstBinder, secondBinder);
  }
  
  @Override
  public final zzbsr[] newArray(int size)
  {
    return new zzbsr[size];
  }
}

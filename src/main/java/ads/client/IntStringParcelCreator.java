/*
 * Rebuilds a zzbkr from a safe-parcel stream. After validating the header, it reads fields by id
 * until the object's end, keeping two ints, a string and a version. It then checks that the stream
 * ended exactly at the end position.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbkr;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntStringParcelCreator
  implements Parcelable.Creator<zzbkr>
{
  @Override
  public final zzbkr createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Absent fields keep these defaults: 0 for the ints and the version, null for the text.
    int firstValue = 0;
    String text = null;
    int secondValue = 0;
    int version = 0;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // The field id sits in the low 16 bits of the header.
      switch ((char)header)
      {
      default: 
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      // Field 1000 holds the version, which goes to the constructor first, ahead of fields 1, 2
      // and 3.
      case 1000: 
        version = SafeParcelReader.readInt(parcel, header);
        break;
      case 3: 
        secondValue = SafeParcelReader.readInt(parcel, header);
        break;
      case 2: 
        text = SafeParcelReader.createString(parcel, header);
        break;
      case 1: 
        firstValue = SafeParcelReader.readInt(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new zzbkr(version, firstValue, text, secondValue);
  }
  
  @Override
  public final zzbkr[] newArray(int size)
  {
    return new zzbkr[size];
  }
}

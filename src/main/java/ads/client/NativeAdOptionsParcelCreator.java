package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.internal.ads.zzbef;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * A parcel creator for parcels of type {@link zzbef}.
 */
public final class NativeAdOptionsParcelCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel in) {
    int version = 0;
    boolean returnUrlsForImageAssets = false;
    int imageOrientation = 0;
    boolean requestMultipleImages = false;
    int adChoicesPlacement = 0;
    zzfl videoOptions = null;
    boolean requestCustomMuteThisAd = false;
    int mediaAspectRatio = 0;
    int gestureDirection = 0;
    boolean tapsAllowed = false;
    int end = SafeParcelReader.validateObjectHeader(in);
    while (in.dataPosition() < end) {
      int header = in.readInt();
      switch ((char) header) {
        case '\u0001':
          version = SafeParcelReader.readInt(in, header);
          break;
        case '\u0002':
          returnUrlsForImageAssets = SafeParcelReader.readBoolean(in, header);
          break;
        case '\u0003':
          imageOrientation = SafeParcelReader.readInt(in, header);
          break;
        case '\u0004':
          requestMultipleImages = SafeParcelReader.readBoolean(in, header);
          break;
        case '\u0005':
          adChoicesPlacement = SafeParcelReader.readInt(in, header);
          break;
        case '\u0006':
          videoOptions = SafeParcelReader.createParcelable(in, header, zzfl.CREATOR);
          break;
        case '\u0007':
          requestCustomMuteThisAd = SafeParcelReader.readBoolean(in, header);
          break;
        case '\b':
          mediaAspectRatio = SafeParcelReader.readInt(in, header);
          break;
        case '\t':
          gestureDirection = SafeParcelReader.readInt(in, header);
          break;
        case '\n':
          tapsAllowed = SafeParcelReader.readBoolean(in, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(in, header);
      }
    }
    SafeParcelReader.ensureAtEnd(in, end);
    return new zzbef(version, returnUrlsForImageAssets, imageOrientation, requestMultipleImages,
        adChoicesPlacement, videoOptions, requestCustomMuteThisAd, mediaAspectRatio,
        gestureDirection, tapsAllowed);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzbef[size];
  }

}

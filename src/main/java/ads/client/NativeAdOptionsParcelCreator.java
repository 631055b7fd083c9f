package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.internal.ads.zzbef;

import parcel.ParcelReader;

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
    int end = ParcelReader.readHeader(in);
    while (in.dataPosition() < end) {
      int header = in.readInt();
      switch ((char) header) {
        case '\u0001':
          version = ParcelReader.readInt(in, header);
          break;
        case '\u0002':
          returnUrlsForImageAssets = ParcelReader.readBoolean(in, header);
          break;
        case '\u0003':
          imageOrientation = ParcelReader.readInt(in, header);
          break;
        case '\u0004':
          requestMultipleImages = ParcelReader.readBoolean(in, header);
          break;
        case '\u0005':
          adChoicesPlacement = ParcelReader.readInt(in, header);
          break;
        case '\u0006':
          videoOptions = ParcelReader.createParcelable(in, header, zzfl.CREATOR);
          break;
        case '\u0007':
          requestCustomMuteThisAd = ParcelReader.readBoolean(in, header);
          break;
        case '\b':
          mediaAspectRatio = ParcelReader.readInt(in, header);
          break;
        case '\t':
          gestureDirection = ParcelReader.readInt(in, header);
          break;
        case '\n':
          tapsAllowed = ParcelReader.readBoolean(in, header);
          break;
        default:
          ParcelReader.skipField(in, header);
      }
    }
    ParcelReader.checkEnd(in, end);
    return new zzbef(version, returnUrlsForImageAssets, imageOrientation, requestMultipleImages,
        adChoicesPlacement, videoOptions, requestCustomMuteThisAd, mediaAspectRatio,
        gestureDirection, tapsAllowed);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzbef[size];
  }

}

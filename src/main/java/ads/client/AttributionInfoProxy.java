/*
 * Client-side binder proxy that reads attribution text and a list of images from a remote object,
 * using transaction code 2 for the text and 3 for the images.
 */
package ads.client;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder proxy for a remote {@link AdChoicesInfo}.
 */
public final class AttributionInfoProxy extends BinderProxy implements AdChoicesInfo {

  AttributionInfoProxy(final IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
  }

  @Override
  public final String getText() throws RemoteException {
    Parcel data = newRequestParcel();
    data = transactForResult(2, data);
    // The value is read from the reply parcel before it is recycled.
    String text = data.readString();
    data.recycle();
    return text;
  }

  @Override
  public final List getImages() throws RemoteException {
    Parcel data = newRequestParcel();
    data = transactForResult(3, data);
    ArrayList images = ParcelUtils.readList(data);
    data.recycle();
    return images;
  }

}

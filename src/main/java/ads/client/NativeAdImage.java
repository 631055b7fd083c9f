/*
 * Holds a fixed image description (drawable, URI, scale, width, height) and serves it both as a
 * local INativeAdImage and as a binder stub for remote callers. dispatchTransact maps transaction
 * codes 1 to 5 onto the getters, and fromBinder turns a binder into either the local object or a
 * proxy.
 */
package ads.client;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * A stub implementation of {@link INativeAdImage}.
 */
public final class NativeAdImage extends BinderStub implements INativeAdImage {

  private final Uri uri;
  private final Drawable drawable;
  private final int width;
  private final int height;
  private final double scale;

  /**
   * Argument order differs from field order: drawable, uri, scale, then width and height; swapping
   * the two ints swaps the reported dimensions.
   */
  public NativeAdImage(final Drawable drawable, final Uri uri,
      final double scale, final int width, final int height) {
    super("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    this.drawable = drawable;
    this.uri = uri;
    this.scale = scale;
    this.width = width;
    this.height = height;
  }

  @Override
  public final int getWidth() {
    return width;
  }

  @Override
  public final IObjectWrapper getDrawableWrapper() {
    // A new wrapper is created on each call.
    return ObjectWrapper.wrap(drawable);
  }

  @Override
  public final double getScale() {
    return scale;
  }

  @Override
  public final int getHeight() {
    return height;
  }

  @Override
  public final Uri getUri() {
    return uri;
  }

  @Override
  protected final boolean dispatchTransact(final int code, final Parcel data, final Parcel reply) {
    // Code 1 sends the drawable wrapper as a strong binder, 2 the URI as a parcelable, 3 the scale
    // as a double, 4 the width and 5 the height as ints; the reading side must use the same codes
    // and types.
    switch (code) {
      case 1:
        IObjectWrapper drawableWrapper = getDrawableWrapper();
        // The no-exception header goes before the payload because the reading side checks it
        // before reading the value.
        reply.writeNoException();
        ParcelUtils.writeStrongInterface(reply, drawableWrapper);
        break;
      case 2:
        Uri uri = getUri();
        reply.writeNoException();
        ParcelUtils.writeParcelable(reply, uri);
        break;
      case 3:
        double scale = getScale();
        reply.writeNoException();
        reply.writeDouble(scale);
        break;
      case 4:
        int width = getWidth();
        reply.writeNoException();
        reply.writeInt(width);
        break;
      case 5:
        int height = getHeight();
        reply.writeNoException();
        reply.writeInt(height);
        break;
      default:
        // Unknown codes return false, reporting the transaction as not handled here.
        return false;
    }

    return true;
  }

  public static INativeAdImage fromBinder(final IBinder binder) {
    if (binder == null) {
      return null;
    } else {
      // queryLocalInterface gives back the object itself when the binder lives in this process, so
      // no proxy is needed; otherwise calls cross the binder through NativeAdImageProxy.
      IInterface iface = binder.queryLocalInterface(
          "com.google.android.gms.ads.internal.formats.client.INativeAdImage");
      return (INativeAdImage) (iface instanceof INativeAdImage ? (INativeAdImage) iface
          : new NativeAdImageProxy(binder));
    }
  }

}

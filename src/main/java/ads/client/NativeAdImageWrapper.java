/*
 * Turns an INativeAdImage, local or remote, into the public NativeAd.Image by reading its drawable
 * once at construction and returning that cached value from getDrawable.
 */
package ads.client;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * A {@link NativeAd.Image} backed by a {@link INativeAdImage}; the drawable is read once.
 */
public final class NativeAdImageWrapper extends NativeAd.Image {

  @Nullable
  private final Drawable drawable;
  private final INativeAdImage image;

  public NativeAdImageWrapper(final INativeAdImage adImage) {
    this.image = adImage;
    Drawable drawable = null;
    try {
      IObjectWrapper wrapper = image.getDrawableWrapper();
      if (wrapper != null) {
        // The unwrapped object is cast to Drawable; a null wrapper or a RemoteException leaves the
        // drawable null.
        drawable = (Drawable) ObjectWrapper.unwrap(wrapper);
      }
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }
    this.drawable = drawable;

    // Each remaining read has its own try block, so one RemoteException is logged without stopping
    // the next.
    try {
      image.getUri();
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }

    try {
      image.getScale();
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }

    try {
      image.getWidth();
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }

    try {
      image.getHeight();
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }
  }

  @Override
  @Nullable
  public final Drawable getDrawable() {
    return drawable;
  }

}

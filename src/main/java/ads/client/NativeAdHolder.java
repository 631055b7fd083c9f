/*
 * Adapts a NativeContentAd reached over binder into the public NativeAd type. The constructor
 * reads the images, mute reasons and logo from the remote ad once, turning binder elements into
 * local wrappers; a RemoteException in one read is logged and leaves that part as far as it got,
 * while the later reads still run. The text getters and getInternalObject call the remote ad on
 * each use instead, and destroy forwards to it.
 */
package ads.client;

import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ads2.MuteReason;
import app.ads2.MuteReasonHolder;
import app.ads2.MuteReasonStub;

/**
 * A {@link NativeAd} backed by a {@link NativeContentAd}; images, mute reasons and the icon
 * are read once when it is created.
 */
public final class NativeAdHolder extends NativeAd {

  /**
   * Must be non-null: the constructor calls it immediately.
   */
  private final NativeContentAd nativeAd;
  private final ArrayList images;
  @Nullable
  private final NativeAdImageWrapper primaryImage;
  private final ArrayList customTemplates;

  public NativeAdHolder(final NativeContentAd nativeAd) {
    ArrayList images = new ArrayList();
    ArrayList customTemplates = new ArrayList();
    NativeAdImageWrapper primaryImage = null;

    this.nativeAd = nativeAd;

    try {
      List nativeImages = nativeAd.getImages();
      if (nativeImages != null) {
        Iterator iter = nativeImages.iterator();
        while (iter.hasNext()) {
          Object imageItem = iter.next();
          INativeAdImage image = null;
          // Elements that are not IBinders are dropped without logging; a RemoteException part way
          // through keeps the images already added.
          if (imageItem instanceof IBinder) {
            image = NativeAdImage.fromBinder((IBinder) imageItem);
          }
          if (image != null) {
            images.add(new NativeAdImageWrapper(image));
          }
        }
      }
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }
    this.images = images;

    try {
      List templateStrings = this.nativeAd.getMuteReasons();
      if (templateStrings != null) {
        Iterator iter = templateStrings.iterator();
        while (iter.hasNext()) {
          Object templateItem = iter.next();
          MuteReason template = null;
          // Mute reasons follow the same rule: only IBinder elements are converted, and a null
          // from MuteReasonStub.fromBinder is skipped.
          if (templateItem instanceof IBinder) {
            template = MuteReasonStub.fromBinder((IBinder) templateItem);
          }
          if (template != null) {
            customTemplates.add(new MuteReasonHolder(template));
          }
        }
      }
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }
    this.customTemplates = customTemplates;

    try {
      // The logo, when the remote ad has one, becomes the image returned by getIcon; an absent
      // logo or a failed read leaves it null.
      INativeAdImage primaryImageBinder = this.nativeAd.getLogo();
      if (primaryImageBinder != null) {
        primaryImage = new NativeAdImageWrapper(primaryImageBinder);
      }
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }
    this.primaryImage = primaryImage;

    try {
      if (this.nativeAd.getAdChoicesInfo() != null) {
        new AdChoicesInfoWrapper(this.nativeAd.getAdChoicesInfo());
      }
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }
  }

  @Override
  public final void destroy() {
    // A failed destroy is logged and swallowed, so callers cannot tell whether the remote ad was
    // released.
    try {
      nativeAd.destroy();
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }
  }

  /**
   * getBody, getCallToAction, getHeadline and getInternalObject query the remote ad on every call. A RemoteException gives null, the same as an
   * absent value.
   */
  @Override
  @Nullable
  public final String getBody() {
    try {
      return nativeAd.getBody();
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }
    return null;
  }

  @Override
  @Nullable
  public final String getCallToAction() {
    try {
      return nativeAd.getCallToAction();
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }
    return null;
  }

  @Override
  @Nullable
  public final String getHeadline() {
    try {
      return nativeAd.getHeadline();
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }
    return null;
  }

  @Override
  @Nullable
  public final NativeAd.Image getIcon() {
    return primaryImage;
  }

  @Override
  @Nullable
  protected final Object getInternalObject() {
    try {
      return nativeAd.getAdObjectWrapper();
    } catch (RemoteException e) {
      AdsLog.errorWithThrowable("", e);
    }
    return null;
  }

}

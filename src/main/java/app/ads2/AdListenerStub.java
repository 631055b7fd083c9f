/*
 * Decodes incoming IAdListener transactions and dispatches each one by its code to the matching
 * method on this object, cast to AdListenerAdapter. Subclasses must therefore be AdListenerAdapter
 * instances. Handled codes get an empty, exception-free reply.
 */
package app.ads2;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

import ads.client.BinderStub;
import ads.client.ParcelUtils;

public abstract class AdListenerStub extends BinderStub implements AdListener {
  public AdListenerStub() {
    super("com.google.android.gms.ads.internal.client.IAdListener");
  }

  @Override
  protected final boolean dispatchTransact(int code, Parcel data, Parcel reply) {
    switch (code) {
      case 1 -> {
        ((AdListenerAdapter)this).onAdClosed();
        break;
      }
      case 2 -> {
        // Code 2 carries one int, which is read and discarded, and no callback is made.
        data.readInt();
        ParcelUtils.enforceNoDataAvail(data);
        break;
      }
      // Codes 3 and 9 are acknowledged without reading data or calling anything.
      case 3, 9 -> {
        break;
      }
      case 4 -> {
        ((AdListenerAdapter)this).onAdImpression();
        break;
      }
      case 5 -> {
        ((AdListenerAdapter)this).onAdOpened();
        break;
      }
      case 6 -> {
        ((AdListenerAdapter)this).onAdClicked();
        break;
      }
      case 7 -> {
        ((AdListenerAdapter)this).onAdLoaded();
        break;
      }
      case 8 -> {
        // Code 8 is the only code that delivers a failure, built from a zze parcelled after the
        // interface token.
        zze error = (zze) ParcelUtils.createParcelable(data, zze.CREATOR);
        ParcelUtils.enforceNoDataAvail(data);
        ((AdListenerAdapter)this).onAdFailedToLoad(error);
        break;
      }
      default -> {
        // Unknown codes return false without writing to the reply.
        return false;
      }
    }

    // Written only after a handled code so the caller's reply reads as a success with no payload.
    reply.writeNoException();
    return true;
  }
}

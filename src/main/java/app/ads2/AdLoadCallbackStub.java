/*
 * Decodes IAdLoadCallback transactions: code 1 calls onAdLoaded, and code 2 reads a zze and passes
 * it to onAdFailed. Both calls go through a cast to AdCallbackAdapter. Any other code returns
 * false and leaves the reply untouched.
 */
package app.ads2;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

import ads.client.BinderStub;
import ads.client.ParcelUtils;

public abstract class AdLoadCallbackStub extends BinderStub implements AdLoadCallback {
  public AdLoadCallbackStub() {
    super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
  }

  @Override
  protected final boolean dispatchTransact(int code, Parcel data, Parcel reply) {
    if (code != 1) {
      if (code != 2) {
        return false;
      } else {
        zze error = (zze) ParcelUtils.createParcelable(data, zze.CREATOR);
        // Checks that the zze was the whole payload before the failure callback runs.
        ParcelUtils.enforceNoDataAvail(data);
        ((AdCallbackAdapter)this).onAdFailed(error);
      }
    } else {
      ((AdCallbackAdapter)this).onAdLoaded();
    }

    reply.writeNoException();
    return true;
  }
}

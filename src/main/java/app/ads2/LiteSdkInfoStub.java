/*
 * Server side of ILiteSdkInfo, plus the client-side lookup. asInterface returns null for a null
 * binder. It returns the local object directly when the binder lives in this process, and
 * otherwise wraps the binder in a LiteSdkInfoProxy. dispatchTransact maps code 1 to
 * getLiteSdkVersion and code 2 to getAdapterCreator, and rejects all other codes.
 */
package app.ads2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzen;

import ads.client.AdOptions;
import ads.client.BinderStub;
import ads.client.ParcelUtils;

public abstract class LiteSdkInfoStub extends BinderStub implements LiteSdkInfo {
  public LiteSdkInfoStub() {
    super("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
  }

  public static LiteSdkInfo asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    } else {
      // A non-null result means the binder lives in this process, so calls can skip parceling.
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
      if (localInterface instanceof LiteSdkInfo) {
        return (LiteSdkInfo)localInterface;
      } else {
        LiteSdkInfoProxy proxy;
        proxy = new LiteSdkInfoProxy(binder);

        return proxy;
      }
    }
  }

  @Override
  protected final boolean dispatchTransact(int code, Parcel data, Parcel reply) throws RemoteException {
    if (code != 1) {
      if (code != 2) {
        return false;
      } else {
        AdOptions adapterCreator = this.getAdapterCreator();
        // The exception marker must come before the payload because the reading side checks it
        // first.
        reply.writeNoException();
        // The AdOptions goes out as a binder reference, not as data.
        ParcelUtils.writeStrongInterface(reply, adapterCreator);
        return true;
      }
    } else {
      zzen liteSdkVersion = this.getLiteSdkVersion();
      reply.writeNoException();
      // The version object is written as a parcelable value.
      ParcelUtils.writeParcelable(reply, liteSdkVersion);
      return true;
    }
  }
}

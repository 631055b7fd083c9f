package app.ads2;

import android.os.RemoteException;
import android.os.IBinder;

import com.google.android.gms.ads.internal.client.zzen;

import ads.client.AdOptions;
import ads.client.BinderProxy;

/**
 * Client-side proxy for the ILiteSdkInfo binder. Its descriptor must match the one LiteSdkInfoStub
 * uses and queries.
 */
public final class LiteSdkInfoProxy extends BinderProxy implements LiteSdkInfo {
  LiteSdkInfoProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.client.ILiteSdkInfo");
  }

  // this proxy carries no transaction for this call
  @Override
  public final AdOptions getAdapterCreator() throws RemoteException {
    throw new AbstractMethodError();
  }

  // this proxy carries no transaction for this call
  @Override
  public final zzen getLiteSdkVersion() {
    throw new AbstractMethodError();
  }
}

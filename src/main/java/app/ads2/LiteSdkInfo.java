/*
 * Binder interface for two calls that return an AdOptions and a zzen version object.
 */
package app.ads2;

import android.os.RemoteException;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzen;

import ads.client.AdOptions;

public interface LiteSdkInfo extends IInterface {
  AdOptions getAdapterCreator() throws RemoteException;

  zzen getLiteSdkVersion() throws RemoteException;
}

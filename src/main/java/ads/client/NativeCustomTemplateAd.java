/*
 * Binder interface to a custom template ad: a text getter, an image wrapper getter and a boolean
 * check on a passed wrapper. Every call may throw RemoteException.
 */
package ads.client;

import android.os.RemoteException;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Ad Services.<br>
 * Interface para los anuncios nativos customizados.
 */
public interface NativeCustomTemplateAd extends IInterface {

    String getText() throws RemoteException;

    IObjectWrapper getImage() throws RemoteException;

    boolean hasAsset(IObjectWrapper object) throws RemoteException;
}

/*
 * Binder contract for a native ad view's delegate: registering and fetching named asset views as
 * IObjectWrapper handles, setting a click-confirming view and a drawable, changing an asset's
 * visibility with an int, and destroying the delegate.
 */
package ads.client;

import android.os.RemoteException;
import android.os.IInterface;

import androidx.annotation.Nullable;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface INativeAdViewDelegate extends IInterface {
    void setClickConfirmingView(@Nullable IObjectWrapper iObjectWrapper) throws RemoteException;

    void putAsset(String str, IObjectWrapper iObjectWrapper) throws RemoteException;

    void setDrawable(IObjectWrapper iObjectWrapper) throws RemoteException;

    void setAssetVisibility(IObjectWrapper iObjectWrapper, int i) throws RemoteException;

    IObjectWrapper getAsset(String str) throws RemoteException;

    void destroy() throws RemoteException;
}

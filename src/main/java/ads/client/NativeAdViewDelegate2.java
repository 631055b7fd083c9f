package ads.client;

import android.os.IInterface;

import androidx.annotation.Nullable;
import dynamic.IObjectWrapper;

/**
 * Binder interface for a native ad view. Only getAsset returns a value, and the click-confirming
 * view may be null.
 */
public interface NativeAdViewDelegate2 extends IInterface {
    void setClickConfirmingView(@Nullable IObjectWrapper iObjectWrapper);

    void putAsset(String str, IObjectWrapper iObjectWrapper);

    void setDrawable(IObjectWrapper iObjectWrapper);

    void setAssetVisibility(IObjectWrapper iObjectWrapper, int i);

    IObjectWrapper getAsset(String str);

    void destroy();
}

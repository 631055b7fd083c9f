package app.ads2;

import android.os.IInterface;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;

import dynamic.IObjectWrapper;

/**
 * Binder-facing control surface for one ad manager: loading, lifecycle, listeners, size and video
 * controller.
 */
public interface AdManagerInterface extends IInterface {
    void destroy();

    /**
     * Accepts null, as the app-event and paid-event listener setters also do.
     */
    void setFullScreenCallback(@Nullable AdInterface adInterface);

    boolean loadAd(zzl request);

    void setAdListener(FavoriteReference favoriteReference);

    void pause();

    /**
     * Takes a separate callback for the load outcome, unlike loadAd, which returns a boolean.
     */
    void loadAdWithListener(zzl request, AdLoadCallback adLoadCallback);

    void resume();

    void setObjectWrapperContext(IObjectWrapper iObjectWrapper);

    zzq getAdSize();

    void setAppEventListener(@Nullable IAppEventListener iAppEventListener);

    IAdManagerCreatorCallback getVideoController();

    void setAdSize(zzq adSize);

    IObjectWrapper getWrappedView();

    void setManualImpressionsEnabled(boolean z);

    void pauseAds();

    String getAdUnitId();

    void setVideoListener(BaseListener baseListener);

    void setOnPaidEventListener(@Nullable AdListener adListener);
}

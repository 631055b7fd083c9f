package ads.client;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbvg;

/**
 * Binder listener of a mediated rewarded ad; each event carries the wrapped adapter. zze is told
 * when the ad has been shown.
 */
public interface NativeAdEventListener extends IInterface {
    void onAdFailedToLoad(IObjectWrapper adapter, int errorCode);

    void onAdClosed(IObjectWrapper adapter);

    void onAdLeftApplication(IObjectWrapper adapter);

    void onAdImpression(IObjectWrapper adapter);

    void zze(IObjectWrapper adapter);

    void onAdClicked(IObjectWrapper adapter);

    void onRewarded(IObjectWrapper adapter, zzbvg reward);

    void onAdOpened(IObjectWrapper adapter);
}

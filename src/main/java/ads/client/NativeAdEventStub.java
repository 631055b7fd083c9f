/*
 * Base for the binder object that receives a mediation adapter's ad events. These are load
 * failures in three forms (code, code with message, error object), lifecycle events, app events,
 * custom clicks and video end; subclasses implement each callback.
 */
package ads.client;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Server side of IMediationAdapterListener: the events a mediation adapter reports about its ad.
 */
public abstract class NativeAdEventStub extends BinderStub {
    /**
     * Incoming transactions are checked against this descriptor, so it must match the one the
     * adapter's side writes.
     */
    protected NativeAdEventStub() {
        super("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
    }

    public abstract void onVideoEnd();

    public abstract void onCustomClick(NativeCustomTemplateAd customTemplateAd, String assetName);

    public abstract void onAdFailedToLoadWithMessage(int errorCode, String message);

    public abstract void onAdFailedWithError(zze error);

    public abstract void onAdFailedToLoad(int errorCode);

    public abstract void onAdClosed();

    public abstract void onAdLeftApplication();

    public abstract void onAppEvent(String name, String info);

    public abstract void onAdImpression();

    public abstract void onAdShown();
}

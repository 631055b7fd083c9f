/*
 * Adapts load callbacks from AdLoadCallbackStub to an InterstitialAdLoadCallback. A failure's zze
 * is converted with toAdError and passed on, and a successful load hands over the object given at
 * construction. Both are dropped when the listener is null, and a load is also dropped when that
 * object is null.
 */
package app.ads2;

import com.google.android.gms.ads.internal.client.zze;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdCallbackAdapter extends AdLoadCallbackStub {

    private final InterstitialAdLoadCallback listener;
    private final Object extra;

    public AdCallbackAdapter(InterstitialAdLoadCallback listener, Object extra) {
        this.listener = listener;
        this.extra = extra;
    }

    @Override
    public final void onAdFailed(zze error) {
        if (this.listener != null) {
            this.listener.onAdFailedToLoad(error.toAdError());
        }
    }

    @Override
    public final void onAdLoaded() {
        if (this.listener != null) {
            Object adapter = this.extra;
            if (adapter != null) {
                this.listener.onAdLoaded(this.extra);
            }
        }
    }
}

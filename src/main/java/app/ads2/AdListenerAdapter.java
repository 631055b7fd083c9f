/*
 * Forwards each ad lifecycle callback from AdListenerStub to the same-named method of an
 * AdEventListener, and does nothing when that listener is null. A failure arrives as zze and is
 * turned into an AdError with toAdError before it is forwarded. The no-argument failure overload
 * forwards nothing.
 */
package app.ads2;

import com.google.android.gms.ads.internal.client.zze;

import ads.core.AdEventListener;

public final class AdListenerAdapter extends AdListenerStub {

    private final AdEventListener listener;

    /**
     * The listener may be null, so each callback checks it on every call.
     */
    public AdListenerAdapter(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdClosed() {
        if (this.listener != null) {
            this.listener.onAdClosed();
        }
    }

    @Override
    public final void onAdOpened() {
        if (this.listener != null) {
            this.listener.onAdOpened();
        }
    }

    @Override
    public final void onAdFailedToLoad(zze error) {
        if (this.listener != null) {
            this.listener.onAdFailedToLoad(error.toAdError());
        }
    }

    @Override
    public final void onAdLoaded() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    @Override
    public final void onAdImpression() {
        if (this.listener != null) {
            this.listener.onAdImpression();
        }
    }

    @Override
    public final void onAdFailedToLoad() {
        // do nothing
    }

    @Override
    public final void onAdClicked() {
        if (this.listener != null) {
            this.listener.onAdClicked();
        }
    }
}

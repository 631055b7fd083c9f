/*
 * Relays ad events to an optional AdEventListener and drops each event when none was given.
 * Clicks, closes, opens and impressions pass through unchanged.
 */
package app.ads2;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zze;

import ads.core.AdEventListener;

public final class AdListenerForwarder extends AbstractAdListener {

    /**
     * May be null; each method checks it before forwarding, so a forwarder built with null ignores
     * every event.
     */
    @Nullable
    private final AdEventListener listener;

    public AdListenerForwarder(@Nullable AdEventListener listener) {
        this.listener = listener;
    }

    public final void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * Although named as a load event, this converts the zze with toAdError and reports it as
     * onAdFailedToLoad.
     */
    public final void onAdLoaded(zze error) {
        if (listener != null) {
            listener.onAdFailedToLoad(error.toAdError());
        }
    }

    public final void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public final void onAdOpened() {
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    public final void onAdImpression() {
        if (listener != null) {
            listener.onAdImpression();
        }
    }
}

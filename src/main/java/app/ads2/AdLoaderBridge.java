/*
 * Keeps the AdListener set on it and does nothing with load requests or options. Each call to
 * createAdLoadCallback or getAdSource hands out a new AdLoaderCallbackImpl bound to this bridge.
 * LoadFailedNotifier reads the stored listener through getListener when it runs.
 */
package app.ads2;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzbef;

import ads.client.AdRequest;
import ads.client.NativeAdServiceInterface;
import ads.client.NativeContentCallback;

public final class AdLoaderBridge extends AdLoaderBuilderStub {
    /**
     * Replaced on each setAdListener call; null until the first one.
     */
    private AdListener listener;

    /**
     * Static accessor so LoadFailedNotifier can read the private listener at the moment it runs.
     */
    static AdListener getListener(AdLoaderBridge bridge) {
        return bridge.listener;
    }

    public final AdCallbackWrapper createAdLoadCallback() {
        return new AdLoaderCallbackImpl(this);
    }

    @Override
    public final void loadNativeAd(String name, AdRequest request, @Nullable NativeAdServiceInterface service) {}

    @Override
    public final void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setNativeAdOptions(zzbef options) {}

    @Override
    public final void setOptions(NativeContentCallback callback) {}

    @Override
    public final AdCallbackWrapper getAdSource() {
        return new AdLoaderCallbackImpl(this);
    }

}

package ads.client;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import nativead.MediationAdapter;

public final class AdapterHolder {
    @Nullable
    private final MediationAdapter.OptionalListener optionalListener;
    private final MediationAdapter.MainListener mainListener;
    @GuardedBy("this")
    @Nullable
    private FavoriteReference cachedAdapter;

    public AdapterHolder(MediationAdapter.MainListener mainListener, @Nullable MediationAdapter.OptionalListener optionalListener) {
        this.mainListener = mainListener;
        this.optionalListener = optionalListener;
    }

    public final AdRequest createRewarded() {
        return new NativeAdInterstitialWrapper(this);
    }

    /**
     * Returns null when no optional listener was supplied, so callers must check.
     */
    @Nullable
    public final NativeAdServiceInterface createInterstitial() {
        if (optionalListener == null) {
            return null;
        } else {
            return new InterstitialAdapterWrapper(this);
        }
    }

    /**
     * These static accessors let the wrapper classes reach the private listeners.
     */
    static MediationAdapter.OptionalListener optionalListenerOf(AdapterHolder holder) {
        return holder.optionalListener;
    }

    static MediationAdapter.MainListener mainListenerOf(AdapterHolder holder) {
        return holder.mainListener;
    }

    static MediationAdapter adapterOf(AdapterHolder holder, NativeCustomTemplateAd ad) {
        synchronized (holder) {
            FavoriteReference adapter = holder.cachedAdapter;
            if (adapter == null) {
                adapter = new FavoriteReference(ad);
                holder.cachedAdapter = adapter;
            }
            return adapter;
        }
    }
}

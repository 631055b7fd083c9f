/*
 * Holds a custom-format ad's load listener and optional click listener, and hands out wrappers
 * that keep a reference back to this holder. The wrappers can read the listeners through the
 * static accessors. adapterOf locks on the holder itself, so the cached adapter is created only
 * once.
 */
package ads.client;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public final class AdapterHolder {
    @Nullable
    private final NativeCustomFormatAd.OnCustomClickListener optionalListener;
    private final NativeCustomFormatAd.OnCustomFormatAdLoadedListener mainListener;
    /**
     * Guarded by the holder's own monitor, which adapterOf locks.
     */
    @GuardedBy("this")
    @Nullable
    private CustomTemplateAdHolder cachedAdapter;

    public AdapterHolder(NativeCustomFormatAd.OnCustomFormatAdLoadedListener mainListener, @Nullable NativeCustomFormatAd.OnCustomClickListener optionalListener) {
        this.mainListener = mainListener;
        this.optionalListener = optionalListener;
    }

    public final AdRequest createRewarded() {
        return new NativeAdInterstitialWrapper(this);
    }

    /**
     * Returns null when no click listener was given, so callers must handle the missing wrapper.
     */
    @Nullable
    public final NativeAdServiceInterface createInterstitial() {
        if (optionalListener == null) {
            return null;
        } else {
            return new InterstitialAdapterWrapper(this);
        }
    }

    static NativeCustomFormatAd.OnCustomClickListener optionalListenerOf(AdapterHolder holder) {
        return holder.optionalListener;
    }

    static NativeCustomFormatAd.OnCustomFormatAdLoadedListener mainListenerOf(AdapterHolder holder) {
        return holder.mainListener;
    }

    static NativeCustomFormatAd adapterOf(AdapterHolder holder, NativeCustomTemplateAd ad) {
        synchronized (holder) {
            CustomTemplateAdHolder adapter = holder.cachedAdapter;
            // Only the first call builds the adapter, and later calls ignore their ad argument;
            // for example, after ad A, a call with ad B still returns A's adapter.
            if (adapter == null) {
                adapter = new CustomTemplateAdHolder(ad);
                holder.cachedAdapter = adapter;
            }
            return adapter;
        }
    }
}

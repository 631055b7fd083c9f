// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the native ad loader. No ad
// is ever filled: each load ends, on the main thread, in the no-fill error given to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.core.AdEventListener;
import ads.core.AdRequest;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * The Builder stores the context, ad unit ID, native-ad callback and options, but only the
 * listener reaches the loader, whereas the real SDK uses all of them to fetch and deliver native
 * ads.
 */
public final class AdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdEventListener listener;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.listener = builder.listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        handler.post(() -> {
            loading = false;
            if (listener != null) {
                listener.onAdFailedToLoad(BaseAdView.noFill());
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private AdEventListener listener;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdEventListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

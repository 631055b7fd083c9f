package app.ads2;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzq;

import ads.client.AdOptions;
import ads.client.AdsLog;

/**
 * Creates the client's ad managers: Play services' creator first, the lite manager when it gives
 * none.
 */
public final class AdLoaderFactory {
    private static final AdLoaderFactory INSTANCE = new AdLoaderFactory(new AdManagerCreator());

    private final AdManagerCreator adManagerCreator;

    private AdLoaderFactory(AdManagerCreator adManagerCreator) {
        this.adManagerCreator = adManagerCreator;
    }

    public static AdLoaderFactory getInstance() {
        return INSTANCE;
    }

    static AdManagerCreator getAdLoaderBuilder(AdLoaderFactory factory) {
        return factory.adManagerCreator;
    }

    /**
     * Tells the log that an ad of this kind falls back to the lite manager, which fills none.
     */
    static void reportNoAdsFallback(Context context, String kind) {
        AdsLog.warn("No ads fallback for " + kind + " in " + context.getPackageName() + ".");
    }

    public AdManagerInterface createAdManager(Context context, zzq adSize, String adUnitId, AdOptions adapterCreator) {
        return (AdManagerInterface) new BannerAdCreator(this, context, adSize, adUnitId, adapterCreator).create();
    }
}

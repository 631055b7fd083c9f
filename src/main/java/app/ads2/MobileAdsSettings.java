package app.ads2;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ads.core.AdSortOrder;
import ads.internal.MobileAdsInternal;

public final class MobileAdsSettings {

    private static MobileAdsSettings instance;
    private final Object lock = new Object();
    @NonNull
    private AdSortOrder requestConfiguration = new AdSortOrder.RequestConfigurationBuilder().build();

    private MobileAdsSettings() {
        new ArrayList<>();
    }

    /**
     * Creates the singleton lazily under the class lock, so concurrent first calls share one
     * instance.
     */
    public static MobileAdsSettings getInstance() {
        synchronized (MobileAdsSettings.class) {
            if (instance == null) {
                instance = new MobileAdsSettings();
            }

            return instance;
        }
    }

    @NonNull
    public final AdSortOrder getRequestConfiguration() {
        return requestConfiguration;
    }

    public final void setPlugin() {
        synchronized (lock) {
            MobileAdsInternal.checkState(false, "MobileAds.initialize() must be called prior to setting the plugin.");
            throw null;
        }
    }
}

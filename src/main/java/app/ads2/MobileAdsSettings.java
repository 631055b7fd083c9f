/*
 * Process-wide settings holder, created on first use under the class lock. It holds a
 * RequestConfiguration built with default values, which no method in this class replaces.
 */
package app.ads2;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.common.internal.Preconditions;

public final class MobileAdsSettings {

    /**
     * Created lazily by getInstance and never reset afterwards.
     */
    private static MobileAdsSettings instance;
    /**
     * Used only by setPlugin.
     */
    private final Object lock = new Object();
    @NonNull
    private RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAdsSettings() {
        new ArrayList<>();
    }

    public static MobileAdsSettings getInstance() {
        // Locking on the class makes concurrent first calls create a single instance.
        synchronized (MobileAdsSettings.class) {
            if (instance == null) {
                instance = new MobileAdsSettings();
            }

            return instance;
        }
    }

    @NonNull
    public final RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public final void setPlugin() {
        synchronized (lock) {
            // Given false, the check throws IllegalStateException with this message on every call.
            Preconditions.checkState(false, "MobileAds.initialize() must be called prior to setting the plugin.");
            throw null;
        }
    }
}

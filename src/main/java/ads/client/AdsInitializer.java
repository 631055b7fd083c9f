/*
 * Each new instance first passes through a shared lock and then starts with an empty list of
 * pending callbacks. The settings instance and the allowed-id set are created once, at class load.
 */
package ads.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.ads2.MobileAdsSettings;

/**
 * Ads Initializer.<br>
 * Constructor de la inicialización del anuncio.
 */
public final class AdsInitializer {
    // Variables globales
    private static final Object lock = new Object();
    private static final MobileAdsSettings settingsInstance = MobileAdsSettings.getInstance();
    private static final HashSet allowedIds = new HashSet<>(Arrays.asList(new String[0]));
    private final ArrayList pendingCallbacks;


    public AdsInitializer() {
        awaitInitialization();
        pendingCallbacks = new ArrayList();
    }

    /**
     * The empty synchronized block only waits until no other thread is inside it.
     */
    public static void awaitInitialization() {
        synchronized (lock) {
        }
    }

}

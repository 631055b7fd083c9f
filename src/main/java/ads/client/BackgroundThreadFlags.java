/*
 * Declares six boolean settings that choose whether ad loader, banner and interstitial operations
 * run on a background thread. Ad loader, banner and interstitial loads default to on, while banner
 * destroy, pause and resume default to off.
 */
package ads.client;

public final class BackgroundThreadFlags {
    public static final MediationValue adLoaderBgThread;
    public static final MediationValue bannerDestroyBgThread;
    public static final MediationValue bannerLoadBgThread;
    public static final MediationValue bannerPauseBgThread;
    public static final MediationValue bannerResumeBgThread;
    public static final MediationValue interstitialLoadBgThread;

    static {
        // Each value pairs a key with a default through MediationValue.ofBoolean, and the static
        // block sets all six once, when the class loads.
        adLoaderBgThread = MediationValue.ofBoolean("gads:adloader_load_bg_thread", true);
        bannerDestroyBgThread = MediationValue.ofBoolean("gads:banner_destroy_bg_thread", false);
        bannerLoadBgThread = MediationValue.ofBoolean("gads:banner_load_bg_thread", true);
        bannerPauseBgThread = MediationValue.ofBoolean("gads:banner_pause_bg_thread", false);
        bannerResumeBgThread = MediationValue.ofBoolean("gads:banner_resume_bg_thread", false);
        interstitialLoadBgThread = MediationValue.ofBoolean("gads:interstitial_load_on_bg_thread", true);
    }
}

package config;

/**
 * Build-wide values set once at start-up.
 */
public final class Settings {

    /**
     * The processor family the build targets, set by the application at start-up.
     */
    public static String abi;

    /**
     * Store page of the pro version, linked from the about dialog of the free version.
     */
    public static String proVersionUrl = "market://details?id=com.secuoia.player.pro";

    private Settings() {
    }
}

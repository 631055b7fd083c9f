package ads.client;

/**
 * Where flag values (MediationValue) are read from: the flag store once the client has
 * initialized it (AdUtilityService), none before. Reads made before then get their defaults and
 * are reported to the fallback.
 */
final class StartClickListener {
    interface Fallback {
        void onFallback();
    }

    private static final Fallback FALLBACK = () -> AdsLog.debug("Ad flags read before the flag store was initialized; defaults are used.");
    private static volatile FlagReader flagReader;

    private StartClickListener() {
    }

    static FlagReader getFlagReader() {
        return flagReader;
    }

    static void setFlagReader(FlagReader reader) {
        flagReader = reader;
    }

    static Fallback getFallback() {
        return FALLBACK;
    }
}

/*
 * Reads session settings from the application's manifest meta-data, resolved once in the
 * constructor. Each getter returns null when its key is absent, so a caller can fall back to
 * another source. initialize has nothing to load and returns at once.
 */
package sessions.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.time.Duration;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ManifestConfig implements ConfigSource {
    /** This key's value should be a Boolean */
    private static final String SESSIONS_ENABLED = "firebase_sessions_enabled";

    /** This key's value should be an Integer */
    private static final String SESSIONS_RESTART_TIMEOUT = "firebase_sessions_sessions_restart_timeout";

    /** This key's value should be a Double */
    private static final String SESSIONS_SAMPLING_RATE = "firebase_sessions_sampling_rate";

    /**
     * Never null: an app without meta-data gets Bundle.EMPTY, on which every key is absent.
     */
    private final Bundle metaData;

    public ManifestConfig(Context context) {
        try {
            Bundle metaData = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData;
            this.metaData = metaData == null ? Bundle.EMPTY : metaData;
        } catch (Throwable throwable) {
            // Failures propagate unchanged to the caller
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final Object initialize(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final Boolean isSessionsEnabled() {
        return metaData.containsKey(SESSIONS_ENABLED)
                ? Boolean.valueOf(metaData.getBoolean(SESSIONS_ENABLED)) : null;
    }

    @Override
    public final Duration getRestartTimeout() {
        // The value is read as seconds, so 1800 gives a 30-minute Duration.
        return metaData.containsKey(SESSIONS_RESTART_TIMEOUT)
                ? Duration.ofSeconds(metaData.getInt(SESSIONS_RESTART_TIMEOUT)) : null;
    }

    @Override
    public final Double getSamplingRate() {
        return metaData.containsKey(SESSIONS_SAMPLING_RATE)
                ? Double.valueOf(metaData.getDouble(SESSIONS_SAMPLING_RATE)) : null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

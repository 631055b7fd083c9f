package app.cast.session;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.CastOptions;

import java.util.List;

/**
 * Supplies the {@link CastOptions} and optional additional session providers.
 */
public interface CastOptionsProvider {

    /**
     * Retrieves the configured {@link CastOptions}.
     *
     * @param context application context
     * @return non-null cast options
     */
    @NonNull
    CastOptions getCastOptions(@NonNull Context context);

    /**
     * Optionally retrieves additional session providers.
     *
     * @param context application context
     * @return list of session providers, or null
     */
    @Nullable
    List<SessionProvider> getAdditionalSessionProviders(@NonNull Context context);
}

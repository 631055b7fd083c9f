package app.cast.session;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.cast.framework.Session;

import android.content.Context;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Base class for providers that create sessions for a given identifier.
 */
public abstract class SessionProvider {

    // reference to the internal binder.
    private final SessionBinder binder = new SessionBinder(this);
    private final String sessionId;
    private final Context context;

    /**
     * Initializes the session provider.
     *
     * @param context instance of your context
     * @param id target session id, must not be empty
     */
    protected SessionProvider(@NonNull final Context context, @NonNull final String id) {
        // A null context throws NullPointerException with "null reference". Only the application
        // context is kept, never the caller's own context.
        this.context = Objects.requireNonNull(context, "null reference").getApplicationContext();
        // The id is stored only after this call returns without throwing.
        Preconditions.checkNotEmpty(id);
        this.sessionId = id;
    }

    /**
     * Provides an instance of {@link Session} given a specified session identifier.
     * @param id session id
     * @return an instance of {@link Session}, or null.
     */
    @Nullable public abstract Session createSession(@Nullable final String id);

    /**
     * Returns true if the session is available, otherwise false.
     * @return true if session is available for consumption, otherwise false.
     */
    public abstract boolean isSessionAvailable();

    /**
     * Returns the session identifier supported by this provider.
     * @return session ID.
     */
    @NonNull public final String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the binder included in this provider.
     * @return binder
     */
    @NonNull
    public final IBinder getBinder() {
        // Always the same binder, created once together with this provider and bound to it.
        return binder;
    }

    /**
     * Gets the application context associated with this provider.
     *
     * @return context
     */
    @NonNull
    public final Context getContext() {
        return context;
    }
}

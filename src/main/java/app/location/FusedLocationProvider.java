/*
 * Implements LocationProvider on the Google Play Services fused location client. The constructor
 * builds the client through ClientFactory and wraps the listener in one LocationListenerCallback.
 * requestUpdates sends a LocationRequest with the fixed interval and mapped priority, delivering
 * to that callback on the given looper. removeUpdates unregisters the same callback instance.
 * requestLastLocation is a one-shot query answered through LocationSuccessListener.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * A {@link LocationProvider} that uses the {@link FusedLocationProviderClient} from Google
 * Play Services.
 */
public final class FusedLocationProvider implements LocationProvider {

    /**
     * Keeps client creation separate from the provider; it needs only a Context.
     */
    static final class ClientFactory {
        @NonNull
        private final Context context;

        ClientFactory(@NonNull Context context) {
            this.context = context;
        }

        @NonNull
        FusedLocationProviderClient createClient() {
            return LocationServices.getFusedLocationProviderClient(context);
        }
    }

    /**
     * The app's own priority levels, turned into LocationRequest int constants by priorityName.
     */
    public enum Priority {
        PRIORITY_NO_POWER,
        PRIORITY_LOW_POWER,
        PRIORITY_BALANCED_POWER_ACCURACY,
        PRIORITY_HIGH_ACCURACY
    }

    @NonNull
    private final FusedLocationProviderClient client;

    @NonNull
    private final LocationListener listener;

    @NonNull
    private final Looper looper;

    @NonNull
    private final LocationCallback callback;

    /**
     * Passed to LocationRequest.setInterval, which takes milliseconds.
     */
    private final long interval;

    public FusedLocationProvider(
        @NonNull Context context,
        @NonNull LocationListener listener,
        @NonNull Looper looper,
        long interval) {
        this.client = new ClientFactory(context).createClient();
        this.listener = listener;
        this.looper = looper;
        this.interval = interval;
        // Created once, so removeUpdates hands the client the same object that requestUpdates
        // registered.
        this.callback = new LocationListenerCallback(listener);
    }

    /**
     * Lint's permission check is suppressed; the caller must already hold location permission, or
     * the client raises SecurityException.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void requestUpdates(@NonNull Priority priority) {
        client.requestLocationUpdates(
            LocationRequest.create()
                .setInterval(interval)
                .setPriority(priorityName(priority)),
            callback,
            looper);
    }

    /**
     * Each enum value maps to its same-named constant. PRIORITY_HIGH_ACCURACY reaches its constant
     * through the default branch.
     */
    private static int priorityName(@NonNull Priority priority) {
        switch (priority) {
            case PRIORITY_NO_POWER:
                return LocationRequest.PRIORITY_NO_POWER;
            case PRIORITY_LOW_POWER:
                return LocationRequest.PRIORITY_LOW_POWER;
            case PRIORITY_BALANCED_POWER_ACCURACY:
                return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
            default:
                return LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestLastLocation() {
        // The last location arrives asynchronously and may be null when no fix is known;
        // LocationSuccessListener drops null.
        client.getLastLocation().addOnSuccessListener(new LocationSuccessListener(listener));
    }

    @Override
    public void removeUpdates() {
        // Stops only updates delivered to callback; a pending getLastLocation request is
        // unaffected.
        client.removeLocationUpdates(callback);
    }
}

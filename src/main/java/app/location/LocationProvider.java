package app.location;

import androidx.annotation.NonNull;

/**
 * Source of device locations.
 */
public interface LocationProvider {

    /**
     * Requests the last known location.
     */
    void requestLastLocation();

    /**
     * Requests location updates with the given priority.
     */
    void requestUpdates(@NonNull FusedLocationProvider.Priority priority);

    /**
     * Removes location updates.
     */
    void removeUpdates();
}

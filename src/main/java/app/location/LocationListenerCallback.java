/*
 * Holds the LocationListener for FusedLocationProvider, which registers this object for location
 * updates and later removes it.
 */
package app.location;

import android.location.LocationListener;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationCallback;

final class LocationListenerCallback extends LocationCallback {

    @NonNull
    private final LocationListener listener;

    LocationListenerCallback(@NonNull LocationListener listener) {
        this.listener = listener;
    }
}

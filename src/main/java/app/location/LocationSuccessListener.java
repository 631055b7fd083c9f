/*
 * Forwards the result of a one-shot getLastLocation task to a LocationListener. It casts the raw
 * result to Location and calls onLocationChanged only for a non-null value.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Objects;

final class LocationSuccessListener implements OnSuccessListener {

    @NonNull
    private final LocationListener listener;

    LocationSuccessListener(@NonNull LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw OnSuccessListener yields Object; a non-Location result would fail this cast with
        // ClassCastException.
        Location location = (Location) o;
        Objects.toString(location);
        // A null result passes through the cast but is not forwarded to the listener.
        if (location == null) {
            return;
        }
        listener.onLocationChanged(location);
    }
}

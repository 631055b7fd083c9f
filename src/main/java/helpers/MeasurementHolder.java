/*
 * Holds one r4_2 reference in a final field set at construction.
 */
package helpers;

import com.google.android.gms.measurement.internal.r4_2;

public final class MeasurementHolder {
    public final r4_2 measurement;

    public MeasurementHolder(final r4_2 measurement) {
        this.measurement = measurement;
    }
}

/*
 * An empty binder interface over IInterface, used as the listener argument of registerMeasurement.
 */
package ads.client;

import android.os.IInterface;

public abstract interface MeasurementResultListener
  extends IInterface
{}

/*
 * Client proxy for a measurement manager binder. registerMeasurement writes a wrapper and a result
 * listener into a request parcel and sends it as transaction code 2.
 */
package ads.client;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class MeasurementManagerProxy
  extends BinderProxy
  implements MeasurementManager
{
  MeasurementManagerProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.ads.measurement.IMeasurementManager");
  }
  
  @Override
  public final void registerMeasurement(IObjectWrapper wrapper, MeasurementResultListener resultListener) throws RemoteException
  {
    Parcel parcel = newRequestParcel();
    // The wrapper is written first and the listener second, so the order of these two writes must
    // stay as it is.
    ParcelUtils.writeStrongInterface(parcel, wrapper);
    ParcelUtils.writeStrongInterface(parcel, resultListener);
    // Sent one-way with code 2, and no reply parcel is read back.
    transactOneway(2, parcel);
  }
}

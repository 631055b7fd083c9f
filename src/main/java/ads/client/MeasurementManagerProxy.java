package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import wrapper.ObjectWrapper;

public final class MeasurementManagerProxy
  extends BinderProxy
  implements MeasurementManager
{
  MeasurementManagerProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.ads.measurement.IMeasurementManager");
  }
  
  @Override
  public final void registerMeasurement(ObjectWrapper wrapper, MeasurementResultListener resultListener)
  {
    Parcel parcel = newRequestParcel();
    ParcelUtils.write(parcel, wrapper);
    ParcelUtils.write(parcel, resultListener);
    // Sent one-way as transaction 2, so this returns without waiting; the write order must match
    // the reading side.
    transactOneway(2, parcel);
  }
}

package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface of the ads measurement manager; MeasurementManagerProxy sends
 * registerMeasurement as one-way transaction 2.
 */
public interface MeasurementManager extends IInterface {
    void registerMeasurement(IObjectWrapper wrapper, MeasurementResultListener resultListener) throws RemoteException;
}

package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface of the creator of the ads offline utilities (IOfflineUtilsCreator). Gives the
 * utilities' binder, or null when they could not be made.
 */
public interface OfflineUtils extends IInterface {
    IBinder createOfflineUtils(IObjectWrapper context, AdOptions adapterCreator);
}

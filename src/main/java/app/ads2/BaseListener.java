/*
 * Marker binder interface adding no methods to IInterface.
 */
package app.ads2;

import android.os.IInterface;

public interface BaseListener extends IInterface {
}

/*
 * Binder interface that adds no methods beyond asBinder from IInterface.
 */
package ads.client;

import android.os.IInterface;

public interface PurchaseListener extends IInterface {
}

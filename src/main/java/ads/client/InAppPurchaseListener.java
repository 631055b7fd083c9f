package ads.client;

import android.os.IInterface;

/**
 * Binder interface of the in-app purchase listener; InAppPurchaseListenerStub.asInterface returns
 * it.
 */
public interface InAppPurchaseListener extends IInterface {
}

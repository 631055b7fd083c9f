package ads.client;

import android.os.IBinder;

/**
 * Client side of a remote {@link InAppPurchaseListener}; the descriptor must match the one the remote stub enforces.
 */
public final class InAppPurchaseListenerProxy extends BinderProxy implements InAppPurchaseListener {
    InAppPurchaseListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.purchase.client.IInAppPurchaseListener");
    }
}

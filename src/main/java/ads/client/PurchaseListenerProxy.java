package ads.client;

import android.os.IBinder;

/**
 * Client side of a remote {@link PurchaseListener}; the descriptor must match the one the remote stub enforces.
 */
public final class PurchaseListenerProxy extends BinderProxy implements PurchaseListener {
    PurchaseListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.purchase.client.IPlayStorePurchaseListener");
    }
}

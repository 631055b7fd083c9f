/*
 * Binder base for the in-app purchase listener, with a factory that turns an IBinder into that
 * listener.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Ads Binder.<br>
 * Implementa la interfaz {@link InAppPurchaseListener}
 */
public final class InAppPurchaseListenerStub extends BinderStub implements InAppPurchaseListener {

    protected InAppPurchaseListenerStub() {
        super("com.google.android.gms.ads.internal.purchase.client.IInAppPurchaseListener");
    }

    /**
     * Returns null for null, the same-process object found under the descriptor, or otherwise a
     * proxy over the binder.
     */
    public static InAppPurchaseListener asInterface(IBinder binder) {
        if (binder == null) return null;

        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.purchase.client.IInAppPurchaseListener");

        return iInterface instanceof InAppPurchaseListener ? (InAppPurchaseListener) iInterface : new InAppPurchaseListenerProxy(binder);
    }
}

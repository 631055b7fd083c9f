/*
 * Receiving-side class for the Play Store purchase listener binder interface. The constructor
 * attaches this object under the descriptor, which lets asPurchaseListener return it locally.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

public final class PurchaseListenerStub extends BinderStub implements PurchaseListener {
    public static PurchaseListener asPurchaseListener(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A same-process binder yields the attached PurchaseListener. A binder from another
        // process is wrapped in a PurchaseListenerProxy, and a null binder gives null.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.purchase.client.IPlayStorePurchaseListener");
        if (queryLocalInterface instanceof PurchaseListener) {
            return (PurchaseListener) queryLocalInterface;
        }
        return new PurchaseListenerProxy(iBinder);
    }

    protected PurchaseListenerStub() {
        super("com.google.android.gms.ads.internal.purchase.client.IPlayStorePurchaseListener");
    }
}

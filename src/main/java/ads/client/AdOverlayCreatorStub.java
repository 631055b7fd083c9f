/*
 * Base for a local Binder that implements the overlay-creator interface, plus a factory that turns
 * any IBinder into that interface.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Ads Binder.<br>
 * Implementa la interfaz {@link AdOverlayCreator}
 */
public abstract class AdOverlayCreatorStub extends BinderStub implements AdOverlayCreator {

    /**
     * Returns null for a null binder, the same-process object registered under the descriptor, or
     * else a proxy over the remote binder.
     */
    public static AdOverlayCreator asInterface(IBinder binder) {
        if (binder == null) return null;

        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator");

        return iInterface instanceof AdOverlayCreator ? (AdOverlayCreator) iInterface : new AdOverlayCreatorProxy(binder);
    }

    protected AdOverlayCreatorStub() {
        super("com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator");
    }
}

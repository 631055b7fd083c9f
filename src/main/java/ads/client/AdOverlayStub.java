/*
 * Base class for local AdOverlay implementations, registered under the IAdOverlay descriptor;
 * asInterface turns a raw binder into an AdOverlay.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdOverlayStub extends BinderStub implements AdOverlay {
    public static AdOverlay asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
        // A binder from this process that exposes AdOverlay is returned as is; any other binder is
        // wrapped in an AdOverlayProxy.
        return queryLocalInterface instanceof AdOverlay ? (AdOverlay) queryLocalInterface : new AdOverlayProxy(binder);
    }

    protected AdOverlayStub() {
        super("com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
    }
}

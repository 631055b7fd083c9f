package ads.client;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Server side of IOfflineUtilsCreator.
 */
public abstract class OfflineUtilsCreator extends BinderStub implements OfflineUtils {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.offline.IOfflineUtilsCreator";

    protected OfflineUtilsCreator() {
        super(DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, the local object for a binder of this process, otherwise a
     * proxy.
     */
    public static OfflineUtils asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof OfflineUtils ? (OfflineUtils) local : new OfflineUtilsCreatorProxy(binder);
    }
}

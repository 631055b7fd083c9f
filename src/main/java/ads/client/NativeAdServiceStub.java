package ads.client;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Server side of com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener: the listener told when an asset of a custom format native ad is clicked.
 */
public abstract class NativeAdServiceStub extends BinderStub implements NativeAdServiceInterface {
    protected NativeAdServiceStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
    }

    /**
     * Returns null for a null binder, the local object for a binder of this process, otherwise a
     * proxy.
     */
    public static NativeAdServiceInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
        return local instanceof NativeAdServiceInterface ? (NativeAdServiceInterface) local : new NativeAdServiceProxy(binder);
    }
}

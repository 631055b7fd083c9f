package ads.client;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Server side of com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener: the listener told when a banner of one of the requested sizes has loaded.
 */
public abstract class SizedAdListenerStub extends BinderStub implements SizedAdListener {
    protected SizedAdListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
    }

    /**
     * Returns null for a null binder, the local object for a binder of this process, otherwise a
     * proxy.
     */
    public static SizedAdListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
        return local instanceof SizedAdListener ? (SizedAdListener) local : new SizedAdListenerProxy(binder);
    }
}

package ads.client;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Server side of com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback: the callback told when an instream ad has loaded.
 */
public abstract class AdLoadedCallbackStub extends BinderStub implements InstreamAdLoadCallback {
    protected AdLoadedCallbackStub() {
        super("com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
    }

    /**
     * Returns null for a null binder, the local object for a binder of this process, otherwise a
     * proxy.
     */
    public static InstreamAdLoadCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
        return local instanceof InstreamAdLoadCallback ? (InstreamAdLoadCallback) local : new InstreamAdLoadCallbackProxy(binder);
    }
}

package ads.client;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Server side of com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener: the listener that receives each loaded native ad.
 */
public abstract class NativeAdLoadedListenerStub extends BinderStub implements NativeContentCallback {
    protected NativeAdLoadedListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
    }

    /**
     * Returns null for a null binder, the local object for a binder of this process, otherwise a
     * proxy.
     */
    public static NativeContentCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
        return local instanceof NativeContentCallback ? (NativeContentCallback) local : new NativeAdLoadedListenerProxy(binder);
    }
}

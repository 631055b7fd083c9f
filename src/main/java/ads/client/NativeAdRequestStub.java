package ads.client;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Server side of com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener: the listener told when a custom format native ad has loaded.
 */
public abstract class NativeAdRequestStub extends BinderStub implements AdRequest {
    protected NativeAdRequestStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
    }

    /**
     * Returns null for a null binder, the local object for a binder of this process, otherwise a
     * proxy.
     */
    public static AdRequest asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
        return local instanceof AdRequest ? (AdRequest) local : new NativeAdRequestProxy(binder);
    }
}

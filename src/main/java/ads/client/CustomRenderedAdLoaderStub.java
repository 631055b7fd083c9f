/*
 * Base Binder for the custom-rendered-ad loaded listener, with a factory that maps an IBinder to
 * that listener.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Ads Binder.<br>
 * Implementa la interfaz {@link OnCustomRenderedAdLoadedListener}
 */
public abstract class CustomRenderedAdLoaderStub extends BinderStub implements OnCustomRenderedAdLoadedListener {

    /**
     * Null yields null; a local object registered under the descriptor is returned directly, and
     * anything else is wrapped in a proxy.
     */
    public static OnCustomRenderedAdLoadedListener asInterface(IBinder binder) {
        if (binder == null) return null;

        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.customrenderedad.client.IOnCustomRenderedAdLoadedListener");

        return iInterface instanceof OnCustomRenderedAdLoadedListener ? (OnCustomRenderedAdLoadedListener) iInterface : new CustomRenderedAdLoaderProxy(binder);
    }

    protected CustomRenderedAdLoaderStub() {
        // Uses the same descriptor string that asInterface queries.
        super("com.google.android.gms.ads.internal.customrenderedad.client.IOnCustomRenderedAdLoadedListener");
    }
}

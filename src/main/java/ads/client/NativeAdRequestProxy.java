package ads.client;

import android.os.IBinder;

/**
 * Client side of a remote {@link AdRequest}; the descriptor must match the one the remote stub enforces.
 */
public final class NativeAdRequestProxy extends BinderProxy implements AdRequest {
    NativeAdRequestProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
    }
}

package ads.client;

import android.os.IBinder;

/**
 * Client side of a remote {@link SizedAdListener}; the descriptor must match the one the remote stub enforces.
 */
public final class SizedAdListenerProxy extends BinderProxy implements SizedAdListener {
    SizedAdListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
    }
}

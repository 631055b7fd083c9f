package ads.client;

import android.os.IBinder;

/**
 * Client side of a remote {@link OnCustomRenderedAdLoadedListener}; the descriptor must match the one the remote stub enforces.
 */
public final class CustomRenderedAdLoaderProxy extends BinderProxy implements OnCustomRenderedAdLoadedListener {
    CustomRenderedAdLoaderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.customrenderedad.client.IOnCustomRenderedAdLoadedListener");
    }
}

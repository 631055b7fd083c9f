package ads.client;

import android.os.IBinder;

/**
 * Client side of a remote {@link ContentAdLoadedListener}; the descriptor must match the one the remote stub enforces.
 */
public final class ContentAdLoadedListenerProxy extends BinderProxy implements ContentAdLoadedListener {
    ContentAdLoadedListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
    }
}

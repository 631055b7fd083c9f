package ads.client;

import android.os.IBinder;

/**
 * Client side of a remote {@link AppInstallAdListener}; the descriptor must match the one the remote stub enforces.
 */
public final class AppInstallListenerProxy extends BinderProxy implements AppInstallAdListener {
    AppInstallListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
    }
}

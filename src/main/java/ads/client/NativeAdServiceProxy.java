package ads.client;

import android.os.IBinder;

/**
 * Client side of a remote {@link NativeAdServiceInterface}; the descriptor must match the one the remote stub enforces.
 */
public final class NativeAdServiceProxy extends BinderProxy implements NativeAdServiceInterface {
    NativeAdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
    }
}

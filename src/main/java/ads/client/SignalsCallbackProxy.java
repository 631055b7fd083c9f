/*
 * Client proxy that ties a remote binder to the signals-callback descriptor and adds no calls of
 * its own.
 */
package ads.client;

import android.os.IBinder;

public final class SignalsCallbackProxy extends BinderProxy implements SignalsCallback {
    SignalsCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.rtb.ISignalsCallback");
    }
}

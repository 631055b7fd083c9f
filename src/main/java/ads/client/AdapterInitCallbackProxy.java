/*
 * Client-side proxy that ties an IBinder to the adapter initialization callback descriptor and
 * inherits the request and transact helpers of BinderProxy.
 */
package ads.client;

import android.os.IBinder;

public final class AdapterInitCallbackProxy extends BinderProxy implements AdapterInitCallback {
   AdapterInitCallbackProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.internal.initialization.IAdapterInitializationCallback");
   }
}

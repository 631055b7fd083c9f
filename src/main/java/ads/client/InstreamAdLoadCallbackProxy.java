/*
 * Client proxy that binds a remote IBinder to the instream load callback descriptor through
 * BinderProxy. It adds no calls of its own.
 */
package ads.client;

import android.os.IBinder;

public final class InstreamAdLoadCallbackProxy
  extends BinderProxy
  implements InstreamAdLoadCallback
{
  InstreamAdLoadCallbackProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
  }
}

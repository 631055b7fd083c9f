/*
 * Base binder stub for the rewarded video ad listener interface: it registers the interface
 * descriptor with BinderStub and resolves incoming binders to a local listener or a proxy.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

/**
 * A binder stub for {@link RewardedVideoListener}.
 */
public abstract class RewardedVideoListenerStub extends BinderStub implements RewardedVideoListener {

  protected RewardedVideoListenerStub() {
    super("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
  }

  public static RewardedVideoListener fromBinder(final IBinder binder) {
    if (binder == null) {
      return null;
    } else {
      // A same-process binder gives back its local listener; any other non-null binder is wrapped
      // in a RewardedVideoListenerProxy.
      IInterface iface = binder.queryLocalInterface(
          "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
      return iface instanceof RewardedVideoListener
          ? (RewardedVideoListener) iface
          : new RewardedVideoListenerProxy(binder);
    }
  }

}

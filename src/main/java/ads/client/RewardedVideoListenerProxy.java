package ads.client;

import android.os.IBinder;

/**
 * Client side of a remote {@link RewardedVideoListener}; the descriptor must match the one the remote stub enforces.
 */
public final class RewardedVideoListenerProxy extends BinderProxy implements RewardedVideoListener {
    RewardedVideoListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    }
}

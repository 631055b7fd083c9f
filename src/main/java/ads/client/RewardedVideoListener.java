package ads.client;

import android.os.IInterface;

/**
 * Binder interface for a rewarded video ad listener.
 */
public interface RewardedVideoListener extends IInterface {
}

package ads.client;

import android.os.IInterface;

/**
 * Binder interface of the listener told when a banner of one of the requested sizes has loaded
 * (IOnPublisherAdViewLoadedListener).
 */
public interface SizedAdListener extends IInterface {
}

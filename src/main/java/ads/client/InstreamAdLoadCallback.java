package ads.client;

import android.os.IInterface;

/**
 * Binder interface of the callback told when an instream ad has loaded.
 */
public interface InstreamAdLoadCallback extends IInterface {
}

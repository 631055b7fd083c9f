package ads.client;

import android.os.IInterface;

/**
 * A binder interface with no methods of its own.
 */
public interface NativeAdServiceInterface extends IInterface {
}

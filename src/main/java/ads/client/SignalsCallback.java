package ads.client;

import android.os.IInterface;

/**
 * Ads {@link IInterface}.<br>
 * Callback de las señales.
 */
public interface SignalsCallback extends IInterface {
}

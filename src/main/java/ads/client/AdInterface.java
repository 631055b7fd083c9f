package ads.client;

import android.os.IInterface;

/**
 * Ads {@link android.os.IInterface}.<br>
 * Interface del anuncio.
 */
public interface AdInterface extends IInterface {
}

package ads.client;

import android.os.IInterface;

/**
 * Binder interface of the adapter creator (IAdapterCreator) that an ad manager uses to create
 * mediation adapters.
 */
public interface AdOptions extends IInterface {
}

package ads.client;

import android.os.IInterface;

/**
 * Binder interface of the listener told when a custom format native ad has loaded
 * (IOnCustomTemplateAdLoadedListener).
 */
public interface AdRequest extends IInterface {
}

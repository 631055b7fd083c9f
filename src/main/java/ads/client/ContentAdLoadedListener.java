/*
 * An empty binder interface over IInterface, implemented by the stub and the proxy that
 * asInterface returns.
 */
package ads.client;

import android.os.IInterface;

public abstract interface ContentAdLoadedListener
  extends IInterface
{}

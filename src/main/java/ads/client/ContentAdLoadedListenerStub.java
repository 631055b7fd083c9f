/*
 * Local base for a binder interface registered under a fixed descriptor string. Its asInterface
 * turns an IBinder into a ContentAdLoadedListener.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ContentAdLoadedListenerStub
  extends BinderStub
  implements ContentAdLoadedListener
{
  public static ContentAdLoadedListener asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    // A same-process binder yields its local object and skips parceling; anything else is wrapped
    // in a proxy.
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
    if ((localInterface instanceof ContentAdLoadedListener)) {
      return (ContentAdLoadedListener)localInterface;
    }
    return new ContentAdLoadedListenerProxy(binder);
  }
  
  protected ContentAdLoadedListenerStub()
  {
    // This descriptor must match the one in asInterface, or local lookups fail.
    super("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
  }
}

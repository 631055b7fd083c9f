/*
 * Forwards each app event from the base listener to a public AppEventListener, passing name and
 * data unchanged.
 */
package ads.client;

import com.google.android.gms.ads.admanager.AppEventListener;

import app.ads2.AppEventListenerBase;

public final class AppEventListenerStub
  extends AppEventListenerBase
{
  private final AppEventListener delegate;
  
  public AppEventListenerStub(AppEventListener delegate)
  {
    this.delegate = delegate;
  }
  
  @Override
  public final void onAppEvent(String name, String data)
  {
    // There is no null check, so a null delegate throws on the first event.
    this.delegate.onAppEvent(name, data);
  }
}

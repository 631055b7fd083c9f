package ads.client;

import app.listener.AppEventListenerBase;
import events.AppEventHandler;

public final class AppEventListenerStub
  extends AppEventListenerBase
{
  private final AppEventHandler delegate;
  
  public AppEventListenerStub(AppEventHandler delegate)
  {
    this.delegate = delegate;
  }
  
  /**
   * Passes name and data unchanged to the handler on the calling thread.
   */
  public final void onAppEvent(String name, String data)
  {
    this.delegate.dispatchAppEvent(name, data);
  }
}

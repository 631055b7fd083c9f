package ads.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A {@link Handler} bound to the looper it is given.
 */
public final class MainThreadHandler extends Handler {

  /**
   * Messages run on the looper passed in, which need not be the main one.
   */
  public MainThreadHandler(final Looper looper) {
    super(looper);
    Looper.getMainLooper();
  }

  @Override
  public final void dispatchMessage(final Message msg) {
    super.dispatchMessage(msg);
  }

}

package ads.client;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler that posts the client's callbacks to the main thread.
 */
public final class MainHandler {
    public static final Handler handler = new MainThreadHandler(Looper.getMainLooper());

    private MainHandler() {
    }
}

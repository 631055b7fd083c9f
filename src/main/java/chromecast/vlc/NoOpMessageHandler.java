/*
 * Handler callback that handles nothing. It returns false for every message, so the Handler falls
 * through to its own handleMessage.
 */
package chromecast.vlc;

import android.os.Handler;
import android.os.Message;

public final class NoOpMessageHandler implements Handler.Callback {
    public static final NoOpMessageHandler INSTANCE = new NoOpMessageHandler();

    private NoOpMessageHandler() {
    }

    @Override
    public final boolean handleMessage(Message msg) {
        int i = RendererConnector.DEFAULT_FLAG;
        return false;
    }
}

/*
 * Shared Handler callback: runs the Runnable carried in message.obj and returns true, so the
 * Handler's own handleMessage is not called.
 */
package app.tasks2;

import android.os.Handler;
import android.os.Message;

public final class RunnableCallback implements Handler.Callback {
    public static final RunnableCallback INSTANCE = new RunnableCallback();

    private RunnableCallback() {
    }

    @Override
    public final boolean handleMessage(Message message) {
        ((Runnable) message.obj).run();
        return true;
    }
}

/*
 * Handler callback for TvgManager's handler: each message carries a Runnable in obj, which runs on
 * the handler thread, and returning true marks the message as handled.
 */
package app.epg;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {
    public static final MessageCallback INSTANCE = new MessageCallback();

    private MessageCallback() {
    }

    @Override
    public final boolean handleMessage(Message message) {
        TvgManager.DefaultScheduler repository = TvgManager.DEFAULT_SCHEDULER;
        ((Runnable) message.obj).run();
        return true;
    }
}

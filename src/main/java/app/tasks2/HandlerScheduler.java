/*
 * Scheduler that sends each job as a Message with a fixed what id to a Handler on the given
 * Looper, where RunnableCallback runs it. cancelPending removes queued messages with that id.
 */
package app.tasks2;

import android.os.Handler;
import android.os.Looper;

public final class HandlerScheduler implements Scheduler {
    private final Handler handler;
    private final int what;

    public HandlerScheduler(Looper looper, int i) {
        this.handler = new Handler(looper, RunnableCallback.INSTANCE);
        this.what = i;
    }

    @Override
    public final void cancelPending() {
        this.handler.removeMessages(this.what);
    }

    @Override
    public final void submit(Runnable runnable) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(this.what, runnable));
    }
}

package app.tasks2;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Gives each pool worker its own looper and runs the worker task inside that looper's message
 * loop.
 */
final class LooperThread extends HandlerThread {
    final Runnable runnable;

    LooperThread(String str, Runnable runnable) {
        super(str);
        this.runnable = runnable;
    }

    // The worker runs as the first message of this thread's looper
    @Override
    protected final void onLooperPrepared() {
        new Handler(getLooper()).post(this.runnable);
    }
}

/*
 * Detects when the main thread stops responding. A background thread posts a small task to the
 * main looper whenever the previous one has run, then checks once per second whether it ran; the
 * shared atomic flag is set by that task and cleared before each post. A stall reported here
 * reaches the listener on the watchdog thread.
 */
package app.watchdog;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Watchdog {

    /**
     * One second between checks, so a stall is reported about four seconds after the unanswered
     * ping was posted.
     */
    private static final long INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);
    private final Listener listener;
    private final Handler mainHandler;
    private final WatchdogThread watchdogThread;
    private final AtomicBoolean responded;
    private final Runnable pingTask;

    private final class WatchdogThread extends Thread {
        public WatchdogThread() {
        }

        @Override
        public final void run() {
            // True when the last ping was answered and a new one should be posted.
            boolean checkNow = true;
            int pingCount = 0;
            while (!isInterrupted()) {
                if (checkNow) {
                    responded.set(false);
                    mainHandler.post(pingTask);
                    // Counting restarts only when a new ping is posted; e.g. in a five-second
                    // block, checks one to three count up, the fourth calls notifyStall, and later
                    // checks keep counting until the main thread runs the ping and the next check
                    // posts a fresh one.
                    pingCount = 0;
                }
                try {
                    Thread.sleep(INTERVAL_MS);
                    if (responded.get()) {
                        checkNow = true;
                    } else {
                        // Report the stall once after four unanswered intervals, unless a debugger is attached
                        pingCount++;
                        if (pingCount == 4 && !Debug.isDebuggerConnected()) {
                            notifyStall();
                        }
                        checkNow = false;
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public Watchdog(Listener listener) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.watchdogThread = new WatchdogThread();
        this.responded = new AtomicBoolean();
        this.pingTask = new Runnable() {
            @Override
            public final void run() {
                responded.set(true);
            }
        };
        this.listener = listener;
    }

    /**
     * Can be called only once, since a Java thread cannot be started twice; a failure to set the
     * name is ignored so the thread still starts.
     */
    public final void start() {
        try {
            this.watchdogThread.setName("CR-WatchDog");
        } catch (SecurityException e) {
        }
        this.watchdogThread.start();
    }

    @VisibleForTesting
    public final void notifyStall() {
        this.listener.onStall();
    }

    /**
     * Called on the watchdog thread, not the main thread, so implementations must not touch UI
     * directly.
     */
    public interface Listener {
        @WorkerThread
        void onStall();
    }
}

/*
 * Holds one process-wide sleep timer. start cancels any earlier run, schedules timerTask on a
 * shared single-thread executor after the given minutes, and begins once-a-second handler
 * messages. Those messages notify listeners while the scheduled delay is still positive. cancel
 * stops both and notifies listeners once more.
 */
package sleeptimer;

import android.os.Message;

import androidx.annotation.NonNull;

import app.playlist.ShutdownAction;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SleepTimer {
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public static SleepTimer instance = new SleepTimer();

    public static SleepTimer getInstance() {
        return instance;
    }
    /**
     * Copied before each notification so a listener may add or remove listeners while it runs.
     */
    private final ArrayList<Runnable> listeners = new ArrayList<>();
    // ticks once a second while the timer runs
    private final android.os.Handler handler = new android.os.Handler(new android.os.Handler.Callback() {
        @Override // android.os.Handler.Callback
        public final boolean handleMessage(@NonNull Message msg) {
            // Ticking stops once tick reports no pending delay, because no further message is
            // queued.
            if (SleepTimer.tick(SleepTimer.this)) {
                SleepTimer.this.handler.sendEmptyMessageDelayed(0, 1000L);
                return true;
            }
            return true;
        }
    });
    private final ShutdownAction timerTask = new ShutdownAction(this, 2);

    private ScheduledFuture<?> scheduledTask;

    /**
     * Returns false, notifying nobody, when no task is set or its delay has run out.
     */
    static boolean tick(SleepTimer sleepTimer) {
        ScheduledFuture<?> scheduledFuture = sleepTimer.scheduledTask;
        if (scheduledFuture == null || scheduledFuture.getDelay(TimeUnit.MILLISECONDS) <= 0) {
            return false;
        }
        for (Runnable runnable : new ArrayList<>(sleepTimer.listeners)) {
            runnable.run();
        }
        return true;
    }

    public final void start(long minutes) {
        // Clears any earlier task and pending tick first, so only one run and one tick chain exist
        // at a time.
        cancel();
        this.scheduledTask = executor.schedule(this.timerTask, minutes, TimeUnit.MINUTES);
        handler.sendEmptyMessage(0);
    }

    public final void addListener(Runnable listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(Runnable listener) {
        this.listeners.remove(listener);
    }

    private SleepTimer() {
    }

    /**
     * Whole seconds, truncated; nothing clears scheduledTask when it fires, so after expiry the
     * future's own non-positive delay is returned.
     */
    public final long getRemainingSeconds() {
        ScheduledFuture<?> scheduledFuture = this.scheduledTask;
        if (scheduledFuture != null) {
            return scheduledFuture.getDelay(TimeUnit.SECONDS);
        }
        return 0L;
    }

    public final void cancel() {
        ScheduledFuture<?> scheduledFuture = this.scheduledTask;
        if (scheduledFuture != null) {
            // Passing true also interrupts timerTask if it is already running.
            scheduledFuture.cancel(true);
        }
        this.scheduledTask = null;
        handler.removeMessages(0);
        for (Runnable runnable : new ArrayList<>(this.listeners)) {
            runnable.run();
        }
    }
}

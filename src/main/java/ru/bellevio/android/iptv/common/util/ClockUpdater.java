/*
 * Pushes the current time, in short format, to a consumer or to a TextView wrapper. It does this
 * once right away in the constructor and then once per second through a Handler. Each tick runs
 * tickRunnable, which schedules itself again, so the loop only ends when stop removes the pending
 * callback.
 */
package ru.bellevio.android.iptv.common.util;

import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import java.text.DateFormat;
import java.util.Date;

import app.channel.dao.SettingsConsumer;

public final class ClockUpdater {
    public ClockUpdater(@NonNull final TextView text) {
        this(new SettingsConsumer(text, 3));
    }

    public ClockUpdater(@NonNull Consumer<String> sink) {
        this.sink = sink;
        tick();
    }

    public final void stop() {
        handler.removeCallbacks(tickRunnable);
    }

    public final void tick() {
        tickRunnable.run();
    }

    private final Consumer<String> sink;

    /**
     * Handler(Callback) binds to the current thread's Looper, so the updater must be built on a
     * thread that has one.
     */
    private final Handler handler = new Handler(new ClockHandlerCallback(this));

    // Publishes the current time and reschedules itself every second
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            sink.accept(TIME_FORMAT.format(new Date()));
            // Removing the callback before posting keeps at most one tick pending, even when tick
            // is also called by hand between scheduled runs.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000);
        }
    };

    public static final DateFormat TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT);
}

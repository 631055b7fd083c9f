package ui.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import app.epg.ProgressProvider;
import app.epg.TvgManager;
import schedule.TvgChannel;

/**
 * Keeps the current and next programmes of a set of channels up to date while started. After each
 * update pass the consumer gets the progress of every channel, on the main thread.
 */
public final class EpgUpdateTimer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Consumer<ProgressProvider> consumer;
    private final TvgManager manager;

    public EpgUpdateTimer(Context context, Consumer<ProgressProvider> consumer) {
        this.consumer = consumer;
        this.manager = TvgManager.create(context, () -> mainHandler.post(this::deliver));
    }

    private void deliver() {
        consumer.accept(manager);
    }

    /**
     * The channels by position; null entries get no programmes.
     */
    public void loadChannels(TvgChannel[] channels) {
        manager.refresh(channels);
    }

    public void start() {
        manager.start();
    }

    public void stop() {
        manager.stop();
    }

    /**
     * Reads the programmes of all channels again.
     */
    public void refresh() {
        TvgManager.onUpdateTick(manager);
    }

    /**
     * Drops the channels and any result not delivered yet.
     */
    public void cancelLoading() {
        manager.refresh(new TvgChannel[0]);
        mainHandler.removeCallbacksAndMessages(null);
    }
}

package player.progress;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.epg.TvgManager;

import guide.ChannelCurrentProgram;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.bellevio.android.iptv.common.player.PlaybackService;

/**
 * Shared player facts read by the progress sources: the paused, started and seekable flags, the
 * context and playback service set by attach, the current guide schedule, a stored position time
 * and a per-thread time formatter. ProgressController updates it from playback events, and the
 * sources only call its getters. Only the three flags are atomic; the other fields are plain
 * references.
 */
public final class PlayerState {
    private final AtomicBoolean paused = new AtomicBoolean();
    private final AtomicBoolean started = new AtomicBoolean();
    private final AtomicBoolean seekable = new AtomicBoolean();

    /**
     * getFormatter returns the calling thread's own formatter instance.
     */
    private final ThreadLocal<TimeFormatter> formatterHolder;
    private final TvgManager.Scheduler callbacks;

    /**
     * Null until attach; while it is null, selectSource picks the empty source.
     */
    private PlaybackService service;

    /**
     * Scheduler time recorded when playback became seekable, and reset to 0 on stop-type events.
     * The live source treats 0 as having no start.
     */
    private long position;
    private Context context;
    private ChannelCurrentProgram schedule;

    public PlayerState(ThreadLocal<TimeFormatter> formatterHolder,
                       TvgManager.Scheduler callbacks) {
        this.formatterHolder = formatterHolder;
        this.callbacks = callbacks;
    }

    public void setSchedule(ChannelCurrentProgram schedule) {
        this.schedule = schedule;
    }

    public void setStarted(boolean started) {
        this.started.set(started);
    }

    public void attach(Context context, PlaybackService service) {
        this.context = context;
        this.service = service;
    }

    public void setPaused(boolean isPaused) {
        paused.set(isPaused);
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setSeekable(boolean seekable) {
        this.seekable.set(seekable);
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @Nullable
    public ChannelCurrentProgram getSchedule() {
        return schedule;
    }

    @Nullable
    public PlaybackService getService() {
        return service;
    }

    public long getPosition() {
        return position;
    }

    @NonNull
    public TimeFormatter getFormatter() {
        return formatterHolder.get();
    }

    @NonNull
    public TvgManager.Scheduler getCallbacks() {
        return callbacks;
    }

    public boolean isStarted() {
        return started.get();
    }

    public boolean isPaused() {
        return paused.get();
    }

    public boolean isSeekable() {
        return seekable.get();
    }
}

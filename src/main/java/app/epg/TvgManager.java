/*
 * Owns the ChannelProgress entries for a channel list and drives ProgramUpdateTask over them on
 * one shared background thread. setChannels rebuilds the list while keeping the entries for
 * channels seen before. start and guide updates mark everything outdated and hand the list to the
 * task again, while stop and an empty refresh halt it. Every hand-off first stops the task,
 * because ProgramUpdateTask accepts a new list only while idle.
 */
package app.epg;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.epg2.EpgUpdateNotifier;
import app.playlist.TaskRunnable;
import schedule.TvgChannel;

public final class TvgManager implements ProgressProvider {
    /**
     * One thread serves all managers and is started at class load; handlers built in create post
     * onto it.
     */
    static final HandlerThread handlerThread = new HandlerThread("TvgThread");

    static {
        handlerThread.start();
    }

    public static final DefaultScheduler DEFAULT_SCHEDULER = new DefaultScheduler();
    private ChannelProgress[] sources;
    private final Handler handler;
    private final BaseSourceHandler scheduler;
    private final UpdateDispatcher updateDispatcher;
    private final AtomicBoolean running;

    public static void setChannels(TvgManager manager, TvgChannel[] channels) {
        Map<TvgChannel, ChannelProgress> map;
        // Existing entries are reused by TvgChannel equality, so loaded programs survive a
        // list change. For duplicate keys, the last entry wins.
        if (manager.sources.length == 0) {
            map = Collections.emptyMap();
        } else {
            map = new HashMap<>();
            for (ChannelProgress source : manager.sources) {
                TvgChannel channel = source.getChannelInfo();
                if (channel != null) {
                    map.put(channel, source);
                }
            }
        }

        ChannelProgress[] result = new ChannelProgress[channels.length];
        for (int i = 0; i < channels.length; i++) {
            TvgChannel channel = channels[i];
            if (channel != null) {
                ChannelProgress oldSource = map.get(channel);
                if (oldSource != null) {
                    result[i] = oldSource;
                }
            }
            // New or null channels get a fresh entry, which starts out outdated; the task later
            // empties an entry whose channel is null.
            if (result[i] == null) {
                result[i] = new ChannelProgress(channel);
            }
        }

        manager.sources = result;
        // No forced re-query here: reused entries keep their programs, and only the new ones load.
        manager.updateSources(false);
    }

    private synchronized void updateSources(boolean clear) {
        // Must come first, so that the task is idle and takes the list in onSourcesLoaded.
        stopScheduler();
        boolean hasSource = false;
        for (ChannelProgress source : sources) {
            if (source.getChannelInfo() != null) {
                hasSource = true;
                break;
            }
        }

        // If no entry has channel info, the task stays stopped.
        if (hasSource) {
            if (clear) {
                for (ChannelProgress source : sources) {
                    source.markOutdated();
                }
            }

            // While stopped, the list is only stored, and start hands it over later.
            if (running.get()) {
                scheduler.onSourcesLoaded(sources);
            }
        }
    }

    public interface Scheduler {
        long getCurrentTime();
    }

    private TvgManager(Handler handler, BaseSourceHandler scheduler) {
        this.updateDispatcher = new UpdateDispatcher(this);
        this.sources = new ChannelProgress[0];
        this.running = new AtomicBoolean();
        this.handler = handler;
        this.scheduler = scheduler;
    }

    public static void onUpdateTick(TvgManager manager) {
        manager.updateSources(true);
    }

    public static TvgManager create(Context context, Runnable runnable) {
        // MessageCallback runs each message's Runnable, which is how the task queued by refresh
        // executes on this thread.
        Handler handler = new Handler(handlerThread.getLooper(), MessageCallback.INSTANCE);
        return new TvgManager(handler, new ProgramUpdateTask(context, handler, DEFAULT_SCHEDULER,
                runnable));
    }

    private synchronized void stopScheduler() {
        scheduler.refresh();
    }

    @Override
    public final ChannelProgress getSource(int index) {
        if (index >= 0 && index < sources.length) {
            return sources[index];
        }
        return null;
    }

    public final void start() {
        running.set(true);
        EpgUpdateNotifier.addListener(updateDispatcher);
        updateSources(true);
    }

    public final void stop() {
        // running is cleared first, so a later updateSources stores the list without restarting
        // the task.
        running.set(false);
        handler.removeMessages(1);
        EpgUpdateNotifier.removeListener(updateDispatcher);
        stopScheduler();
    }

    public final void refresh(TvgChannel[] channels) {
        if (channels.length > 0) {
            // Only the latest request stays queued, because earlier what=1 messages are dropped
            // before sending.
            handler.removeMessages(1);
            handler.sendMessage(handler.obtainMessage(1, new TaskRunnable(this, channels, 5)));
        } else {
            handler.removeMessages(1);
            // An empty channel list stops the task without posting anything.
            sources = new ChannelProgress[0];
            stopScheduler();
        }
    }

    public static final class DefaultScheduler implements Scheduler {
        DefaultScheduler() {
        }

        @Override
        public long getCurrentTime() {
            return System.currentTimeMillis();
        }
    }
}

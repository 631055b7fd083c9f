/*
 * Periodic refresher that runs on the guide handler thread and keeps an array of ChannelProgress
 * up to date. Each run advances every entry to the current time and queries EpgDataManager in one
 * batch for the entries that flagged themselves outdated. It then fires the callback and re-posts
 * itself for the earliest upcoming program start. epgTask says whether the task is active, and
 * cycle counts accepted lists so that a run from an earlier list neither re-posts nor stops the
 * task. refresh must come before onSourcesLoaded for a new list to be accepted, and
 * TvgManager.updateSources calls them in that order.
 */
package app.epg;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.epg2.EpgDataManager;
import schedule.TvgChannel;

public final class ProgramUpdateTask extends BaseSourceHandler
implements Runnable {
    private final Handler handler;
    private final TvgManager.Scheduler scheduler;
    private final Runnable callback;
    private final AtomicBoolean epgTask = new AtomicBoolean();

    private volatile ChannelProgress[] list;
    private volatile int cycle;

    ProgramUpdateTask(Context context, Handler handler, TvgManager.Scheduler scheduler, Runnable callback) {
        super(context);
        this.handler = handler;
        this.scheduler = scheduler;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Captured before any work, so a list replaced during the run is detected at the
        // reschedule step.
        int startCycle = cycle;
        if (epgTask.get()) {
            ChannelProgress[] list = this.list;
            Objects.requireNonNull(scheduler);
            long now = System.currentTimeMillis();

            // Channels with equal TvgChannel are grouped, so each is queried once.
            HashMap<TvgChannel, List<ChannelProgress>> outdatedByDetails = new HashMap<>(list.length);
            long minNext = Long.MAX_VALUE;
            for (ChannelProgress channel : list) {
                channel.updateProgress(now);
                if (channel.isOutdated()) {
                    TvgChannel channelInfo = channel.getChannelInfo();
                    if (channelInfo != null) {
                        List<ChannelProgress> group = outdatedByDetails.get(channelInfo);
                        if (group == null) {
                            group = new ArrayList<>(1);
                            outdatedByDetails.put(channelInfo, group);
                        }
                        group.add(channel);
                    } else {
                        // Entries without channel info cannot be queried, so they are simply
                        // emptied.
                        channel.setPrograms(null, null, now);
                    }
                } else {
                    // Only starts still ahead of now can set the wake-up time; getNextStart
                    // returns Long.MAX_VALUE when no follow-up is held.
                    long time = channel.getNextStart();
                    if (time > now) {
                        minNext = Math.min(minNext, time);
                    }
                }
            }

            if (outdatedByDetails.size() > 0) {
                long readTime = System.currentTimeMillis();
                System.currentTimeMillis();
                Map<TvgChannel, EpgDataManager.ChannelPrograms> update = EpgDataManager.getInstance(context)
                        .getProgramsAt(outdatedByDetails.keySet(),
                                readTime);

                long currentTime = System.currentTimeMillis();
                long next = Long.MAX_VALUE;

                for (Map.Entry<TvgChannel, EpgDataManager.ChannelPrograms> entry : update.entrySet()) {
                    // remove() leaves in outdatedByDetails exactly the channels the query returned
                    // nothing for, which are cleared below.
                    List<ChannelProgress> group = outdatedByDetails.remove(entry.getKey());
                    if (group != null) {
                        for (ChannelProgress source : group) {
                            EpgDataManager.ChannelPrograms pair = entry.getValue();
                            // Every entry that shares the same TvgChannel receives the same pair,
                            // with the on-air program in the first slot.
                            source.setPrograms(pair.current, pair.next, currentTime);
                            source.updateProgress(currentTime);
                            next = Math.min(next, source.getNextStart());
                        }
                    }
                }

                // Channels without any program data get cleared.
                Iterator<List<ChannelProgress>> iterator = outdatedByDetails.values().iterator();
                while (iterator.hasNext()) {
                    for (ChannelProgress source : iterator.next()) {
                        source.setPrograms(null, null, currentTime);
                    }
                }

                minNext = Math.min(minNext, next);
            }

            // The callback runs after every pass, whether or not anything was queried.
            callback.run();

            if (minNext != Long.MAX_VALUE) {
                // minNext is wall-clock time but postAtTime uses the uptime clock, so the gap is
                // converted: a start 90,000 ms from now is posted at uptime + 90,000. A start that
                // has already passed gives a time in the past, which the handler runs at once.
                long delta = minNext;
                Objects.requireNonNull(scheduler);
                delta = delta - System.currentTimeMillis();
                long expectedNextTime = SystemClock.uptimeMillis() + delta;
                synchronized (this) {
                    // Re-posting is skipped when refresh has stopped the task or a new list
                    // arrived during this run.
                    if (epgTask.get() && cycle == startCycle) {
                        handler.postAtTime(this, expectedNextTime);
                    }
                }
            } else {
                synchronized (this) {
                    // With no upcoming start known, the task stops itself so that the next
                    // onSourcesLoaded can start it again.
                    if (cycle == startCycle) {
                        epgTask.set(false);
                    }
                }
            }
        }
    }

    @Override
    public final void onSourcesLoaded(ChannelProgress[] list) {
        synchronized (this) {
            // Only an idle task accepts a list; while the task is active the call is ignored.
            if (epgTask.compareAndSet(false, true)) {
                cycle++;
                this.list = list;
                handler.post(this);
            }
        }
    }

    @Override
    public final void refresh() {
        synchronized (this) {
            // Cancels pending runs; a run that is already executing sees epgTask as false and does
            // not re-post.
            if (epgTask.compareAndSet(true, false)) {
                handler.removeCallbacks(this);
            }
        }
    }
}

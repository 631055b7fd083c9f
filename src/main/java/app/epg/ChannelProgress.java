/*
 * Tracks, for one guide channel, the program on air and the one after it, and turns the clock into
 * a progress value scaled to 1000 for display. setPrograms fills both slots from outside and
 * clears the outdated flag. updateProgress re-checks the slots against a time: it promotes the
 * later program once it has started, drops ended ones, and raises the outdated flag whenever the
 * held data no longer covers now. Despite their names, nextProgram holds the program that progress
 * is measured on and currentProgram holds the one that follows, as getProgram, getNextStart and
 * toString show. Public readers and writers synchronize on the instance, and the volatile fields
 * serve the unsynchronized getters.
 */
package app.epg;

import androidx.annotation.NonNull;

import schedule.Program;
import schedule.TvgChannel;

public class ChannelProgress {
    private final TvgChannel channel;
    private volatile Program nextProgram = null;
    private volatile Program currentProgram;
    private volatile int progress = 0;

    /**
     * True from construction until setPrograms runs. markOutdated sets it again when the held
     * programs stop covering the clock, which tells the refresher to query new data.
     */
    private volatile boolean outdated;

    public ChannelProgress(TvgChannel channel) {
        this.channel  = channel;
        outdated = true;
    }

    /**
     * This can recurse once through replacePrograms, but the second pass finds the slots already
     * consistent, so replacePrograms does nothing and the recursion stops. Example: slots (A
     * 10–20, B 20–30) at now 25 promote B into the first slot, clear the second slot and flag
     * outdated so the program after B gets loaded.
     */
    private void refreshState(long now) {
        // The held program has not begun yet, so no progress is shown and the entry is flagged for
        // reloading.
        if (nextProgram != null && now < nextProgram.getStartTime()) {
            progress = -1;
            markOutdated();
            return;
        }
        if (nextProgram == null || now > nextProgram.getEndTime()) {
            if (currentProgram != null && currentProgram.getStartTime() <= now && currentProgram.getEndTime() > now) {
                replacePrograms(currentProgram, null, now);
                markOutdated();
            } else if (currentProgram == null || now < currentProgram.getEndTime()) {
                replacePrograms(null, currentProgram, now);
            } else {
                replacePrograms(null, null, now);
                markOutdated();
            }
        }
        Program program = this.nextProgram;
        if (nextProgram == null) {
            progress = -1;
        } else {
            progress = program.scaleProgress(now, 1000);
            // A full scale means the program is done, so the entry is flagged for reloading.
            if (progress == 1000) {
                markOutdated();
            }
        }
    }

    private void replacePrograms(Program next, Program current, long now) {
        // Compares by identity: assigning the same objects again is skipped, and that is what ends
        // the recursion from refreshState.
        if (next != nextProgram || current != currentProgram) {
            assignPrograms(next, current, now);
        }
    }

    private void assignPrograms(Program next, Program current, long now) {
        final Program oldNext = this.nextProgram;
        this.nextProgram = next;
        this.currentProgram = current;
        refreshState(now);
        // The old and new first-slot programs can be the same object when only currentProgram
        // changed, so overriders compare them.
        onProgramChanged(oldNext, next);
    }

    protected void onProgramChanged(Program oldProgram, Program newProgram) {

    }

    public final Program getCurrent() {
        return currentProgram;
    }
    public final synchronized long getNextStart() {
        return currentProgram != null ? currentProgram.getStartTime() : Long.MAX_VALUE;
    }
    public final synchronized Program getProgram() {
        return nextProgram;
    }

    /**
     * Progress scaled to 1000, or -1 when there is no program.
     */
    public final synchronized int getProgress() {
        return progress;
    }

    final TvgChannel getChannelInfo() {
        return this.channel;
    }

    public final boolean isEmpty() {
        return nextProgram == null && currentProgram == null;
    }

    public final boolean isOutdated() {
        return outdated;
    }

    final void markOutdated() {
        outdated = true;
    }

    /**
     * The outdated flag is cleared after the replacement's own refresh, so the next updateProgress
     * call decides staleness anew.
     */
    public final synchronized void setPrograms(Program next, Program currentProgram, long now) {
        this.replacePrograms(next, currentProgram, now);
        this.outdated = false;
    }

    public synchronized void updateProgress(long now) {
        refreshState(now);
    }

    @Override
    @NonNull
    public String toString() {
        return channel.getName() + "|p=" + (nextProgram != null ? nextProgram.getTitle() : null) + "|next=" + (currentProgram != null ? currentProgram.getTitle() : null) + "|progress=" + progress + "|_outdated=" + outdated;
    }
}

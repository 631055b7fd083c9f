/*
 * A ChannelProgress fed from a program list held in memory rather than from a database query. Each
 * updateProgress picks the on-air program and the one after it from the list, and observers are
 * told whenever the on-air program changes.
 */
package app.epg;

import android.content.Context;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import player.progress.CatchupProgressSource;
import schedule.Program;
import schedule.TvgChannel;

public final class PreloadedChannelProgress extends ChannelProgress {

    /**
     * Ignores duplicates and calls the new observer straight away with the current program, so it
     * does not wait for the next change.
     */
    public final void addObserver(Observer<Program> observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
            observer.onChanged(getProgram());
        }
    }

    public final void removeObserver(Observer<Program> observer) {
        observers.remove(observer);
    }

    private final ArrayList observers = new ArrayList<>();
    private final List<Program> programs;

    @Override
    public final void updateProgress(long now) {
        Program current = null;
        Program next = null;
        for (int index = 0; index < programs.size(); ++index) {
            Program p = programs.get(index);
            if (p.getStartTime() <= now) {
                if (now < p.getEndTime()) {
                    current = p;
                    next = index + 1 < programs.size() ? programs.get(index + 1) : null;
                    break;
                }
            } else if (next == null) {
                next = p;
            }
        }
        // The on-air program goes in the first slot, which ChannelProgress measures progress on
        // and getProgram returns.
        super.setPrograms(current, next, now);
        super.updateProgress(now);
    }

    @Override
    public final String toString() {
        String joined;
        if (programs.size() == 0) {
            joined = "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < Math.min(programs.size(), 20); index++) {
                builder.append(programs.get(index));
                builder.append("\n");
            }
            builder.setLength(builder.length() - 1);
            joined = builder.toString();
        }
        return "CurrentProgramPreloaded{_programs=" + joined + '}';
    }

    public PreloadedChannelProgress(TvgChannel channel, List<Program> programs) {
        super(channel);
        this.programs = programs;
    }

    @Override
    protected final void onProgramChanged(Program oldProgram, Program newProgram) {
        if (oldProgram != newProgram) {
            Objects.toString(oldProgram);
            Objects.toString(newProgram);
            if (!observers.isEmpty()) {
                final Program current = getProgram();
                // Iterates over a copy, so an observer may remove itself from inside onChanged.
                for (Object observer : new ArrayList<>(observers)) {
                    ((androidx.lifecycle.Observer) observer).onChanged(current);
                }
            }
        }
    }

    public final boolean isFirstTitledStarted(Context context, long now) {
        // Looks only at the first program that has a title: the result is true when that program
        // has started by now, and false when no titled program exists.
        for (Program p: programs) {
            if (!CatchupProgressSource.isNoTitle(context, p)) {
                return now >= p.getStartTime();
            }
        }
        return false;
    }
}

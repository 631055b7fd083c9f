/*
 * Progress for live playback. The scheduler's current time picks the guide program airing now, and
 * the program scales that time into a value within its duration. Without a guide program, the
 * source shows the time elapsed since the stored position against a "live" label on a fixed
 * 0..1000 scale. Live sources show no seek label and inherit the base position mapping.
 */
package player.progress;

import progress.ProgressState;
import progress.ProgressListener;

import androidx.annotation.NonNull;

import app.epg.TvgManager;

import com.secuoia.player.R;

import guide.ChannelCurrentProgram;

import java.util.Date;

import schedule.Program;

final class LiveProgressSource extends BaseProgressSource {

    @NonNull
    @Override
    public ProgressState getInfo() {
        TvgManager.Scheduler scheduler = state.getCallbacks();
        long now = scheduler.getCurrentTime();
        Program program = getProgram();

        if (program != null) {
            int duration = (int) program.getDuration();
            // The program itself converts the current time into a seek-bar value.
            int progress = program.scaleProgress(now, duration);

            return new ProgressState(true,
                    false,
                    progress,
                    duration,
                    timeFormat.format(new Date(program.getStartTime())),
                    timeFormat.format(new Date(program.getEndTime())),
                    "live progress updater " + program.getTitle()
                            + " now:" + new Date(now)
                            + " duration:" + duration);
        } else {
            // The stored position is the scheduler time recorded when playback became seekable,
            // and it is 0 otherwise. formatRelative shows 00:00 for 0 or for a start in the
            // future.
            String relativeTime = state
                    .getFormatter()
                    .formatRelative(now, state.getPosition());
            return new ProgressState(true,
                    false,
                    0,
                    1000,
                    relativeTime,
                    state.getContext().getResources().getString(R.string.time_live),
                    "live no tvg");
        }
    }

    @Override
    public Program getProgram() {
        TvgManager.Scheduler scheduler = state.getCallbacks();
        ChannelCurrentProgram schedule = state.getSchedule();
        long now = scheduler.getCurrentTime();
        // A null schedule yields a null program, so getInfo falls back to the no-guide branch.
        return schedule != null ? schedule
                .seekTo(now)
                .getProgram() : null;
    }

    LiveProgressSource(@NonNull final PlayerState state) {
        super(state);
    }

    @Override
    public void updateLabel(final long currentPosition, final long newPosition, ProgressListener view) {
    }

    @Override
    public boolean isActive() {
        // Refreshes run only when the stream is seekable and not paused.
        return state.isSeekable() && !state.isPaused();
    }
}

/*
 * Shared base for progress sources that place the seek bar on a guide program. It keeps the player
 * state and a locale-aware time format. It maps a seek-bar value to a stream position measured
 * from the point where catchup playback began.
 */
package player.progress;

import guide.ChannelCurrentProgram;

import schedule.Program;

abstract class BaseProgressSource implements ProgressSource {

    protected final PlayerState state;
    protected final java.text.DateFormat timeFormat;

    BaseProgressSource(PlayerState state) {
        this.state = state;
        timeFormat = android.text.format.DateFormat.getTimeFormat(state.getContext());
    }

    @Override
    public long toPosition(int progress) {
        ChannelCurrentProgram schedule = state.getSchedule();
        Program program = getProgram();

        if (program != null && schedule.getStartingCatchupOptions() != null) {
            // Example: the program starts at 10:00, catchup began at 10:15, and progress is 30
            // minutes. The result is 30 + 10:00 - 10:15 = 15 minutes into the stream.
            return progress + program.getStartTime()
                    - schedule.getStartingCatchupOptions().getPositionTime();
        } else {
            return progress;
        }
    }

}

package player.progress;

import progress.ProgressState;
import progress.ProgressListener;

import androidx.annotation.NonNull;

import schedule.Program;

public interface ProgressSource {
    /**
     * There is no progress.
     */
    ProgressState EMPTY = new ProgressState(false, false, 0,1000, "", "", "empty");

    /**
     * Returns progress info
     */
    @NonNull
    ProgressState getInfo();

    /**
     * Updates label according to the new state.
     *
     * @param currentPosition the current playback position
     * @param newPosition   seek new position
     */
    void updateLabel(
            long currentPosition,
            long newPosition,
            ProgressListener view);

    /**
     * Converts progress value into a position.
     * @param progress the progress
     * @return the position
     */
    long toPosition(int progress);

    /**
     * Returns current program.
     */
    @Deprecated
    Program getProgram();

    /**
     * Whether the controller should repaint from this source; inactive sources are skipped.
     */
    boolean isActive();
}

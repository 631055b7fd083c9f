package player.progress;

import progress.ProgressState;
import progress.ProgressListener;

import androidx.annotation.NonNull;

import schedule.Program;

/**
 * Fallback source for when nothing can be tracked. It reports the EMPTY state, shows no label,
 * maps any progress to position 0 and has no program. Because it is always active, the controller
 * still posts refreshes, and those refreshes display the empty state.
 */
final class NoProgressSource implements ProgressSource {

    @NonNull
    @Override
    public ProgressState getInfo() {
        return EMPTY;
    }

    @Override
    public void updateLabel(final long currentPosition, final long newPosition, ProgressListener view) {
        // no label
    }

    @Override
    public long toPosition(int progress) {
        return 0;
    }

    @Override
    public Program getProgram() {
        return null;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}

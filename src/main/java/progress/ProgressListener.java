package progress;

/**
 * A view that shows playback progress.
 */
public interface ProgressListener {
    void updateProgress(ProgressState progressState);
}

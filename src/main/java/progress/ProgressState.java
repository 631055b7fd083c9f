package progress;

import androidx.annotation.NonNull;

/**
 * What the progress row of the player controls shows: whether it is visible and seekable, the
 * bar position out of max, and the texts at its two ends.
 */
public final class ProgressState {
    public final boolean visible;
    public final boolean seekable;
    public final int progress;
    public final int max;
    @NonNull
    public final String currentText;
    @NonNull
    public final String totalText;
    /**
     * Describes where the values came from, for logs.
     */
    @NonNull
    public final String debug;

    public ProgressState(boolean visible, boolean seekable, int progress, int max,
                         @NonNull String currentText, @NonNull String totalText,
                         @NonNull String debug) {
        this.visible = visible;
        this.seekable = seekable;
        this.progress = progress;
        this.max = max;
        this.currentText = currentText;
        this.totalText = totalText;
        this.debug = debug;
    }

    @NonNull
    @Override
    public String toString() {
        return debug;
    }
}

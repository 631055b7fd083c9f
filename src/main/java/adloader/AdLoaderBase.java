package adloader;

import androidx.annotation.NonNull;

import app.playback2.PlaybackTarget;

/**
 * Wraps another loader and hands each channel on to it.
 */
public abstract class AdLoaderBase implements AdLoaderListener {

    private final AdLoaderListener listener;

    protected AdLoaderBase(AdLoaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(@NonNull PlaybackTarget target) {
        listener.showAd(target);
    }
}

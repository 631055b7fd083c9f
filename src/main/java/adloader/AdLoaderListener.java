package adloader;

import androidx.annotation.NonNull;

import app.playback2.PlaybackTarget;

/**
 * Plays a chosen channel, showing an ad first where one is due.
 */
public interface AdLoaderListener {
    void showAd(@NonNull PlaybackTarget target);
}

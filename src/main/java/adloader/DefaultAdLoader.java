package adloader;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.playback2.PlaybackTarget;
import app.player.PlayerSelector;

/**
 * Shows no ad: the channel goes straight to the chosen player.
 */
public final class DefaultAdLoader implements AdLoaderListener {

    private final FragmentActivity activity;

    public DefaultAdLoader(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showAd(@NonNull PlaybackTarget target) {
        PlayerSelector.INSTANCE.play(activity, target);
    }
}

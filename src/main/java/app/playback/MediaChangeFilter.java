/*
 * Passes player events on to a delegate. A MediaChanged event is dropped when the current target's
 * hashKey matches the last one forwarded, or when there is no current target.
 */
package app.playback;

import events.PlaybackListener;
import events.PlayerState;
import app.playback2.PlaybackTarget;
import ru.bellevio.android.iptv.common.player.PlaybackService;

public final class MediaChangeFilter implements PlaybackListener {

    private final PlaybackService playbackService;
    private final PlaybackListener delegate;
    /**
     * Starts at 0, so a first target whose hashKey is 0 counts as already forwarded.
     */
    private int lastMediaId;

    public MediaChangeFilter(PlaybackService playbackService, PlaybackListener delegate) {
        this.playbackService = playbackService;
        this.delegate = delegate;
    }

    @Override
    public final void onStateChanged(PlayerState event) {
        if (event == PlayerState.MediaChanged) {
            PlaybackTarget current = this.playbackService.getCurrentChannel();
            // With no current target the last key is forgotten, so the next target is forwarded
            // even if it matches the earlier one.
            if (current == null) {
                this.lastMediaId = 0;
                return;
            }

            int hashKey = current.hashKey();
            if (this.lastMediaId == hashKey) {
                return;
            }
            this.lastMediaId = hashKey;
            this.delegate.onStateChanged(event);
            return;
        }
        this.delegate.onStateChanged(event);
    }
}

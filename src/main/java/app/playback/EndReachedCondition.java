/*
 * Reports end_reached only when the event is EndReached, the restorer has an end pending and the
 * current player is live, and null otherwise.
 */
package app.playback;

import events.PlayerState;
import ru.bellevio.android.iptv.common.player.PlaybackService;

public final class EndReachedCondition implements EndReasonSource {

    private final PlaybackService playbackService;

    public EndReachedCondition(PlaybackService playbackService) {
        this.playbackService = playbackService;
    }

    @Override
    public final String reasonFor(PlayerState state, Channel channel) {
        // The channel is cast to ConnectionRestorer only after the EndReached check passes, so any
        // other Channel type fails only on that event.
        return state == PlayerState.EndReached
                && ((ConnectionRestorer) channel).isEndPending()
                && this.playbackService.getPlayer().isLive()
                ? "end_reached" : null;
    }
}

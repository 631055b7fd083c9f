/*
 * Reports the reason catchup_error when the player is in the Error state and CatchupHelper says
 * catchup is available for the playback service, and null otherwise. The channel argument is not
 * consulted.
 */
package app.playback;

import app.catchup.CatchupHelper;
import events.PlayerState;
import ru.bellevio.android.iptv.common.player.PlaybackService;

public final class CatchupErrorCondition implements EndReasonSource {

    private final PlaybackService playbackService;

    public CatchupErrorCondition(PlaybackService playbackService) {
        this.playbackService = playbackService;
    }

    @Override
    public final String reasonFor(PlayerState state, Channel channel) {
        return state == PlayerState.Error
                && CatchupHelper.isCatchupAvailable(this.playbackService)
                ? "catchup_error" : null;
    }
}

package predicates;

import app.playback2.PlaybackTarget;
import functions.Predicate;

/**
 * Accepts a stream that is the same as the given target: the same channel with the same catchup.
 */
public final class PlaybackMatchPredicate implements Predicate<PlaybackTarget> {
    private final PlaybackTarget target;

    public PlaybackMatchPredicate(PlaybackTarget target) {
        this.target = target;
    }

    @Override
    public boolean apply(PlaybackTarget stream) {
        return stream.isSameAs(target);
    }
}

package app.player.internal;

import androidx.arch.core.util.Function;
import androidx.core.util.Predicate;

import ru.bellevio.android.iptv.common.player.BasePlayer;

/**
 * mapping picks a player's audio tracks, and filtering passes only lists with at least two names.
 * Both instances behave the same.
 */
public final class MultiItemPredicate implements Function, Predicate {

    public static final MultiItemPredicate mapping = new MultiItemPredicate();
    public static final MultiItemPredicate filtering = new MultiItemPredicate();

    @Override
    public Object apply(Object player) {
        return ((BasePlayer)player).getAudioTracks();
    }

    @Override
    public boolean test(Object tracks) {
        var none = BasePlayer.NONE;

        return ((BasePlayer.Tracks)tracks).names.size() >= 2;
    }
}

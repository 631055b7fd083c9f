package app.player.internal;

import androidx.arch.core.util.Function;
import androidx.core.util.Predicate;

import ru.bellevio.android.iptv.common.player.BasePlayer;

/**
 * mapping picks a player's subtitle tracks, and filtering passes only when there are at least two
 * names. Both instances behave the same.
 */
public final class SecondaryMultiItemPredicate implements Function, Predicate {

    public static final SecondaryMultiItemPredicate mapping = new SecondaryMultiItemPredicate();
    public static final SecondaryMultiItemPredicate filtering = new SecondaryMultiItemPredicate();

    @Override
    public Object apply(Object player) {
        return ((BasePlayer)player).getSubtitleTracks();
    }

    @Override
    public boolean test(Object tracks) {
        var none = BasePlayer.NONE;
        return ((BasePlayer.Tracks)tracks).names.size()>=2;
    }
}

/*
 * Shared predicate that passes any non-null BasePlayer.TrackEntry and rejects null; a value of any
 * other type throws at the cast.
 */
package app.player.internal;

import androidx.core.util.Predicate;

import ru.bellevio.android.iptv.common.player.BasePlayer;

public final class NonNullEventPredicate implements Predicate {
    public static final NonNullEventPredicate INSTANCE = new NonNullEventPredicate();

    private NonNullEventPredicate() {
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        return ((BasePlayer.TrackEntry) obj) != null;
    }
}

/*
 * Pairs a Tracks value with the Integer that the wrapped function computes from that same value,
 * and returns both as one BasePlayer.TrackEntry.
 */
package app.player.internal;

import androidx.arch.core.util.Function;

import ru.bellevio.android.iptv.common.player.BasePlayer;

public final class IntegerMappingFunction implements Function {
    public final Function mapper;

    public IntegerMappingFunction(Function function) {
        this.mapper = function;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // The mapper must return an Integer or null, or the cast throws.
        return new BasePlayer.TrackEntry((BasePlayer.Tracks) obj, (Integer) this.mapper.apply(obj));
    }
}

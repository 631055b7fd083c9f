/*
 * A shared, stateless comparator that treats two PlaybackTarget values as equal when their
 * requests point at the same channel.
 */
package app.player.internal;

import app.playback2.PlaybackTarget;

import ru.bellevio.android.iptv.common.player.MediaControllerFragment;
import ru.bellevio.android.iptv.common.util.ValueComparator;

public final class ChannelEqualityComparator implements ValueComparator {

    public static final ChannelEqualityComparator instance = new ChannelEqualityComparator();

    private ChannelEqualityComparator() {}

    @Override
    public final boolean compare(Object aLeft, Object aRight) {
        var left = ((PlaybackTarget)aLeft).getRequest();
        var right = ((PlaybackTarget)aRight).getRequest();
        var requestNone = MediaControllerFragment.REQUEST_NONE;

        // PlaybackRequest.isSameChannel alone decides equality; both arguments must be
        // PlaybackTarget or the cast throws.
        return left.isSameChannel(right);
    }
}

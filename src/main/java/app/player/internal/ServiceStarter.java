/*
 * A Consumer that, given a PlaybackService, plays the channel set by a stored request's playlist
 * id and number, in the fragment's category, with a stored flag.
 */
package app.player.internal;

import androidx.core.util.Consumer;

import app.playback2.PlaybackRequest;
import app.ui.channels.ChannelListFragment;

import ru.bellevio.android.iptv.common.player.PlaybackService;

public final class ServiceStarter implements Consumer {
    public final PlaybackRequest source;
    public final ChannelListFragment group;
    public final boolean flag;

    public ServiceStarter(PlaybackRequest playbackRequest, ChannelListFragment channelListFragment, boolean flag) {
        this.source = playbackRequest;
        this.group = channelListFragment;
        this.flag = flag;
    }

    /**
     * The category is read from the fragment when accept runs, not when the consumer is built.
     */
    @Override
    public void accept(Object obj) {
        ((PlaybackService) obj).playChannel(this.source.getPlaylistId(), this.source.getNumber(), this.group.getCategory(), this.flag);
    }
}

package app.channel.dao;

import java.util.ArrayList;

/**
 * Holds the channels of one playlist in the order they are added; the list starts empty and only
 * grows.
 */
public final class ChannelBatch {
    public final ArrayList channels;

    public final boolean fromCache;
    public final long playlistId;

    public ChannelBatch(long playlistId, boolean fromCache) {
        this.channels = new ArrayList<>();
        this.playlistId = playlistId;
        this.fromCache = fromCache;
    }

    public final void addChannel(Channel channel) {
        this.channels.add(channel);
    }
}

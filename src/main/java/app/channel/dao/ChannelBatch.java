/*
 * Collects channels for one playlist in a growable list; complete is fixed at construction from
 * the fromCache flag and does not change as channels are added.
 */
package app.channel.dao;

import java.util.ArrayList;

public final class ChannelBatch {
    public final ArrayList<Channel> items;

    public final boolean complete;
    public final long playlistId;

    public ChannelBatch(long playlistId, boolean fromCache) {
        this.items = new ArrayList<>();
        this.playlistId = playlistId;
        this.complete = fromCache;
    }

    public final void addChannel(Channel channel) {
        this.items.add(channel);
    }
}

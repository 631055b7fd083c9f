/*
 * Immutable pairing of a stored channel with the playback request resolved for it;
 * ChannelSourceLoader produces it and FragmentProgramLoader reads it.
 */
package app.epg;

import app.channel.dao.Channel;
import app.playback2.PlaybackRequest;

/**
 * A channel together with its playback request.
 */
public final class ChannelSource {
    private final Channel channel;
    private final PlaybackRequest epgSource;

    public ChannelSource(Channel channel, PlaybackRequest epgSource) {
        this.channel = channel;
        this.epgSource = epgSource;
    }

    public final Channel getChannel() {
        return this.channel;
    }

    public final PlaybackRequest getEpgSource() {
        return this.epgSource;
    }
}

package playlist.parser;

import app.feed.FeedItem;
import app.feed.TagSource;

import java.util.List;

/**
 * The tracks of a playlist read from an XML (XSPF) file. Such a file names no TV guide.
 */
public final class XspfPlaylist implements TagSource {
    private final List<FeedItem> tracks;

    public XspfPlaylist(List<FeedItem> tracks) {
        this.tracks = tracks;
    }

    public List<FeedItem> getTracks() {
        return tracks;
    }

    @Override
    public String[] getTags() {
        return new String[0];
    }
}

/*
 * Parses a playlist stream by trying XSPF XML first. If the XML parser rejects the stream, it
 * rewinds and reads it as a plain playlist. XML tracks go one at a time into the consumer, which
 * has to be a BatchingSink, and the playlist itself is flushed at the end as the tag source.
 */
package app.feed;

import app.playlist2.PlaylistReader;
import app.util.CancelSignal;
import channelname.ChannelNameLookup;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;
import playlist.parser.XspfPlaylist;
import playlist.parser.PlaylistParser;

public final class FeedParser {
    public static void parse(InputStream inputStream, ChannelNameLookup channelNameLookup, FeedConsumer sink, CancelSignal cancel) throws IOException {
        // Needs a stream that supports mark. reset() may throw IOException if the XML attempt read
        // more than 8192 bytes before failing.
        inputStream.mark(8192);
        try {
            // Wrapped so that if the XML parser closes its input, the real stream stays open for
            // the fallback reset.
            XspfPlaylist playlist = PlaylistParser.parse(new NonClosingStream(inputStream), channelNameLookup, cancel);
            for (FeedItem item : playlist.getTracks()) {
                ((BatchingSink) sink).add(item);
            }
            ((BatchingSink) sink).flush(playlist);
        } catch (ParserConfigurationException | SAXException e) {
            // Not XML: rewind and read the stream as a plain playlist.
            inputStream.reset();
            // The fallback reader gets the consumer as an interface, without the cast.
            new PlaylistReader(channelNameLookup, sink, cancel).parse(inputStream);
        }
    }

    private static final class NonClosingStream extends FilterInputStream {
        NonClosingStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public void close() {
        }
    }
}

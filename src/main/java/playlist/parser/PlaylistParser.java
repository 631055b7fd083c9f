/*
 * Turns an XSPF playlist stream into an XspfPlaylist of Channel items. parse first checks the
 * opening bytes of the stream and pushes them back. It then runs a namespace-aware SAX parse with
 * Handler, which fills a list of Track records and a map from track id to group titles as elements
 * open and close. Afterwards parse numbers the tracks that have a location, picks each one's name
 * and icon, and looks up its groups as tags. A root element other than playlist stops the parse
 * through NotPlaylistException, which parse rethrows as InvalidFormatException.
 */
package playlist.parser;

import app.feed.FeedItem;
import app.playlist2.Channel;
import app.util.CancelSignal;
import app.util.StringUtils;
import channelname.ChannelNameLookup;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import parser.InvalidFormatException;

/**
 * Reads an XSPF playlist, as VLC writes it:
 *
 * <pre>
 * &lt;playlist xmlns="http://xspf.org/ns/0/" xmlns:vlc="http://www.videolan.org/vlc/playlist/ns/0/"&gt;
 *   &lt;trackList&gt;
 *     &lt;track&gt;
 *       &lt;location&gt;http://host/news.m3u8&lt;/location&gt;&lt;title&gt;News&lt;/title&gt;&lt;image&gt;http://host/news.png&lt;/image&gt;
 *       &lt;extension&gt;&lt;vlc:id&gt;0&lt;/vlc:id&gt;&lt;vlc:option&gt;http-user-agent=Player&lt;/vlc:option&gt;&lt;/extension&gt;
 *     &lt;/track&gt;
 *   &lt;/trackList&gt;
 *   &lt;extension&gt;&lt;vlc:node title="News"&gt;&lt;vlc:item tid="0"/&gt;&lt;/vlc:node&gt;&lt;/extension&gt;
 * &lt;/playlist&gt;
 * </pre>
 *
 * A track's groups are the vlc:node elements that hold its id.
 */
public final class PlaylistParser {

    private PlaylistParser() {
    }

    /**
     * @throws SAXException when the stream is not XML; nothing past its first bytes is read then
     * @throws InvalidFormatException when it is XML but not a playlist
     */
    public static XspfPlaylist parse(InputStream inputStream, ChannelNameLookup lookup, CancelSignal cancel)
            throws IOException, ParserConfigurationException, SAXException {
        // The pushback buffer is as large as head, so every byte the check reads can be unread and
        // the SAX parser still sees the stream from its first byte.
        PushbackInputStream in = new PushbackInputStream(inputStream, 64);
        byte[] head = new byte[64];
        int count = 0;
        int b;
        // Leading white space and a UTF-8 byte order mark may stand before the first '<'.
        while (count < head.length && (b = in.read()) != -1) {
            // Each byte is kept before it is judged, so the '<' that ends the loop is pushed back
            // too.
            head[count++] = (byte) b;
            if (b == '<')
                break;
            // Any other byte before '<' fails at once. For example, a UTF-8 byte order mark
            // followed by "<?xml" reads EF, BB, BF and '<' and passes with count 4, while a stream
            // starting with "{" fails on its first byte.
            if (b != ' ' && b != '\t' && b != '\r' && b != '\n' && b != 0xEF && b != 0xBB && b != 0xBF)
                throw new SAXException("Not an XML document");
        }
        // Fails for an empty stream, and for 64 accepted bytes with no '<' among them, such as 64
        // spaces.
        if (count == 0 || head[count - 1] != '<')
            throw new SAXException("Not an XML document");
        in.unread(head, 0, count);

        SAXParserFactory factory = SAXParserFactory.newInstance();
        // With namespaces on, localName has no prefix, so vlc:id, vlc:node, vlc:item and
        // vlc:option reach the handler as id, node, item and option.
        factory.setNamespaceAware(true);
        Handler handler = new Handler(cancel);
        try {
            // The handler's lists and map are read only after this returns; a stopped cancel
            // signal ends the parse with CancellationException at the next track element.
            factory.newSAXParser().parse(in, handler);
        } catch (NotPlaylistException e) {
            throw new InvalidFormatException(e.getMessage());
        }

        List<FeedItem> tracks = new ArrayList<>(handler.tracks.size());
        // Only kept tracks are counted. For tracks [no location, A, B], A gets number 1 and B gets
        // 2, so the numbers have no gaps.
        int number = 0;
        for (Track track : handler.tracks) {
            if (StringUtils.isEmpty(track.location))
                continue;
            number++;
            // A track without a title is named by its location.
            String name = !StringUtils.isEmpty(track.title) ? track.title : track.location;
            String logo = StringUtils.isEmpty(track.image) ? null : track.image;
            // Without a lookup, the icon is the image itself, or null when the image is empty.
            String icon = lookup != null ? lookup.getIconUrl(logo, name) : logo;
            // A track with no id, or whose id no vlc:item under a titled node named, gets an empty
            // tag array.
            Set<String> groups = track.id != null ? handler.groups.get(track.id) : null;
            String[] tags = groups != null ? groups.toArray(new String[0]) : new String[0];
            tracks.add(new Channel(number, name, icon, tags, null, null, 0, track.location, false,
                    track.userAgent, null));
        }
        return new XspfPlaylist(tracks);
    }

    /**
     * Well-formed XML whose root is not a playlist: the parse ends at the root element.
     */
    private static final class NotPlaylistException extends SAXException {
        NotPlaylistException(String message) {
            super(message);
        }
    }

    /**
     * Values collected for one track element; each stays null when its element is absent.
     */
    private static final class Track {
        String location;
        String title;
        String image;
        String id;
        String userAgent;
    }

    private static final class Handler extends DefaultHandler {
        private final CancelSignal cancel;
        /**
         * Tracks in document order, each added when its element closes.
         */
        final List<Track> tracks = new ArrayList<>();
        /**
         * Track id to the titles of the vlc:node elements around its vlc:item.
         */
        final Map<String, Set<String>> groups = new HashMap<>();

        /**
         * Titles of the open vlc:node elements, innermost on top. Untitled nodes push an empty
         * string so that each end tag pops the entry its start tag pushed.
         */
        private final Deque<String> nodes = new ArrayDeque<>();
        /**
         * Character data since the last start or end tag. Because it is reset at both, a leaf
         * element's value is its whole text, even when the parser delivers it in several
         * characters calls.
         */
        private final StringBuilder text = new StringBuilder();
        private Track track;
        /**
         * Element nesting level, where 1 is the root; it is used only for the root check.
         */
        private int depth;

        Handler(CancelSignal cancel) {
            this.cancel = cancel;
        }

        // External entities and DTDs are never fetched.
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            depth++;
            text.setLength(0);
            if (depth == 1 && !"playlist".equals(localName))
                throw new NotPlaylistException("Not a playlist: " + localName);
            switch (localName) {
                case "track":
                    // Cancellation is polled once per track element, not per element.
                    if (cancel != null && cancel.isStopped())
                        throw new CancellationException();
                    track = new Track();
                    break;
                case "node":
                    String title = attributes.getValue("title");
                    nodes.push(title != null ? title.trim() : "");
                    break;
                case "item":
                    String tid = attributes.getValue("tid");
                    // Only the innermost open node's title is recorded. An item with no tid,
                    // outside any node, or inside an untitled innermost node adds nothing. The
                    // LinkedHashSet keeps the first-seen order and holds a title repeated for the
                    // same tid only once.
                    if (tid != null && !nodes.isEmpty() && !nodes.peek().isEmpty()) {
                        Set<String> set = groups.get(tid);
                        if (set == null) {
                            set = new LinkedHashSet<>();
                            groups.put(tid, set);
                        }
                        set.add(nodes.peek());
                    }
                    break;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            depth--;
            // Trimming removes the white space around values, such as a location written on its
            // own indented line.
            String value = text.toString().trim();
            text.setLength(0);
            // Node ends are handled before the track check because nodes sit outside tracks; the
            // isEmpty guard tolerates an end without a matching push.
            if ("node".equals(localName)) {
                if (!nodes.isEmpty())
                    nodes.pop();
                return;
            }
            // Elements outside a track, such as a playlist-level title, are ignored.
            if (track == null)
                return;
            switch (localName) {
                case "track":
                    // A track is stored even without a location; parse skips such tracks later.
                    tracks.add(track);
                    track = null;
                    break;
                case "location":
                    track.location = value;
                    break;
                case "title":
                    track.title = value;
                    break;
                case "image":
                    track.image = value;
                    break;
                case "id":
                    track.id = value;
                    break;
                case "option":
                    // Only the user-agent option is used, and a later one overwrites an earlier
                    // one: "http-user-agent=Player" gives "Player".
                    if (value.startsWith("http-user-agent="))
                        track.userAgent = value.substring("http-user-agent=".length());
                    break;
            }
        }
    }
}

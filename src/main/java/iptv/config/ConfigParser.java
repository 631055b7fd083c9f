/*
 * Reads a configuration XML document from a stream into a new Config, one section at a time:
 * playlists, EPG sources, proxy entries, per-channel preferences, then favourite channels, which
 * are matched against the playlists already stored. Each section finds its container elements
 * anywhere in the document by tag name and walks only their direct children by element name.
 * Unparseable numbers and entries lacking required values become warning codes on the Config
 * rather than errors. Only a wrong root tag or a non-numeric version raises ConfigException, while
 * malformed XML raises the parser's own exceptions.
 */
package iptv.config;

import app.catchup2.StreamSource;
import app.catchup2.StreamType;
import app.playlist2.Channel;
import app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class ConfigParser {
    /**
     * Parsed tree of the most recent input; parse2 replaces it on each call and reads the sections
     * from it.
     */
    private Document xmlDoc;
    /**
     * Target of the current parse2 call; isTorneTraActive also writes warnings to it, so it must
     * be assigned before that method runs.
     */
    private Config config;
    // max/min access time of playlists, parsed from xml
    private long maxAccessTime = 0L;
    /**
     * Both start at zero; zero in minAccessTime counts as not yet set, so the first access time
     * read replaces it.
     */
    private long minAccessTime = 0L;

    /**
     * Trims leading and trailing whitespace from the text content of node
     *
     * @param node may be null
     *
     * @return The trimmed string, or empty string if node is null or blank
     */
    private String trimText(Node node) {
        if (node == null) {
            return "";
        }

        // getTextContent joins the text of all descendants, so an element with nested children
        // yields their combined text; for an attribute node it gives the attribute value.
        char[] chars = node.getTextContent().toCharArray();
        int start = 0;
        while (start < chars.length && Character.isWhitespace(chars[start])) {
            start++;
        }
        // Every character was whitespace; returning here also keeps the backward scan from running
        // on blank or empty text.
        if (start == chars.length) {
            return "";
        }

        int end = chars.length - 1;
        // Stops at the last non-whitespace character, which exists because all-blank text already
        // returned; e.g. "  ab \n" gives start 2, end 3 and the result "ab".
        while (end > 0 && Character.isWhitespace(chars[end])) {
            end--;
        }
        return new String(chars, start, end - start + 1);
    }

    public final Config parse2(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
        NodeList playlistChildNodes;
        // Warnings and lists start fresh with each call.
        this.config = new Config();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        // External entities and DTDs are never fetched.
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

        // Malformed XML makes parse throw SAXException, and a read failure throws IOException;
        // both propagate to the caller unchanged.
        xmlDoc = builder.parse(inputStream);
        // normalize merges adjacent text nodes and drops empty ones across the whole tree before
        // any section is walked.
        xmlDoc.getDocumentElement().normalize();
        Element rootTag = xmlDoc.getDocumentElement();

        // The root element must be named exactly IptvConfig; any other name stops parsing before
        // any section is read.
        if (!rootTag.getNodeName().equals("IptvConfig")) {
            throw new ConfigException("ERROR_WRONG_ROOT_TAG");
        }
        
        try {
            // getAttribute returns an empty string when version is absent, which parseInt rejects,
            // so a missing version ends in ERROR_UNKNOWN_VERSION just like a non-numeric one.
            String versionAttribute = xmlDoc.getDocumentElement().getAttribute("version");
            int versionAttributeInteger = Integer.parseInt(versionAttribute);
            // Versions above 2 are still parsed, with a warning; 2 or lower, including zero and
            // negatives, passes silently.
            if (versionAttributeInteger > 2) {
                config.addWarning("ERROR_NEWER_CONFIG_VERSION");
            }
        } catch (NumberFormatException e) {
            // config.version is not a number
            throw new ConfigException("ERROR_UNKNOWN_VERSION");
        }

        {
            
            // getElementsByTagName matches Playlists elements at any depth in document order, and
            // the Playlist children of all of them go into one list.
            NodeList results = rootTag.getElementsByTagName("Playlists");
            Node node;
            NodeList nodeList;
            ArrayList list;
            int i = 0;

            list = new ArrayList();
            for (i = i; i < results.getLength(); ++i) {
                nodeList = results.item(i).getChildNodes();
                int j = 0;
                for (j = j; j < nodeList.getLength(); ++j) {
                    node = nodeList.item(j);
                    // Only children named Playlist count; whitespace text nodes between elements
                    // are named #text and are skipped.
                    if (node.getNodeName().equals("Playlist")) {
                        Config.Playlist playlist = new Config.Playlist();
                        playlistChildNodes = node.getChildNodes();
                        int k = 0;
                        for (k = k; k < playlistChildNodes.getLength(); ++k) {
                            // Reuses node for the child; the enclosing loop reassigns it from
                            // nodeList on each iteration, so the walk over siblings is unaffected.
                            node = playlistChildNodes.item(k);
                            String nodeName = node.getNodeName();
                            // Unknown child names are ignored, and when a child name repeats, the
                            // last occurrence wins.
                            switch (nodeName) {
                            case "Name":
                                playlist.setName(this.trimText(node));
                                break;
                            case "Url":
                                playlist.setUrl(this.trimText(node));
                                break;
                            case "AccessTime":
                                long accessTimeFromXml;
                                try {
                                    accessTimeFromXml = Long.parseLong(trimText(node));
                                    
                                    // Negative and unparseable times both become 0 with a warning,
                                    // and that 0 still feeds the min and max tracking below.
                                    if (accessTimeFromXml < 0) {
                                        config.addWarning("WARNING_NEGATIVE_ACCESS_TIME");
                                        accessTimeFromXml = 0;
                                    }
                                } catch (NumberFormatException e) {
                                    config.addWarning("WARNING_NO_LONG_FORMAT_ACCESS_TIME");
                                    accessTimeFromXml = 0;
                                }

                                playlist.setAccessTime(accessTimeFromXml);
                                if (accessTimeFromXml > maxAccessTime) {
                                    maxAccessTime = accessTimeFromXml;
                                }
                                
                                // Zero in minAccessTime counts as unset, so the next value
                                // replaces it; e.g. times 7 then 3 give a minimum of 7, then 3,
                                // and a maximum of 7.
                                if (accessTimeFromXml < minAccessTime || minAccessTime == 0) {
                                    minAccessTime = accessTimeFromXml;
                                }
                                break;
                            case "CatchupType":
                                // A failed parse keeps the previous value, -1 by default for
                                // catchup type, and adds a warning; the same holds for catchup
                                // days, which default to 0.
                                try {
                                    int catchupTypeFromXML = Integer.parseInt(this.trimText(node));
                                    playlist.setCatchupType(catchupTypeFromXML);
                                } catch (NumberFormatException e) {
                                    config.addWarning("WARNING_NO_INT_FORMAT_CATCHUP_TYPE");
                                }
                                break;
                            case "CatchupDays":
                                try {
                                    int catchupDaysFromXML = Integer.parseInt(this.trimText(node));
                                    playlist.setCatchupDays(catchupDaysFromXML);
                                } catch (NumberFormatException e) {
                                    config.addWarning("WARNING_NO_INT_FORMAT_CATCHUP_DAYS");
                                }
                                break;
                            case "CatchupTemplate":
                                // Stored as trimmed, with no check, so an empty element yields an
                                // empty template rather than null.
                                String catchupTemplateFromXML = this.trimText(node);
                                playlist.setCatchupTemplate(catchupTemplateFromXML);
                                break;
                            }
                        }
                        
                        // Trimmed text is checked, so a Url holding only whitespace counts as
                        // empty and the playlist is dropped with a warning.
                        if (!StringUtils.isEmpty(playlist.getUrl())) {
                            list.add(playlist);
                        } else {
                            config.addWarning("WARNING_PLAYLIST_WITHOUT_URL");
                        }
                    }
                }
            }
            
            // Stored before the favourites section runs, because that section matches favourite
            // channels against this list.
            config.setPlaylists(list);
            config.setMinAccessTime(minAccessTime);
            config.setMaxAccessTime(maxAccessTime);
        }

        {
            
            NodeList results;
            NodeList nodeList;
            NodeList childNodes;
            Node node;
            NamedNodeMap attributes;
            ArrayList list;
            int i, j, k;

            results = rootTag.getElementsByTagName("EpgSources");
            i = 0;
            list = new ArrayList();
            for (i = i; i < results.getLength(); ++i) {
                nodeList = results.item(i).getChildNodes();
                j = 0;
                for (j = j; j < nodeList.getLength(); ++j) {
                    node = nodeList.item(j);
                    if (node.getNodeName().equals("EpgSource")) {
                        Config.EpgSource epgSource = new Config.EpgSource();
                        attributes = node.getAttributes();
                        // Only an active attribute equal to exactly true enables the source. When
                        // the attribute is absent, getNamedItem returns null and trimText gives an
                        // empty string, so the source stays inactive silently. Any other value,
                        // such as TRUE or 1, leaves it inactive and adds a warning.
                        if (attributes.getLength() > 0) {
                            String active = trimText(attributes.getNamedItem("active"));
                            if (!StringUtils.isEmpty(active)) {
                                if (active.equals("true")) {
                                    epgSource.enable();
                                } else {
                                    config.addWarning("WARNING_SOURCE_WRONG_TRUE_VALUE");
                                }
                            }
                            
                        }

                        childNodes = node.getChildNodes();
                        k = 0;
                        // Only Url children are read; with several, the last one wins.
                        for (k = k; k < childNodes.getLength(); ++k) {
                            node = childNodes.item(k);
                            if (node.getNodeName().equals("Url")) {
                                epgSource.setUrl(this.trimText(node));
                            }
                        }

                        // Sources without a non-blank URL are dropped, whether active or not.
                        if (!StringUtils.isEmpty(epgSource.getUrl())) {
                            list.add(epgSource);
                        } else {
                            config.addWarning("WARNING_SOURCE_WITHOUT_URL");
                        }
                    }
                }
            }
    
            config.setEpgSources(list);
        }

        {
            NodeList results = rootTag.getElementsByTagName("UdpProxies");
            NodeList nodeList;
            Node node;
            NodeList childNodes;
            Node proxyNode = null;
            
            ArrayList proxyList = new ArrayList();
            // Check if proxies are active
            boolean isActive = false;
            // The shared flag becomes true once any UdpProxies element is active and then stays
            // true; from then on short-circuit evaluation skips isTorneTraActive for later
            // containers, so their attribute warnings are not raised.
            for (int i = 0; i < results.getLength(); ++i) {
                node = results.item(i);
                    if (isActive || this.isTorneTraActive(node)) {
                    isActive = true;
                } else {
                    isActive = false;
                }
                nodeList = node.getChildNodes();
                for (int j = 0; j < nodeList.getLength(); ++j) {
                    proxyNode = nodeList.item(j);
                    if (proxyNode.getNodeName().equals("TorneTra")) {
                        Config.TorneTra proxy = new Config.TorneTra();
                        // Whether the proxy is active or not.
                        boolean isThisProxyActive = this.isTorneTraActive(proxyNode);
                        proxy.setActive(isThisProxyActive);
                        
                        childNodes = proxyNode.getChildNodes();
                        for (int k = 0; k < childNodes.getLength(); ++k) {
                            Node item = childNodes.item(k);
                            String nodeName = item.getNodeName();
                            switch (nodeName) {
                            case "Host":
                                proxy.setHost(this.trimText(item));
                                break;
                            case "Port":
                                try {
                                    proxy.setPort(Integer.parseInt(this.trimText(item)));
                                } catch (NumberFormatException e) {
                                    // -1 marks an unreadable port or type so that the check below
                                    // rejects the entry; a missing Port or Type child leaves 0,
                                    // which fails the port check but passes the type check.
                                    proxy.setPort(-1);
                                    config.addWarning("WARNING_NO_INT_FORMAT_PROXY_PORT");
                                }
                                break;
                            case "Type":
                                try {
                                    proxy.setType(Integer.parseInt(trimText(item)));
                                } catch (NumberFormatException e) {
                                    proxy.setType(-1);
                                    config.addWarning("WARNING_NO_INT_FORMAT_PROXY_TYPE");
                                }
                                break;
                            case "Name":
                                proxy.setName(this.trimText(item));
                                break;
                            }
                        }
                        
                        // Kept only with a non-blank host, a port above zero and a type of zero or
                        // more; e.g. port 8080 with no Type child passes, while port 0 does not.
                        if (StringUtils.isEmpty(proxy.getHost())
                                || proxy.getPort() <= 0
                                || proxy.getType() < 0) {
                            config.addWarning("WARNING_PROXY_WITHOUT_HOST_PORT_TYPE");
                        } else {
                            proxyList.add(proxy);
                        }
                    }
                }
            }

            // The flag and the list are handed over as one immutable entry, so the setter stores
            // both together.
            config.setUdpProxiesAndActive(new AbstractMap.SimpleImmutableEntry<>(isActive, proxyList));
        }

        {
            NodeList preferenceNodes;
            NodeList childNodes;
            NodeList results;
            Node node;
            ArrayList list;
            int i, j, k;

            results = rootTag.getElementsByTagName("Preferences");
            i = 0;
            list = new ArrayList();
            for (i = i; i < results.getLength(); ++i) {
                preferenceNodes = results.item(i).getChildNodes();
                j = 0;
                for (j = j; j < preferenceNodes.getLength(); ++j) {
                    node = preferenceNodes.item(j);
                    if (node.getNodeName().equals("Preference")) {
                        Config.Preference preference = new Config.Preference();
                        childNodes = node.getChildNodes();
                        k = 0;
                        for (k = k; k < childNodes.getLength(); ++k) {
                            node = childNodes.item(k);
                            String nodeName = node.getNodeName();
                            switch (nodeName) {
                            case "ChannelName":
                                preference.channelName = this.trimText(node);
                                break;
                            case "ChannelUrl":
                                preference.channelUrl = this.trimText(node);
                                break;
                            case "Favorite":
                                try {
                                    // the writer marks a favourite with "true"
                                    String favorite = trimText(node);
                                    // Any other text must parse as an integer; on failure favorite
                                    // stays 0 and a warning is added.
                                    preference.favorite = "true".equals(favorite) ? 1 : Integer.parseInt(favorite);
                                }
                                catch (NumberFormatException e) {
                                    config.addWarning("IMPORT_WARNING_NO_INT_FORMAT_PREFERENCE_FAVORITE");
                                }
                                break;
                            case "ParentalControl":
                                try {
                                    // Unparseable values leave parentalControl at 0; sortId below
                                    // keeps -1 the same way.
                                    preference.parentalControl = Integer.parseInt(trimText(node));
                                }
                                catch (NumberFormatException e) {
                                    config.addWarning("IMPORT_WARNING_NO_INT_FORMAT_PREFERENCE_PARENTAL_CONTROL");
                                }
                                break;
                            case "SortId":
                                try {
                                    preference.sortId = Integer.parseInt(trimText(node));
                                }
                                catch (NumberFormatException e) {
                                    config.addWarning("IMPORT_WARNING_NO_INT_FORMAT_PREFERENCE_SORT_ID");
                                }
                                break;
                            }
                        }
                        // Kept only with a name or a URL and at least one setting: favorite or
                        // parentalControl above 0, or sortId 0 or more. trimText returns an empty
                        // string rather than null, so an empty ChannelName element still counts as
                        // a name.
                        if ((preference.channelName != null || preference.channelUrl != null) && (preference.favorite > 0 || preference.parentalControl > 0 || preference.sortId >= 0)) {
                            list.add(preference);
                            continue;
                        }
                        config.addWarning("WARNING_PROXY_WITHOUT_HOST_PORT_TYPE");
                    }
                }
            }
            config.setPreferences(list);
        }
        
        {
            NodeList nodeList;
            NodeList channelNodes;
            NodeList results;
            ArrayList list;
            int i, j, k, l;
            
            results = rootTag.getElementsByTagName("Favorites");
            i = 0;

            // Holds only the playlists kept by the first section, so a favourite cannot be tied to
            // a playlist dropped there.
            List<Config.Playlist> playlists = config.getPlaylists();

            list = new ArrayList();
            for (i = i; i < results.getLength(); ++i) {
                channelNodes = results.item(i).getChildNodes();
                j = 0;
                for (j = j; j < channelNodes.getLength(); ++j) {
                    Node node = channelNodes.item(j);
                    if (node.getNodeName().equals("Channel")) {
                        nodeList = node.getChildNodes();
                        k = 0;
                        // number starts at 0, which the check below treats as missing; timeshift
                        // keeps 0 unless a valid TimeShift is read.
                        int number = 0;
                        String url = null;
                        String currPlaylistUrl = null;
                        String logo = null;
                        String name = null;
                        String cat = null;
                        String tvgId = null;
                        String tvgName = null;
                        int timeshift = 0;
                        Config.Playlist thisPlaylist = null;
                        
                        String userAgent = null;
                        // Defaults used when a channel has no CatchupSettings child; in that case
                        // catchup itself stays null.
                        StreamType catchupType = StreamType.AUTODETECT;
                        int catchupDays = -1;
                        String catchupSource = null;
                        StreamSource catchup = null;
                        
                        for (k = k; k < nodeList.getLength(); ++k) {
                            Node node2 = nodeList.item(k);
                            String nodeName = node2.getNodeName();
                            switch (nodeName) {
                            case "PlaylistUrl":
                                currPlaylistUrl = this.trimText(node2);
                                thisPlaylist = null;
                                // Takes the first playlist whose URL equals the trimmed text
                                // exactly; no match leaves thisPlaylist null, and a later
                                // PlaylistUrl child repeats the search from scratch.
                                for (Config.Playlist playlist2 : playlists) {
                                    if (((Config.Playlist) playlist2).getUrl().equals(currPlaylistUrl)) {
                                        thisPlaylist = playlist2;
                                        break;
                                    }
                                }
                                break;
                            case "Logo":
                                logo = this.trimText(node2);
                                break;
                            case "Category":
                                cat = this.trimText(node2);
                                break;
                            case "Name":
                                name = this.trimText(node2);
                                break;
                            case "Url":
                                url = this.trimText(node2);
                                break;
                            case "TvgId":
                                tvgId = this.trimText(node2);
                                break;
                            case "TvgName":
                                tvgName = this.trimText(node2);
                                break;
                            case "UserAgent":
                                userAgent = this.trimText(node2);
                                break;
                            case "CatchupSettings":
                                // Each CatchupSettings element restarts from the defaults, so only
                                // the last one counts.
                                catchupType = StreamType.AUTODETECT;
                                catchupDays = -1;
                                catchupSource = null;
                                NodeList catchupSettingsNodes =  node2.getChildNodes();
                                for (l = 0; l < catchupSettingsNodes.getLength(); l++) {
                                    Node node3 = catchupSettingsNodes.item(l);
                                    String nodeName3 = node3.getNodeName();
                                    switch (nodeName3) {
                                    case "Type":
                                        try {
                                            // valueOf needs the exact enum constant name, case
                                            // included; an unknown name keeps AUTODETECT and adds
                                            // a warning.
                                            catchupType = StreamType.valueOf(this.trimText(node3));
                                        } catch (IllegalArgumentException e) {
                                            config.addWarning("WARNING_UNKNOWN_CATCHUP_TYPE");
                                        }
                                        break;
                                    case "Days":
                                        try {
                                            // A failed parse keeps -1 for the catchup days and
                                            // adds a warning.
                                            catchupDays = Integer.parseInt(this.trimText(node3));
                                        } catch (NumberFormatException e) {
                                            config.addWarning("WARNING_NO_INT_FORMAT_CATCHUP_DAYS");
                                        }
                                        break;
                                    case "Template":
                                        catchupSource = this.trimText(node3);
                                        break;
                                    }
                                }

                                // Built after every child of this CatchupSettings has been read,
                                // so the order of its children does not matter.
                                catchup = new StreamSource(catchupType, catchupSource, catchupDays);
                                break;
                            case "TimeShift":
                                try {
                                    // A failed parse keeps the earlier timeshift, 0 unless a
                                    // previous TimeShift child parsed.
                                    timeshift = Integer.parseInt(this.trimText(node2));
                                } catch (NumberFormatException e) {
                                    config.addWarning("WARNING_NO_INT_FORMAT_TIMESHIFT");
                                }
                                break;
                            case "Number":
                                try {
                                    number = Integer.parseInt(this.trimText(node2));
                                } catch (NumberFormatException e) {
                                    config.addWarning("WARNING_NO_INT_FORMAT_CHANNEL_NUMBER");
                                }
                                break;
                            }
                        }
                        
                        // A channel needs a URL, a name and a nonzero number; a missing or
                        // unreadable Number leaves 0 and drops the channel with a warning.
                        if (url != null && name != null && number != 0) {
                            // A single Category becomes a one-element array, and no Category
                            // passes null.
                            Channel channel = new Channel(
                                    number, name, logo, 
                                    cat != null ? new String[] { cat } : null, 
                                    tvgId, tvgName, timeshift, 
                                    url, false, userAgent, catchup);
                            
                            list.add(new Config.Favorite(channel, thisPlaylist));
                        } else {
                            config.addWarning("WARNING_PROXY_WITHOUT_HOST_PORT_TYPE");
                        }
                    }
                }
            }
            
            config.setFavorites(list);
        }

        return config;
    }

    /**
     * Applies the true-only rule: an absent active attribute makes getNamedItem return null, which
     * trimText turns into an empty string, so the method returns false without a warning.
     */
    private boolean isTorneTraActive(Node node) {

        boolean isActive = false;

        // check the node's attributes for the active value
        NamedNodeMap attributes = node.getAttributes();
        if (attributes.getLength() > 0) {
            String active = trimText(attributes.getNamedItem("active"));
            if (!StringUtils.isEmpty(active)) {
                if (active.equals("true")) {
                    isActive = true;
                } else {
                    config.addWarning("WARNING_PROXY_WRONG_TRUE_VALUE");
                }
            }
        }
        return isActive;
    }
}

/*
 * Builds an XML configuration in memory and writes it to a Uri. The constructor creates a DOM
 * document with an IptvConfig root carrying version 2. Each write method appends one section
 * element under that root, so sections appear in the order the caller invokes them, and calling a
 * method twice adds a second section. writeToUri then serializes the whole document.
 */
package app.config;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import app.channel.dao.Category;
import app.channel.dao.CategoryDao;
import app.channel.dao.Channel;
import app.channel.dao.ChannelDetails;
import app.channel.dao.ChannelPreference;
import app.channel.dao.FavoriteReference;
import app.channel.dao.TorneTra;
import app.util.FileDownloader;
import app.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.data.TvgSource;

/**
 * Writes configuration to an Uri.
 */
public final class ConfigWriter {

    /**
     * Shared by every write method; all elements are created from this document and attached under
     * root.
     */
    private final Document document;
    private final Element root;

    public ConfigWriter() throws ParserConfigurationException {
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        root = document.createElement("IptvConfig");
        document.appendChild(root);
        root.setAttribute("version", String.valueOf(2));
    }

    /**
     * Values become text through String.valueOf, for example Integer 5 becomes "5" and true
     * becomes "true". A null or empty value yields an empty text node, so the child element is
     * always present.
     */
    private void appendTextElement(Element parent, String name, Object value) {
        Element element = document.createElement(name);
        String str = value != null ? String.valueOf(value) : null;
        element.appendChild(document.createTextNode(StringUtils.isEmpty(str) ? "" : str));
        parent.appendChild(element);
    }

    public void writeEpgSources(@NonNull List<TvgSource> sources) {
        Element node = document.createElement("EpgSources");
        root.appendChild(node);

        for (TvgSource source: sources) {
            // write only custom sources
            if (source.getType() == TvgSource.SourceType.CUSTOM) {
                Element sourceElement = document.createElement("EpgSource");
                node.appendChild(sourceElement);
                if (source.isEnabled()) {
                    sourceElement.setAttribute("active", "true");
                }
                // A local copy's URI is preferred, and the remote URL is used only when no local
                // URI exists.
                String url = source.getLocalUri();
                if (url == null) {
                    url = source.getUrl();
                }
                appendTextElement(sourceElement, "Url", url);
            }
        }
    }

    public void writeFavorites(
            @NonNull List<ChannelDetails> favorites,
            @NonNull CategoryDao categoryDao,
            @NonNull PlaylistDao playlistDao
            ) {
        Element node = document.createElement("Favorites");
        root.appendChild(node);

        for (ChannelDetails favoriteDetails: favorites) {
            Element channelElement = document.createElement("Channel");
            node.appendChild(channelElement);
            Channel channel = favoriteDetails.getChannel();
            appendTextElement(channelElement, "Url", channel.getUrl());
            appendTextElement(channelElement, "Name", channel.getName());

            FavoriteReference reference = favoriteDetails.getFavoriteReference();
            // PlaylistUrl is written only for favorites that carry a reference. The playlist is
            // looked up by the id stored in that reference.
            if (reference != null) {
                Playlist playlist = playlistDao.getById(reference.getPlaylistId());
                appendTextElement(channelElement, "PlaylistUrl", playlist.getUrl());
            }

            appendTextElement(channelElement, "Logo", channel.getLogo());
            appendTextElement(channelElement, "Number", channel.getNumber());
            appendTextElement(channelElement, "TvgId", channel.getDescription());
            appendTextElement(channelElement, "TvgName", channel.getTitle());
            appendTextElement(channelElement, "TimeShift", channel.getChannelNumber());

            // category
            Category category = categoryDao.getCategoryForChannel(channel.getId());
            if (category != null) {
                appendTextElement(channelElement, "Category", category.getTitle());
            }

            appendTextElement(channelElement, "UserAgent", channel.getHttpUserAgent());
            CatchupSettings catchupSettings = channel.getCatchupSettings();
            // Here the catchup type is written by enum name, while writePlaylists writes the
            // numeric code from getCode.
            if (catchupSettings != null) {
                Element catchupSettingsElement = document.createElement("CatchupSettings");
                channelElement.appendChild(catchupSettingsElement);
                appendTextElement(catchupSettingsElement, "Type", catchupSettings.getType().name());
                appendTextElement(catchupSettingsElement, "Template", catchupSettings.getTemplate());
                appendTextElement(catchupSettingsElement, "Days", catchupSettings.getDays());
            }
        }
    }

    public void writePlaylists(@NonNull List<Playlist> playlists) {
        Element node = document.createElement("Playlists");
        root.appendChild(node);

        for (Playlist playlist: playlists) {
            Element playlistElement = document.createElement("Playlist");
            node.appendChild(playlistElement);

            appendTextElement(playlistElement, "Name", playlist.getName());
            appendTextElement(playlistElement, "Url", playlist.getUrl());
            appendTextElement(playlistElement, "AccessTime", playlist.getAccessTime());
            CatchupSettings catchupSettings = playlist.getCatchupSettings();
            // Catchup elements are written only when settings exist and hasType reports a type.
            if (catchupSettings != null && catchupSettings.hasType()) {
                appendTextElement(playlistElement, "CatchupType", catchupSettings.getType().getCode());
                appendTextElement(playlistElement, "CatchupTemplate", catchupSettings.getTemplate());
                appendTextElement(playlistElement, "CatchupDays", catchupSettings.getDays());
            }
        }
    }

    public void writePreferences(@NonNull List<ChannelPreference> preferences) {
        Element node = document.createElement("Preferences");
        root.appendChild(node);

        for (ChannelPreference preference: preferences) {
            Element prefElement = document.createElement("Preference");
            node.appendChild(prefElement);

            String channelName = preference.getChannelName();
            // The channel name wins over the URL. When both are null the preference has no key
            // element.
            if (channelName != null) {
                appendTextElement(prefElement, "ChannelName", channelName);
            } else {
                String channelUrl = preference.getChannelUrl();
                if (channelUrl != null) {
                    appendTextElement(prefElement, "ChannelUrl", channelUrl);
                }
            }
            // Favorite is written only when true and SortId only when it is non-null, so absent
            // elements mean false and unsorted.
            if (preference.isFavorite()) {
                appendTextElement(prefElement, "Favorite", true);
            }
            Integer sortId = preference.getSortId();
            if (sortId != null) {
                appendTextElement(prefElement, "SortId", sortId);
            }
        }
    }

    public void writeUdpProxies(@NonNull List<TorneTra> proxies, long activeId, boolean useProxy) {
        Element node = document.createElement("UdpProxies");
        root.appendChild(node);
        // The section-level active attribute reflects whether proxies are in use. The per-proxy
        // attribute marks only the entry whose id equals activeId.
        if (useProxy) {
            node.setAttribute("active", "true");
        }

        for (TorneTra proxy: proxies) {
            Element proxyElement = document.createElement("TorneTra");
            node.appendChild(proxyElement);

            if (activeId == proxy.getId()) {
                proxyElement.setAttribute("active", "true");
            }

            appendTextElement(proxyElement, "Name", proxy.getName());
            appendTextElement(proxyElement, "Host", proxy.getHost());
            appendTextElement(proxyElement, "Port", proxy.getPort());
            appendTextElement(proxyElement, "Type", proxy.getType());
        }
    }

    /**
     * Returns false on a transform or I/O error and true otherwise. The stream is closed in the
     * finally block on both paths.
     */
    public boolean writeToUri(ContentResolver contentResolver, Uri uri) {
        FileOutputStream output = null;
        try {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();

            DOMSource source = new DOMSource(document);

            try {
                // Use provided ContentResolver.
                ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "w");

                // The auto-close stream also closes the file descriptor when the output is closed
                // in the finally block.
                output = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor);

            } catch (FileNotFoundException e) {
                // Fall back to treating the Uri as a file path.
                output = new FileOutputStream(uri.toString());
            }

            StreamResult result = new StreamResult(output);
            transformer.transform(source, result);
        } catch (TransformerException | IOException e) {
            return false;
        } finally {
            FileDownloader.closeQuietly(output);
        }

        return true;
    }
}

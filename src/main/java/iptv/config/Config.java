/*
 * Holds the in-memory result of reading a configuration document: playlists, EPG sources, proxy
 * entries, per-channel preferences and favourites, plus a list of warning codes and the smallest
 * and largest playlist access time. Each nested class is a plain value holder, filled field by
 * field through setters or public fields. The outer class keeps one list per kind, and its setters
 * replace each list whole. ConfigParser.parse2 creates a fresh instance, appends warnings as it
 * goes, and sets each list once its section has been read, so the favourites can refer back to the
 * playlists already stored.
 */
package iptv.config;

import app.playlist2.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Config {

    public static final class LegacyItem {
        
    }

    /**
     * One playlist entry; each field keeps its default until a matching child element is read, so
     * a playlist without CatchupType keeps catchup type -1 and one without CatchupDays keeps 0.
     */
    public static final class Playlist {
        private String name;
        private String url;
        private long accessTime;
        /**
         * -1 is the value left when no valid catchup type was read; parsed values are stored as
         * given, with no range check.
         */
        private int catchupType = -1;
        private int catchupDays;
        private String catchupTemplate;

        public final long getAccessTime() {
            return accessTime;
        }

        public final int getCatchupDays() {
            return catchupDays;
        }

        public final String getCatchupTemplate() {
            return catchupTemplate;
        }

        public final int getCatchupType() {
            return catchupType;
        }

        public final String getName() {
            return name;
        }

        public final String getUrl() {
            return url;
        }

        public final void setAccessTime(long accessTime) {
            this.accessTime = accessTime;
        }

        public final void setCatchupDays(int catchupDays) {
            this.catchupDays = catchupDays;
        }

        public final void setCatchupTemplate(String catchupTemplate) {
            this.catchupTemplate = catchupTemplate;
        }

        public final void setCatchupType(int catchupType) {
            this.catchupType = catchupType;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setUrl(String url) {
            this.url = url;
        }

        public Playlist() {
            super();
        }
    }

    /**
     * An EPG source starts inactive; enable only sets the flag, and no method here clears it
     * again.
     */
    public static final class EpgSource {
        private String url;

        private boolean active;

        public final boolean isActive() {
            return active;
        }

        public final String getUrl() {
            return url;
        }

        public final void enable() {
            active = true;
        }

        public final void setUrl(String url) {
            this.url = url;
        }

        public EpgSource() {
            super();
        }
    }

    /**
     * Host, port and type are stored as given; ConfigParser sets port or type to -1 on unreadable
     * numbers and only keeps entries whose host is non-blank, port positive and type non-negative.
     */
    public static final class TorneTra {
        private boolean active;
        private String name;
        private String host;
        private int port;
        private int type;

        public final String getHost() {
            return host;
        }

        public final boolean isActive() {
            return active;
        }

        public final String getName() {
            return name;
        }

        public final int getPort() {
            return port;
        }

        public final int getType() {
            return type;
        }

        public final void setHost(String host) {
            this.host = host;
        }

        public final void setActive(boolean active) {
            this.active = active;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setPort(int port) {
            this.port = port;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public TorneTra() {
            super();
        }
    }

    /**
     * Public mutable fields with no accessors; favorite and parentalControl default to 0 and
     * sortId to -1, which are the values ConfigParser treats as unset when deciding whether to
     * keep a preference.
     */
    public static final class Preference {
        public String channelUrl;
        public String channelName;
        public int favorite;
        public int parentalControl;
        public int sortId = -1;

        @Override
        public final String toString() {
            return "channelName: " + channelName + " channelUrl: " + channelUrl + " favorite: " + favorite + " parentalControl: " + parentalControl + " sortId: " + sortId;
        }
    }

    /**
     * Immutable pairing of a channel with the playlist it was listed under; playlist is null when
     * no stored playlist URL matched.
     */
    public static final class Favorite {
        
        @Override
        public final String toString() {
            return "Favorite{channel=" + channel + ", playlist=" + playlist + '}';
        }
        public final Channel channel;
        public final Config.Playlist playlist;
        public Favorite(final Channel channel, final Config.Playlist playlist) {
            super();
            this.channel = channel;
            this.playlist = playlist;
        }
    }

    public final long getMaxAccessTime() {
        return maxAccessTime;
    }

    public final long getMinAccessTime() {
        return minAccessTime;
    }

    /**
     * Getters return the held list itself, not a copy; a list that still holds its constructor
     * value comes from Collections.emptyList and throws UnsupportedOperationException on add or
     * remove.
     */
    public final List<LegacyItem> getLegacyItems() {
        return legacyItems;
    }

    public final List<Playlist> getPlaylists() {
        return playlists;
    }

    public final List<TorneTra> getUdpProxies() {
        return udpProxies;
    }

    public final List<Preference> getPreferences() {
        return preferences;
    }

    public final List<String> getWarnings() {
        return warnings;
    }

    public final boolean isUdpProxiesActive() {
        return udpProxiesActive;
    }

    public final List<EpgSource> getEpgSources() {
        return epgSources;
    }

    public final List<Favorite> getFavorites() {
        return favorites;
    }

    public final void setFavorites(List<Favorite> list) {
        this.favorites = list;
    }

    /**
     * Usable right after construction because warnings starts as a mutable ArrayList; codes keep
     * the order they were added in, duplicates included.
     */
    public final void addWarning(String errorCode) {
        this.warnings.add(errorCode);
    }

    public final void setMaxAccessTime(long maxAccessTime) {
        this.maxAccessTime = maxAccessTime;
    }

    public final void setMinAccessTime(long minAccessTime) {
        this.minAccessTime = minAccessTime;
    }

    private long maxAccessTime;
    private long minAccessTime;

    public final void setPlaylists(List<Playlist> list) {
        this.playlists = list;
    }

    public final void setPreferences(List<Preference> list) {
        this.preferences = list;
    }

    /**
     * Takes the proxies-active flag from the entry's key and the proxy list from its value, so
     * both are always set together in one call.
     */
    public final void setUdpProxiesAndActive(Map.Entry<Boolean, List<TorneTra>> map) {
        this.udpProxiesActive = (map).getKey();
        this.udpProxies = (map).getValue();
    }

    public final void setEpgSources(List<EpgSource> list) {
        this.epgSources = list;
    }

    private List<Playlist> playlists;
    private List<LegacyItem> legacyItems;
    private List<TorneTra> udpProxies;
    private List<Preference> preferences;
    private List<String> warnings;
    private List<Favorite> favorites;
    private boolean udpProxiesActive;
    private List<EpgSource> epgSources;

    /**
     * Every list field starts non-null, so callers can iterate before any setter runs; only
     * warnings and favorites are mutable at this point.
     */
    public Config() {
        super();
        this.playlists = Collections.emptyList();
        this.legacyItems = Collections.emptyList();
        this.udpProxies = Collections.emptyList();
        this.preferences = Collections.emptyList();
        this.warnings = new ArrayList<>();
        this.favorites = new ArrayList<>();
        this.epgSources = Collections.emptyList();
    }
}

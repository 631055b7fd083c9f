package app.playlist2;

import app.catchup2.StreamSource;
import app.feed.FeedItem;

/**
 * One channel as a playlist or a configuration file gives it, before it is stored.
 */
public final class Channel implements FeedItem {
    private final int number;
    private final String name;
    private final String icon;
    private final String[] tags;
    private final String tvgId;
    private final String tvgName;
    /**
     * tvg-shift in hours.
     */
    private final int timeShift;
    private final String uri;
    private final boolean radio;
    private final String userAgent;
    private final StreamSource catchup;

    public Channel(int number, String name, String icon, String[] tags, String tvgId, String tvgName,
                   int timeShift, String uri, boolean radio, String userAgent, StreamSource catchup) {
        this.number = number;
        this.name = name;
        this.icon = icon;
        this.tags = tags != null ? tags : new String[0];
        this.tvgId = tvgId;
        this.tvgName = tvgName;
        this.timeShift = timeShift;
        this.uri = uri;
        this.radio = radio;
        this.userAgent = userAgent;
        this.catchup = catchup;
    }

    /**
     * A channel known only by its guide data, with no stream.
     */
    public Channel(int number, String name, String icon, String[] tags, String tvgId, String tvgName,
                   int timeShift, boolean radio, StreamSource catchup) {
        this(number, name, icon, tags, tvgId, tvgName, timeShift, null, radio, null, catchup);
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String[] getTags() {
        return tags;
    }

    @Override
    public String getTvgId() {
        return tvgId;
    }

    @Override
    public String getTvgName() {
        return tvgName;
    }

    @Override
    public int getTimeShift() {
        return timeShift;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public StreamSource getCatchup() {
        return catchup;
    }

    @Override
    public StreamSource getAction() {
        return catchup;
    }

    @Override
    public String getTitle2() {
        return userAgent;
    }

    @Override
    public String getTitle() {
        return tvgName;
    }

    @Override
    public String getDescription() {
        return tvgId;
    }

    @Override
    public int getChannelNumber() {
        return timeShift;
    }

    @Override
    public String toString() {
        return "Channel{" + number + ", " + name + ", " + uri + (radio ? ", radio" : "") + '}';
    }
}

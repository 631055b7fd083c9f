package schedule;

/**
 * What the TV guide knows of a channel to match it against guide sources: the channel name, its
 * tvg-name (title), tvg-id (description) and tvg-shift in hours (channel number).
 */
public interface TvgChannel {
    String getName();

    String getTitle();

    String getDescription();

    int getChannelNumber();
}

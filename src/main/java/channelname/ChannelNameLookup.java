package channelname;

/**
 * Finds the icon of a channel from the logo that a playlist gives and from the channel name.
 */
public interface ChannelNameLookup {
    /**
     * Returns the icon URL or icon name to store for the channel, or null when none is known.
     */
    String getIconUrl(String logo, String name);
}

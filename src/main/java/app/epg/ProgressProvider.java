/*
 * Looks up a channel's progress tracker by its list position.
 */
package app.epg;

public interface ProgressProvider {
    ChannelProgress getSource(int index);
}

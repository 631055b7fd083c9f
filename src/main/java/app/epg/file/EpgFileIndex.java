package app.epg.file;

import java.util.ArrayList;
import java.util.HashMap;

import app.playlist2.Channel;

/**
 * The programmes of every channel of a JTV guide, keyed by channel name (the base name of its
 * .ndx and .pdt files), in index order.
 */
public final class EpgFileIndex {
    private final HashMap<String, ArrayList<EpgFileEntry>> entries = new HashMap<>();

    final void put(String channelName, ArrayList<EpgFileEntry> channelEntries) {
        entries.put(channelName, channelEntries);
    }

    /**
     * The programmes of the channel whose tvg-name is the file name; empty when the guide has
     * none.
     */
    public ArrayList<EpgFileEntry> getEntries(Channel channel) {
        ArrayList<EpgFileEntry> result = entries.get(channel.getTvgName());
        return result != null ? result : new ArrayList<>(0);
    }
}

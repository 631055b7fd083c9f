/*
 * Runs as one unit of work against the DAOs. It first makes sure the playlist row exists and is
 * marked LOADED. It then deletes every channel of the playlist and inserts the scanned ones.
 * Finally it links each inserted channel to a category chosen by its scan root, looking up each
 * distinct root title only once.
 */
package localmedia;

import android.content.Context;
import android.os.Build;

import com.secuoia.player.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.channel.dao.Category;
import app.channel.dao.CategoryDao;
import app.channel.dao.Channel;
import app.channel.dao.ChannelCategory;
import app.channel.dao.ChannelDao;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.util.SortKeys;

/**
 * Replaces the local media playlist's items with the files of one scan, in one transaction. Each
 * file goes into the category of the top folder it was found under; files lying directly in a
 * storage root (".") get none.
 */
public final class ScanMediaTransaction implements Runnable {
    private final PlaylistDao playlistDao;
    private final long playlistId;
    private final Playlist playlist;
    private final Map<String, Channel> channels;
    private final ChannelDao channelDao;
    private final Context context;
    /**
     * Maps a channel URL to the name of the top folder it was found under, or "." for a file lying
     * directly in a storage root.
     */
    private final Map<String, String> roots;
    private final CategoryDao categoryDao;

    public ScanMediaTransaction(PlaylistDao playlistDao, long playlistId, Playlist playlist,
                                Map<String, Channel> channels, ChannelDao channelDao, Context context,
                                Map<String, String> roots, CategoryDao categoryDao) {
        this.playlistDao = playlistDao;
        this.playlistId = playlistId;
        this.playlist = playlist;
        this.channels = channels;
        this.channelDao = channelDao;
        this.context = context;
        this.roots = roots;
        this.categoryDao = categoryDao;
    }

    @Override
    public void run() {
        // One timestamp serves as both access and update time, so a new row gets equal values.
        long now = System.currentTimeMillis();
        Playlist stored = playlistDao.getById(playlistId);
        // With no stored row, the given playlist is inserted, named from R.string.device with the
        // device model. An existing row only gets its time and status changed, so its name and
        // access time stay.
        if (stored == null) {
            playlist.setName(context.getString(R.string.device, Build.MODEL));
            playlist.setAccessTime(now);
            playlist.setUpdateTime(now);
            playlist.setStatus(Playlist.Status.LOADED);
            playlistDao.insert(playlist);
        } else {
            playlistDao.setUpdateTime(playlistId, now);
            playlistDao.setStatus(playlistId, Playlist.Status.LOADED);
        }

        // Old channels go first, so a rescan replaces the items instead of adding to them.
        channelDao.deleteChannelsByPlaylist(playlistId);
        // An empty scan still leaves the playlist LOADED, with no channels.
        if (channels.isEmpty())
            return;

        List<Channel> items = new ArrayList<>(channels.values());
        for (Channel channel : items)
            channel.setNormalizedName(SortKeys.toSortKey(channel.getName()));
        // The loop below pairs ids.get(i) with items.get(i), so it relies on insertChannels
        // returning ids in input order.
        List<Long> ids = channelDao.insertChannels(items);

        // Caches root title to category id. Example: roots {a.mp4 -> ".", Movies/b.mkv ->
        // "Movies", Movies/c.mkv -> "Movies"} give one title lookup and two links, and a.mp4 gets
        // none.
        Map<String, Long> categoryIds = new HashMap<>();
        List<ChannelCategory> channelCategories = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Channel channel = items.get(i);
            channel.setId(ids.get(i));
            String root = roots.get(channel.getUrl());
            if (root == null || ".".equals(root))
                continue;
            Long categoryId = categoryIds.get(root);
            if (categoryId == null) {
                Category category = categoryDao.getCategoryByTitle(root);
                categoryId = category.getId();
                categoryIds.put(root, categoryId);
            }
            ChannelCategory channelCategory = new ChannelCategory();
            channelCategory.setCategoryId(categoryId);
            channelCategory.setChannelId(channel.getId());
            channelCategories.add(channelCategory);
        }
        // The batch insert is skipped when no channel had a named root.
        if (!channelCategories.isEmpty())
            categoryDao.insertChannelCategories(channelCategories);
    }
}

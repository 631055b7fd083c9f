/*
 * Writes an imported playlist into the database in phases driven by BatchingSink. onStart creates
 * a staging playlist. Each offerBatch stores channels and their category links under it.
 * offerEntry replaces the target playlist's channels with the staged ones and refreshes its TVG
 * source list. Each phase runs in its own transaction, so the target's old channels stay until
 * offerEntry commits.
 */
package ru.bellevio.android.iptv.common.loader;

import android.content.Context;
import android.net.Uri;

import app.channel.dao.CategoryDao;
import app.channel.dao.Channel;
import app.channel.dao.ChannelCategory;
import app.channel.dao.ChannelDao;
import app.channel.dao.ChannelDetails;
import app.channel.dao.FavoriteReference;
import app.channel.dao.PlaylistBundle;
import app.channel.dao.TvgSourceDao;
import app.feed.BatchingSink;
import app.feed.FeedItem;
import app.feed.TagSource;
import app.playback2.StreamResolver;
import app.playlist.importer.PlaylistSaveTask;

import helpers.DiagnosticUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.data.TvgSource;
import ru.bellevio.android.iptv.common.util.SortKeys;

/**
 * Channels are first written under a temporary "$import$" playlist. offerEntry then swaps
 * them into the target playlist. onStart must run first, because it sets database and
 * importPlaylistId.
 */
final class PlaylistDatabaseSaver implements BatchingSink.Sink {

    private final Context context;
    private final Playlist playlist;
    /**
     * Id of the staging playlist; 0 until onStart sets it.
     */
    private long importPlaylistId;
    /**
     * Running total of channels stored; only toString reads it.
     */
    private int channelsCount;
    private AppDatabase database;

    private static void saveChannels(PlaylistDatabaseSaver saver,
                                     ChannelDao channelDao,
                                     PlaylistBundle bundle,
                                     CategoryDao categoryDao) {

        // Relies on ids coming back in insertion order: the i-th id is written back to the i-th
        // channel, which the category links and favorite matching below then use.
        List<Long> channelIds = channelDao.insertChannels(bundle.items);
        saver.channelsCount += bundle.items.size();


        for (int i = 0; i < bundle.items.size(); i++)
            bundle.items.get(i).setId(channelIds.get(i));

        Map<String, Long> channelCategoryIds = new HashMap<>();

        // Each group title must already have a category row, because the looked-up category is
        // dereferenced; offerBatch lists each title once.
        for (String groupTitle: bundle.groups)
            channelCategoryIds.put(groupTitle,
                    categoryDao.getCategoryByTitle(groupTitle).getId());


        List<ChannelCategory> channelCategories = new ArrayList<>();

        // One link per channel and tag pair, so a channel with three tags gets three links.
        for (PlaylistBundle.TitledEntry entry: bundle.extras) {
            ChannelCategory channelCategory = new ChannelCategory();
            Long categoryId = channelCategoryIds.get(entry.title);
            channelCategory.setCategoryId(categoryId);
            channelCategory.setChannelId(entry.item.getId());
            channelCategories.add(channelCategory);
        }

        if (channelCategories.size() > 0)
            categoryDao.insertChannelCategories(channelCategories);

        // Save favorites
        Playlist playlist = saver.playlist;
        // Favorites are matched by stream URL. Each favorite reference of the target playlist
        // whose channel URL occurs in this batch gets a copy of the new channel, assigned to the
        // default playlist.
        long playlistId = playlist.getId();

        long newPlaylistId = IptvApplication.fromContext(saver.context).createRepository()
                .getDefaultPlaylist(saver.context).getId();

        Map<String, Channel> urlToChannels = new HashMap<>(bundle.items.size());
        for (Channel ch: bundle.items)
            urlToChannels.put(ch.getUrl(), ch);

        ChannelDao dao = saver.database.channelDao();

        for (FavoriteReference reference: dao.getFavoriteReferences(playlistId)) {
            Channel channel = urlToChannels.get(reference.getChannelUrl());
            if (channel != null) {
                ChannelDetails details = dao.getChannelDetails(reference.getFavoriteId());
                channel = new Channel(channel);
                channel.setPlaylistId(newPlaylistId);
                // The copy is written only when the favorite's details exist, reusing the
                // favorite's row id and its old channel number, so the existing favorite row is
                // updated with the new channel data.
                if (details != null) {
                    channel.setId(reference.getFavoriteId());
                    channel.setNumber(details.getChannel().getNumber());
                    dao.updateChannel(channel);
                }
            }
        }
    }

    private static void savePlaylistUrls(PlaylistDatabaseSaver saver,
                                         ChannelDao channelDao,
                                         PlaylistDao playlistDao, TagSource playlist) {

        long playlistId = saver.playlist.getId();

        // Order matters: old channels are deleted before the staged ones move in, and the staging
        // playlist is dropped only after its channels have moved.
        channelDao.deleteChannelsByPlaylist(playlistId);

        channelDao.moveChannelsToPlaylist(saver.importPlaylistId, playlistId);

        playlistDao.deleteById(saver.importPlaylistId);

        // TVG URLs come from the parsed playlist's tags; only when there are none is one derived
        // from the playlist URL.
        String[] urls = playlist.getTags();

        if (urls.length == 0) {
            String url = saver.playlist.getUrl();

            // For an m3u-plus URL the guide URL swaps the script name, e.g.
            // "/get.php?type=m3u_plus" becomes "/xmltv.php?type=m3u_plus". A result without a path
            // is dropped, and any other URL yields no source.
            if (DiagnosticUtils.isM3uPlusUrl(url)) {
                url = url.replace("get.php", "xmltv.php");

                if (Uri.parse(url).getPath() == null)
                    url = null;
            } else {
                url = null;
            }

            if (url != null)
                urls = new String[]{url};
        }

        TvgSourceDao sources = saver.database.tvgSourceDao();

        // The comparison depends on order. The stored PLAYLIST sources are rewritten only when the
        // URL list differs, so an unchanged list keeps its existing rows.
        if (!Arrays.equals(sources.getUrls(playlistId, TvgSource.SourceType.PLAYLIST.getCode()),
                urls)) {

            sources.deleteByPlaylistAndType(playlistId, TvgSource.SourceType.PLAYLIST.getCode());

            List<TvgSource> newSources = new ArrayList<>(urls.length);

            for (String url : urls) {
                TvgSource source = new TvgSource();
                source.setPlaylistId(playlistId);
                source.setUrl(url);
                source.setType(TvgSource.SourceType.PLAYLIST);
                source.setEnabled(true);
                newSources.add(source);
            }

            sources.insertAll(newSources);
        }

        // Marks the playlist loaded with the current time, inside the same transaction as the
        // channel swap.
        saver.playlist.setUpdateTime(System.currentTimeMillis());
        saver.playlist.setStatus(Playlist.Status.LOADED);
        playlistDao.update(saver.playlist);
    }

    @Override
    public void onStart() {
        // The staging playlist is saved through PlaylistSaveTask in a transaction. The id it
        // returns is given to every channel that offerBatch writes.
        database = AppDatabase.getInstance(context);
        Playlist importInfo = new Playlist();
        importInfo.setUrl("$import$");
        importPlaylistId = database.runInTransaction(
                new PlaylistSaveTask(database.playlistDao(), importInfo));
    }

    @Override
    public void offerBatch(List<FeedItem> items) {

        long importId = importPlaylistId;

        PlaylistBundle bundle = new PlaylistBundle();

        // Each feed item becomes a channel under the staging playlist; the normalized name is a
        // sort key of the display name, and the user agent is taken from getTitle2.
        for (FeedItem feedItem: items) {
            Channel channel = new Channel();
            channel.setUrl(feedItem.getUri());
            channel.setNumber(feedItem.getNumber());
            channel.setName(feedItem.getName());
            channel.setPlaylistId(importId);
            channel.setTvgName(feedItem.getTvgName());
            channel.setTvgId(feedItem.getTvgId());
            channel.setTimeShift(feedItem.getTimeShift());
            channel.setLogo(feedItem.getIcon());
            channel.setCatchupSettings(StreamResolver.toCatchupSettings(feedItem.getAction()));
            channel.setHttpUserAgent(feedItem.getTitle2());
            channel.setNormalizedName(SortKeys.toSortKey(feedItem.getName()));
            bundle.items.add(channel);

            for (String tag: feedItem.getTags()) {
                bundle.extras.add(new PlaylistBundle.TitledEntry(channel, tag));
                // groups lists each tag once per batch, while extras keeps every channel and tag
                // pair.
                if (!bundle.groups.contains(tag))
                    bundle.groups.add(tag);
            }
        }

        ChannelDao channelDao = database.channelDao();
        CategoryDao categoryDao = database.categoryDao();

        // Channels are built outside the transaction; only the inserts and favorite updates run
        // inside it.
        database.runInTransaction(
                () -> PlaylistDatabaseSaver.saveChannels(this, channelDao, bundle, categoryDao));
    }

    public PlaylistDatabaseSaver(Context context, Playlist playlist) {
        this.context = context;
        this.playlist = playlist;
    }

    @Override
    public void offerEntry(TagSource playlist) {
        ChannelDao channelDao = database.channelDao();
        PlaylistDao playlistDao = database.playlistDao();
        database.runInTransaction(() -> PlaylistDatabaseSaver
                .savePlaylistUrls(
                        this,
                        channelDao,
                        playlistDao,
                        playlist));
    }

    @Override
    public String toString() {
        return "PlaylistDatabaseSaver{" +
                "_playlist=" + playlist +
                ", channelsCount=" + channelsCount +
                '}';
    }

    /**
     * Describes the result by the target playlist's id; the second argument is always false here.
     */
    public ImportPlaylistWorker.PlaylistData createPlaylistInfo() {
        return new ImportPlaylistWorker.PlaylistData(playlist.getId(), false);
    }

    /**
     * Before onStart (no channel read) there is no import playlist, and nothing is removed.
     */
    public void removeImport() {
        AppDatabase.getInstance(context).playlistDao().deleteById(importPlaylistId);
    }
}

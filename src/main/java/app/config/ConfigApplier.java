/*
 * Writes a parsed Config into the app database and preferences, section by section, and reports
 * whether any rows were written. Playlists are inserted first, with their access times shifted so
 * they sort before or after the stored ones, and one may become the active source. EPG sources,
 * categories, UDP proxies and per-channel preferences follow. Favorites run last and attach
 * channels to the default playlist, looking up source playlists by URL, so playlists inserted
 * earlier in the same call can be found there.
 */
package app.config;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import app.catchup2.StreamType;
import app.channel.dao.Category;
import app.channel.dao.CategoryDao;
import app.channel.dao.Channel;
import app.channel.dao.ChannelCategory;
import app.channel.dao.ChannelDao;
import app.channel.dao.ChannelDetails;
import app.channel.dao.ChannelPreferenceByUrlEntity;
import app.channel.dao.ChannelPreferenceEntity;
import app.channel.dao.FavoriteReference;
import app.channel.dao.TorneTra;
import app.channel.dao.TorneTraDao;
import app.database.PlaylistManager;
import app.playback2.StreamResolver;
import app.tornetra.ProxyPrefs;

import helpers.DiagnosticUtils;

import iptv.config.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.data.TvgSource;
import ru.bellevio.android.iptv.common.util.ImportHelper;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.SortKeys;
import ru.bellevio.android.iptv.common.util.ToastUtils;

/**
 * Applies the contents of a {@link Config} to storage.
 */
public final class ConfigApplier {

    private final @NonNull Context context;
    /**
     * Fixed at 250; the index passed to removePlaylist after a restore is always this plus
     * one, 251.
     */
    private final int playlistIndexBase;

    public ConfigApplier(@NonNull Context context) {
        this.context = context;
        this.playlistIndexBase = 250;
    }

    /**
     * playlistOption picks how imported access times are shifted: 1 places them after the stored
     * ones, 2 places them before, and any other value keeps them unchanged. The return value is
     * true when at least one section inserted or updated database rows.
     */
    public boolean applyConfig(@NonNull Config config, int playlistOption) {
        AppDatabase database = AppDatabase.getInstance(context);
        PlaylistDao playlistsDao = database.playlistDao();
        boolean dbChanged = false;

        if (!config.getPlaylists().isEmpty()) {
            // Get access time offsets.
            long accessTimeOffset = 0;
            switch (playlistOption) {
                case 1:
                    // Next last access.
                    long savedLastAccess = playlistsDao.getLastAccessTime();
                    // Example: stored last access 1000 and config minimum 400 give an offset of
                    // 601, so config times 400..500 become 1001..1101. If the stored value is
                    // already below the config minimum, the offset stays 0 because the config
                    // times already come later.
                    if (savedLastAccess - config.getMinAccessTime() >= 0) {
                        accessTimeOffset = savedLastAccess - config.getMinAccessTime() + 1;
                    }
                    break;
                case 2:
                    long savedEarliestAccess = playlistsDao.getEarliestAccessTime();
                    // Example: config maximum 500 and stored earliest 450 give an offset of -51,
                    // so 500 becomes 449, just before every stored playlist.
                    if (config.getMaxAccessTime() - savedEarliestAccess >= 0) {
                        accessTimeOffset = -(config.getMaxAccessTime() - savedEarliestAccess + 1);
                    }
                    break;
            }

            List<Playlist> playlists = new ArrayList<>();
            for (Config.Playlist configPlaylist : config.getPlaylists()) {
                // A playlist whose URL is already stored is skipped outright. It is neither
                // updated nor shifted, and it does not set dbChanged.
                Playlist playlist = playlistsDao.existsByUrl(configPlaylist.getUrl())
                        ? null : createPlaylist(configPlaylist);
                if (playlist != null) {
                    playlist.setAccessTime(configPlaylist.getAccessTime() + accessTimeOffset);
                    playlists.add(playlist);
                    dbChanged = true;
                }
            }
            // This may receive an empty list when every config URL already exists.
            playlistsDao.insertAll(playlists);

            // Set active playlist.
            PlaylistManager playlistManager = PlaylistManager.getInstance(context);
            // An existing active source is never replaced. The first config playlist whose access
            // time, after the offset, equals the latest stored one becomes active; if none matches,
            // no source is set.
            if (playlistManager.getActiveSource() == null) {
                // This read happens after the insert, so it includes the new rows. With option 1
                // the config entry with the highest access time matches: 500 plus 601 equals the
                // new maximum of 1101. The loop also covers entries skipped as duplicates, so one
                // of those can become active.
                long maxAccessTime = playlistsDao.getLastAccessTime();
                for (Config.Playlist playlist: config.getPlaylists()) {
                    if (playlist.getAccessTime() + accessTimeOffset == maxAccessTime) {
                        playlistManager.setActiveSource(playlist.getUrl());
                        break;
                    }
                }
            }

            IptvApplication.fromContext(context).createRepository().removePlaylist(context, playlistIndexBase + 1); // after restoring
        }

        // EPG sources.
        for (Config.EpgSource source: config.getEpgSources()) {
            // Each source is stored with its enabled flag. An IOException is shown as a toast and
            // does not stop the remaining sources. dbChanged is set whether or not storing
            // succeeded.
            TvgSource tvgSource = TvgSource.fromUrl(source.getUrl());
            tvgSource.setEnabled(source.isActive());
            try {
                ImportHelper.INSTANCE.storeSource(context, tvgSource);
            } catch (IOException e) {
                ToastUtils.showTextToast(context, e.getLocalizedMessage());
            }
            dbChanged = true;
        }

        // Groups.
        CategoryDao categoryDao = database.categoryDao();
        // One category row is inserted for each legacy item.
        for (Config.LegacyItem group: config.getLegacyItems()) {
            Category category = new Category();
            category.setTitle(null);
            category.setParentalControl(false);
            categoryDao.insertCategories(Collections.singletonList(category));
            dbChanged = true;
        }

        // UDP proxies.
        TorneTraDao torneTraDao = database.torneTraDao();
        for (Config.TorneTra torneTra: config.getUdpProxies()) {
            // Only types 0 and 1 are accepted. Any other type adds a warning to the config and
            // skips that proxy entirely.
            if (torneTra.getType() != 1 && torneTra.getType() != 0) {
                config.addWarning("WARNING_NO_UNKNOWN_PROXY_TYPE");
                continue;
            }

            // Proxies are deduplicated by host plus port. An existing match is left untouched, and
            // its active flag from the config is ignored.
            if (!torneTraDao.existsByHostAndPort(torneTra.getHost(), torneTra.getPort())) {
                // add new proxy
                TorneTra proxy = new TorneTra();
                proxy.setName(torneTra.getName());
                proxy.setHost(torneTra.getHost());
                proxy.setPort(torneTra.getPort());
                proxy.setType(torneTra.getType());
                long proxyId = torneTraDao.insert(proxy);

                // Update preference if selected proxy has not been selected.
                long currId = ProxyPrefs.getProxyId(context);
                String currHost = Preferences.getInstance(context).getProxyIpAddress();
                int currPort = Preferences.getInstance(context).getProxyPort();
                if (currId == 0 && torneTra.isActive()) {
                    ProxyPrefs.saveProxy(context, proxyId, torneTra.getHost(), torneTra.getPort(), torneTra.getType());
                } else if (torneTra.getHost().equals(currHost) && torneTra.getPort() == currPort) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("proxy_id", proxyId).apply();
                }
                dbChanged = true;
            }

        }
        // Proxy use is only switched on here, never off. This preference change alone does not set
        // dbChanged.
        if (config.isUdpProxiesActive()) {
            Preferences.getInstance(context).setProxyUse(true);
        }

        // preferences
        ChannelDao dao = database.channelDao();
        // Read once before the loop, so every imported sortId becomes an offset above the existing
        // ones. Example: nextSortId 40 and a config sortId of 3 are stored as 43.
        int nextSortId = dao.getNextSortId();
        for (Config.Preference channelPref: config.getPreferences()) {
            // A preference keyed by URL takes precedence. The name-keyed table is used only when
            // channelUrl is null.
            if (channelPref.channelUrl != null) {
                ChannelPreferenceByUrlEntity pref = dao.getChannelPreferenceByUrl(channelPref.channelUrl);
                if (pref != null) {
                    // Any nonzero favorite value counts as true.
                    pref.setFavorite(channelPref.favorite != 0);
                    pref.setSortId(nextSortId + channelPref.sortId);
                    dao.updateChannelPreferenceByUrl(pref);
                } else {
                    pref = new ChannelPreferenceByUrlEntity();
                    pref.setChannelUrl(channelPref.channelUrl);
                    pref.setFavorite(channelPref.favorite != 0);
                    pref.setSortId(nextSortId + channelPref.sortId);
                    dao.insertChannelPreferenceByUrl(pref);
                }
            } else {
                ChannelPreferenceEntity pref = dao.getChannelPreference(channelPref.channelName);
                if (pref != null) {
                    pref.setChannelName(channelPref.channelName);
                    pref.setFavorite(channelPref.favorite != 0);
                    pref.setSortId(nextSortId + channelPref.sortId);
                    dao.updateChannelPreference(pref);
                } else {
                    pref = new ChannelPreferenceEntity();
                    pref.setChannelName(channelPref.channelName);
                    pref.setFavorite(channelPref.favorite != 0);
                    pref.setSortId(nextSortId + channelPref.sortId);
                    dao.insertChannelPreference(pref);
                }
            }
            dbChanged = true;
        }

        // favorites
        Playlist activePlaylist = IptvApplication.fromContext(context).createRepository().getDefaultPlaylist(context);
        if (activePlaylist != null) {
            long activePlaylistId = activePlaylist.getId();

            for (Config.Favorite favorite : config.getFavorites()) {

                // create or update channel
                String url = favorite.channel.getUri();
                // Channels are matched by playlist id plus URL. A match keeps its row id while all
                // copied fields are overwritten.
                ChannelDetails details = dao.getChannelDetailsByUrl(activePlaylistId, url);
                Channel channel;
                if (details != null) {
                    channel = details.getChannel();
                    copyChannelFields(favorite.channel, channel);
                    dao.updateChannel(channel);

                    Config.Playlist favoritePlaylist = favorite.playlist;
                    if (favoritePlaylist != null) {
                        Playlist savedPlaylist = playlistsDao.getByUrl(favoritePlaylist.getUrl());
                        // The reference records which saved playlist the favorite came from. An
                        // existing reference is repointed to this channel, otherwise a new one is
                        // added.
                        FavoriteReference reference = dao.getFavoriteReference(
                                savedPlaylist.getId(), url);

                        if (reference != null) {
                            // update reference favorite to the new channel
                            reference.setFavoriteId(channel.getId());
                            dao.updateFavoriteReference(reference);
                        } else {
                            reference = new FavoriteReference(savedPlaylist.getId(), url, channel.getId());
                            dao.insertFavoriteReference(reference);
                        }
                    }
                } else {
                    // create new
                    channel = new Channel();
                    copyChannelFields(favorite.channel, channel);
                    channel.setPlaylistId(activePlaylistId);
                    // insertChannel returns the new row id, which is stored back so the favorite
                    // reference and the category link below use it.
                    channel.setId(dao.insertChannel(channel));

                    Config.Playlist favoritePlaylist = favorite.playlist;
                    if (favoritePlaylist != null) {
                        Playlist savedPlaylist = playlistsDao.getByUrl(favoritePlaylist.getUrl());
                        FavoriteReference reference = new FavoriteReference(savedPlaylist.getId(), channel.getUrl(), channel.getId());
                        dao.insertFavoriteReference(reference);
                    }
                }

                // set category
                String[] groups = favorite.channel.getTags();
                // Only the first tag is used, and only when a category with exactly that title
                // already exists. Otherwise the channel gets no category.
                if (groups != null && groups.length > 0) {
                    Category category = categoryDao.getCategoryByTitle(groups[0]);
                    if (category != null) {
                        ChannelCategory channelCategory = new ChannelCategory();
                        channelCategory.setCategoryId(category.getId());
                        channelCategory.setChannelId(channel.getId());
                        categoryDao.insertChannelCategories(Collections.singletonList(channelCategory));
                    }
                }

                dbChanged = true;
            }
        }

        return dbChanged;
    }

    /**
     * The access time is left unset here because the caller applies it after adding the offset.
     * Catchup settings are attached only when the catchup code maps to a StreamType; an unknown
     * code leaves the playlist without them.
     */
    private Playlist createPlaylist(@NonNull Config.Playlist configItem) {
        Playlist result = new Playlist();
        result.setUrl(DiagnosticUtils.stripNewlines(configItem.getUrl()));
        result.setName(configItem.getName());
        StreamType streamType = StreamType.fromCode(configItem.getCatchupType());
        if (streamType != null) {
            result.setCatchupSettings(new CatchupSettings(streamType,
                    configItem.getCatchupTemplate(), configItem.getCatchupDays()));
        }
        return result;
    }

    private static void copyChannelFields(app.playlist2.Channel source, Channel target) {
        target.setName(source.getName());
        // The normalized name is derived from the display name through SortKeys rather than copied
        // from the source.
        target.setNormalizedName(SortKeys.toSortKey(source.getName()));
        target.setUrl(source.getUri());
        target.setNumber(source.getNumber());
        target.setLogo(source.getIcon());
        target.setTvgId(source.getTvgId());
        target.setTvgName(source.getTvgName());
        target.setTimeShift(source.getTimeShift());
        target.setHttpUserAgent(source.getUserAgent());
        target.setCatchupSettings(StreamResolver.toCatchupSettings(source.getCatchup()));
    }
}

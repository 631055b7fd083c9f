/*
 * Runs database reads and writes for channels, favourites, sort orders, playlists, TVG sources and
 * other entries through one `AsyncRunner` owned by this object. Public instance methods enqueue
 * lambdas or helper runnables on that runner, and multi-row changes are wrapped in
 * `database.runInTransaction`. Favourite updates use `executeThen`, so a second task (the toast
 * helpers here build their messages from the same complete flag) follows the write. The public
 * static methods that take a `DatabaseTasks` reach its private `database` and `application` fields
 * and do not queue anything themselves, so they run on whichever thread calls them. Each favourite
 * or sort-order write reads `Preferences` to decide whether channel preferences are keyed by
 * channel name or by URL.
 */
package ru.bellevio.android.iptv.common.data;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import app.playlist.PlaylistSaveTask;
import app.playlist.TaskRunnable;

import com.secuoia.player.R;

import app.channel.dao.CachedCategories;
import app.channel.dao.CategoryDao;
import app.channel.dao.Channel;
import app.channel.dao.ChannelBatch;
import app.channel.dao.ChannelDao;
import app.channel.dao.ChannelDetails;
import app.channel.dao.ChannelPreferenceByUrlEntity;
import app.channel.dao.ChannelPreferenceEntity;
import app.channel.dao.CustomizeChannelCallable;
import app.channel.dao.DataTaskRunnable;
import app.channel.dao.DispatchRunnable;
import app.channel.dao.FavoriteFlagTask;
import app.channel.dao.FavoriteReference;
import app.channel.dao.LookupOrCreateTask;
import app.channel.dao.NoOpRunnable;
import app.channel.dao.PlaylistUpdateTask;
import app.channel.dao.StorageRunnable;
import app.channel.dao.TvgSourceDao;
import app.channel.dao.TorneTra;
import app.channel.dao.TorneTraDao;
import app.channel.dao.UpdateRunnable;
import app.channel.dao.VideoPreferences;
import app.icons.IconLoaders;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.loader.ImportManager;
import ru.bellevio.android.iptv.common.util.AsyncRunner;
import ru.bellevio.android.iptv.common.util.ChannelIconFiles;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.ToastUtils;
import util.ResourceUtils;

/**
 * Schedules database operations on a background task queue.
 */
public final class DatabaseTasks {

    /**
     * Shared Room instance from `AppDatabase.getInstance`; every DAO below is taken from it.
     */
    private final AppDatabase database;
    private final Application application;
    /**
     * Every queued operation in this class goes through this runner; each `DatabaseTasks` instance
     * owns its own runner.
     */
    private final AsyncRunner taskQueue = new AsyncRunner();

    public DatabaseTasks(@NonNull Context context) {
        this.database = AppDatabase.getInstance(context);
        // The application context is kept rather than the passed context, and is later used for
        // preferences, the default playlist lookup, toasts and icon files.
        Application applicationContext = (Application) context.getApplicationContext();
        this.application = applicationContext;
    }

    // Adds the batch's channels to the given playlist and flags them as favourites, or removes them
    // from it and clears the flag when the batch is not complete.
    private void persistFavoriteBatch(@NonNull ChannelBatch batch, long playlistId) {
        ChannelDao channelDao = database.channelDao();
        CategoryDao categoryDao = database.categoryDao();

        // This one flag decides both the favourite value stored for every channel and whether
        // channels are copied into or deleted from the target playlist.
        boolean shouldAssignToPlaylist = batch.complete;
        // The favourites pages read the favourite flag by channel name or by URL, as set.
        boolean matchFavoritesByName = Preferences.getInstance(application).isMatchFavoritesByName();
        // Example: a complete batch of channels A and B with name matching on gives each name a
        // preference with favourite true, inserted if missing, then appends a copy of each to the
        // playlist.
        for (Channel channel : batch.items) {
            String channelUrl = channel.getUrl();
            if (matchFavoritesByName) {
                ChannelPreferenceEntity preference = channelDao.getChannelPreference(channel.getName());
                if (preference == null) {
                    preference = new ChannelPreferenceEntity();
                    preference.setChannelName(channel.getName());
                    preference.setFavorite(shouldAssignToPlaylist);
                    channelDao.insertChannelPreference(preference);
                } else {
                    preference.setFavorite(shouldAssignToPlaylist);
                    channelDao.updateChannelPreference(preference);
                }
            } else {
                ChannelPreferenceByUrlEntity preference = channelDao.getChannelPreferenceByUrl(channelUrl);
                if (preference == null) {
                    preference = new ChannelPreferenceByUrlEntity();
                    preference.setChannelUrl(channelUrl);
                    preference.setFavorite(shouldAssignToPlaylist);
                    channelDao.insertChannelPreferenceByUrl(preference);
                } else {
                    preference.setFavorite(shouldAssignToPlaylist);
                    channelDao.updateChannelPreferenceByUrl(preference);
                }
            }

            if (shouldAssignToPlaylist) {
                // The copy gets a null id so the insert creates a new row. Its number is re-read
                // as max plus one after each insert, so two channels added to a playlist whose
                // highest number is 7 get 8 and 9.
                Channel favoriteSeed = new Channel(channel);
                favoriteSeed.setId(null);
                favoriteSeed.setPlaylistId(playlistId);
                favoriteSeed.setNumber(channelDao.getMaxChannelNumber(playlistId) + 1);
                Long favoriteId = channelDao.insertChannel(favoriteSeed);
                // Categories are copied from the source channel's id to the id of the new row.
                categoryDao.copyChannelCategories(channel.getId(), favoriteId);

                // The reference is keyed by the batch's playlist id and the URL, not by the target
                // playlist. An existing reference is repointed to the newest copy instead of
                // adding a second one.
                FavoriteReference favoriteReference = channelDao.getFavoriteReference(batch.playlistId, channelUrl);
                if (favoriteReference == null) {
                    channelDao.insertFavoriteReference(new FavoriteReference(batch.playlistId, channelUrl, favoriteId));
                } else {
                    favoriteReference.setFavoriteId(favoriteId);
                    channelDao.updateFavoriteReference(favoriteReference);
                }
            } else {
                // Removal matches by URL within the target playlist, so any copies with that URL
                // there are deleted.
                channelDao.deleteChannelByUrl(playlistId, channel.getUrl());
            }
        }
    }

    public void refreshChannels() {
        final ChannelDao channelDao = database.channelDao();
        // The DAO is fetched on the calling thread, while the logo reset and icon deletion run on
        // the queue.
        taskQueue.execute(() -> resetChannels(this, channelDao));
    }

    public void fetchItems(@NonNull String channelUrl, @NonNull Consumer<VideoPreferences> callback) {
        taskQueue.execute(new DataTaskRunnable(this, channelUrl, callback, 0));
    }

    /**
     * Carries a list of strings and a `replace` flag; `saveItemsInTransaction` passes both to
     * `FavoriteFlagTask` inside one transaction.
     */
    public static final class ItemsUpdate {
        public boolean replace;
        public ArrayList<String> items = new ArrayList<>();

        public ItemsUpdate(boolean replace) {
            this.replace = replace;
        }
    }

    public void saveItems(final ItemsUpdate itemsToUpdate) {
        taskQueue.execute(new app.channel.dao.TaskRunnable(this, itemsToUpdate, 0));
    }

    /**
     * One pending sort-order entry; `applyQueries` uses either its name or its URL, depending on
     * the matching mode.
     */
    private static final class SortIdParams {
        final String name;
        final String url;
        final int sortId;

        SortIdParams(String name, String url, int sortId) {
            this.name = name;
            this.url = url;
            this.sortId = sortId;
        }

        @NonNull
        @Override
        public String toString() {
            return "SortIdParams{" +
                    "_name='" + name + '\'' +
                    ", _url='" + url + '\'' +
                    ", _sortId=" + sortId +
                    '}';
        }
    }

    /**
     * Collects sort-order entries and writes them all in one queued transaction on `commit`. It is
     * an inner class because it uses the enclosing object's application, database and task queue.
     */
    public final class SortIdQueryBuilder {

        private final ArrayList<SortIdParams> queries = new ArrayList<>();
        /**
         * The default no-op lets `applyQueries` run `beforeWrite` without a null check.
         * `afterWrite` stays null until set, and `commit` checks for that.
         */
        private Runnable beforeWrite = NoOpRunnable.INSTANCE;
        private Runnable afterWrite;

        public void addQuery(String name, String url, int sortId) {
            queries.add(new SortIdParams(name, url, sortId));
        }

        /**
         * For each entry, looks up the preference by name or URL. A missing one is inserted with
         * the sort id, and an existing one is updated only when its stored sort id is null or
         * different. `beforeWrite` runs once, just before the first real write, and not at all if
         * nothing changes. Example: entries (A, 5) and (B, 2), with A already stored as 5 and B
         * missing: A is skipped, `beforeWrite` runs, then B is inserted.
         */
        public static void applyQueries(final SortIdQueryBuilder queryBuilder, boolean matchFavoritesByName, @NonNull ChannelDao channelDao) {
            boolean wroteFirstUpdate = true;

            for (SortIdParams sortIdParams : queryBuilder.queries) {
                if (matchFavoritesByName) {
                    ChannelPreferenceEntity preference = channelDao.getChannelPreference(sortIdParams.name);
                    if (preference == null) {
                        preference = new ChannelPreferenceEntity();
                        preference.setChannelName(sortIdParams.name);
                        preference.setSortId(sortIdParams.sortId);

                        if (wroteFirstUpdate) {
                            queryBuilder.beforeWrite.run();
                            wroteFirstUpdate = false;
                        }
                        channelDao.insertChannelPreference(preference);
                    } else {
                        // The null check comes first so that unboxing `getSortId()` in the
                        // comparison cannot throw.
                        if (preference.getSortId() == null || sortIdParams.sortId != preference.getSortId()) {
                            preference.setSortId(sortIdParams.sortId);
                            if (wroteFirstUpdate) {
                                queryBuilder.beforeWrite.run();
                                wroteFirstUpdate = false;
                            }
                            channelDao.updateChannelPreference(preference);
                        }
                    }
                } else {
                    ChannelPreferenceByUrlEntity preference = channelDao.getChannelPreferenceByUrl(sortIdParams.url);
                    if (preference == null) {
                        preference = new ChannelPreferenceByUrlEntity();
                        preference.setChannelUrl(sortIdParams.url);

                        preference.setSortId(sortIdParams.sortId);

                        if (wroteFirstUpdate) {
                            queryBuilder.beforeWrite.run();
                            wroteFirstUpdate = false;
                        }
                        channelDao.insertChannelPreferenceByUrl(preference);
                    } else {
                        if (preference.getSortId() == null || sortIdParams.sortId != preference.getSortId()) {
                            preference.setSortId(sortIdParams.sortId);
                            if (wroteFirstUpdate) {
                                queryBuilder.beforeWrite.run();
                                wroteFirstUpdate = false;
                            }
                            channelDao.updateChannelPreferenceByUrl(preference);
                        }
                    }
                }
            }
        }

        public void commit() {
            // With no entries nothing is queued, and neither callback runs.
            if (queries.isEmpty()) {
                return;
            }

            // The mode is read once on the calling thread, so the whole batch is written with one
            // keying mode.
            boolean matchFavoritesByName = Preferences.getInstance(application).isMatchFavoritesByName();
            final SortIdQueryBuilder queryBuilder = this;
            taskQueue.execute(() -> {
                ChannelDao channelDao = database.channelDao();
                // `afterWrite` runs on the queue thread after the transaction returns. If the
                // transaction throws, the lambda stops and `afterWrite` is not run.
                database.runInTransaction(new FavoriteFlagTask(queryBuilder, matchFavoritesByName, channelDao));
                if (queryBuilder.afterWrite != null) {
                    queryBuilder.afterWrite.run();
                }
            });
        }

        /**
         * Both setters return the builder for chaining and should be called before `commit`.
         */
        public SortIdQueryBuilder onStart(Runnable beforeWrite) {
            this.beforeWrite = beforeWrite;
            return this;
        }

        public SortIdQueryBuilder onFinished(Runnable afterWrite) {
            this.afterWrite = afterWrite;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            return "SortIdQueryBuilder{" +
                    "_queries=" + queries +
                    '}';
        }
    }

    public void setChannelFlag(final long channelId, final boolean enabled) {
        taskQueue.execute(() -> database.categoryDao().updateParentalControl(channelId, enabled));
    }

    public void setCategoryFlag(final String category, final boolean enabled) {
        taskQueue.execute(() -> database.categoryDao().updateParentalControlByTitle(category, enabled));
    }

    public void setPlaylistFlag(final long playlistId, final boolean enabled) {
        taskQueue.execute(() -> database.tvgSourceDao().setEnabled(playlistId, enabled));
    }

    public void reorderChannels(Pair<Long, List<Long>> pair) {
        ChannelDao channelDao = database.channelDao();
        taskQueue.execute(new UpdateRunnable(this, channelDao, pair, 0));
    }

    public void updateCategories(CachedCategories cachedCategories) {
        // The default playlist is resolved on the calling thread. When there is none, the method
        // returns without queuing anything or showing a toast.
        Playlist playlist = IptvApplication.
                fromContext(application).
                createRepository().getDefaultPlaylist(application);

        if (playlist == null) {
            return;
        }

        long playlistId = playlist.getId();
        final ChannelDao channelDao = database.channelDao();

        taskQueue.executeThen(
                () -> {
                    database.runInTransaction(() -> {
                        long timestamp = cachedCategories.timestamp;
                        // The batch takes its timestamp and complete flag from the cached
                        // categories.
                        ChannelBatch batch = new ChannelBatch(timestamp, cachedCategories.complete);

                        for (String url: cachedCategories.items) {
                            ChannelDetails details = channelDao.getChannelDetailsByUrl(timestamp, url);
                            // Cached URLs with no channel details for that timestamp are skipped,
                            // so the batch may be smaller than the cached list or even empty.
                            if (details == null) {
                                continue;
                            }
                            batch.addChannel(details.getChannel());
                        }
                        // Building the batch and persisting it share one transaction, so the
                        // lookups and writes commit together.
                        persistFavoriteBatch(batch, playlistId);
                    });
                },
                new DispatchRunnable(this, cachedCategories, 1)
        );
    }

    public void updateFavorites(ChannelBatch batch) {
        // Same default playlist guard as `updateCategories`, but here the caller supplies the
        // batch directly.
        Playlist playlist = IptvApplication.
                fromContext(application).
                createRepository().getDefaultPlaylist(application);

        if (playlist == null) {
            return;
        }

        long playlistId = playlist.getId();
        taskQueue.executeThen(() -> database.runInTransaction(() -> persistFavoriteBatch(batch, playlistId)),
                new PlaylistSaveTask(this, batch, 1)
        );
    }

    public void updateUrl(String playlistUrl, Uri url) {
        // The `Uri` is turned into a string on the calling thread before queuing.
        String newUrl = url.toString();
        taskQueue.execute(new StorageRunnable(this, playlistUrl, newUrl, 0));
    }

    public void savePlaylist(@NonNull Playlist playlist) {
        taskQueue.execute(new TaskRunnable(this, playlist, 3));
    }

    public void reloadPlaylist(Playlist playlist) {
        PlaylistDao playlistDao = database.playlistDao();
        // Opening a stored playlist makes it the most recently accessed one.
        taskQueue.execute(() -> playlistDao.setAccessTime(playlist.getUrl(), System.currentTimeMillis()));
        // The import is enqueued right away on the calling thread, separately from the runner that
        // stores the access time.
        ImportManager.getInstance(application).enqueuePlaylistImport(playlist, false);
    }

    public void removePlaylist(final long playlistId) {
        taskQueue.execute(() -> database.playlistDao().deleteById(playlistId));
    }

    public void deleteTorneTra(final long id) {
        taskQueue.execute(() -> database.torneTraDao().deleteById(id));
    }

    public void updatePlaylistSettings(final @NonNull Playlist playlist, final @Nullable Consumer<Playlist> onSaved, final int data) {
        taskQueue.execute(() -> {
            String url = playlist.getUrl();
            CatchupSettings catchupSettings = playlist.getCatchupSettings();
            PlaylistDao playlistDao = database.playlistDao();
            // `PlaylistUpdateTask` fills this holder inside the transaction. If the task never
            // sets it, `onSaved` receives null.
            AtomicReference<Playlist> updatedPlaylist = new AtomicReference<>();
            database.runInTransaction(new PlaylistUpdateTask(playlistDao, url, playlist, catchupSettings, updatedPlaylist, data));
            if (onSaved != null) {
                onSaved.accept(updatedPlaylist.get());
            }
        });
    }

    public static void markUpdated(DatabaseTasks tasks, final String playlistUrl) {
        // Stamps the current wall-clock time for the given URL on the calling thread.
        tasks.database.tvgSourceDao().updateLastUpdated(playlistUrl, System.currentTimeMillis());
    }

    public static void savePlaylistFile(DatabaseTasks tasks, final String channelName, final String path) {
        ChannelDao channelDao = tasks.database.channelDao();
        // Runs in a transaction on the calling thread; nothing is queued.
        tasks.database.runInTransaction(new StorageRunnable(channelDao, channelName, path, 1));
    }

    public void clearPlaylistCache(final Playlist playlist) {
        // The queued merge compares the stored row with the given playlist and writes only fields
        // that differ.
        taskQueue.execute(() -> mergePlaylist(this, playlist));
    }

    public void renamePlaylist(final long playlistId, final String newName) {
        taskQueue.execute(() -> database.tvgSourceDao().setUrl(playlistId, newName));
    }

    public void clearCustomPlaylist(final String name) {
        taskQueue.execute(new DispatchRunnable(this, name, 0));
    }

    public void saveTvgSource(TvgSource tvgSource) {
        taskQueue.execute(new TaskRunnable(this, tvgSource, 2));
    }

    public static void updateTvgSource(DatabaseTasks tasks, TvgSource tvgSource) {
        TvgSourceDao tvgDao = tasks.database.tvgSourceDao();
        // The transaction's result is cast to `Boolean`, and the in-memory icon map is cleared
        // only when it is true.
        if ((Boolean) tasks.database.runInTransaction(new CustomizeChannelCallable(tvgDao, tvgSource))) {
            IconLoaders.clearIconMap();
        }
    }

    public void removeSourceById(long sourceId) {
        taskQueue.execute(() -> database.tvgSourceDao().deleteById(sourceId));
    }

    // UDP Proxy entries
    public void insertTorneTra(TorneTra torneTra, @NonNull Consumer<TorneTra> onSaved) {
        taskQueue.execute(() -> {
            TorneTraDao torneTraDao = database.torneTraDao();
            database.runInTransaction(new UpdateRunnable(torneTraDao, torneTra, onSaved, 1));
        });
    }

    public static void storeEntry(DatabaseTasks tasks, final TorneTra torneTra) {
        // Writes directly on the calling thread; `updateTorneTra` is the queued form.
        tasks.database.torneTraDao().update(torneTra);
    }

    public void updateTorneTra(final TorneTra torneTra) {
        taskQueue.execute(() -> storeEntry(this, torneTra));
    }

    public static void loadVideoPreferences(DatabaseTasks tasks, String channelUrl, Consumer consumer) {
        // Any exception from the transaction is logged and not rethrown, so callers get no error
        // signal from here.
        try {
            ChannelDao channelDao = tasks.database.channelDao();
            tasks.database.runInTransaction(new LookupOrCreateTask(channelDao, channelUrl, consumer));
        } catch (Exception e) {
            Log.e("!!!", "Error VideoPreferenceTask", e);
        }
    }

    public static void applyCategoryChannels(DatabaseTasks tasks, ChannelDao channelDao, Pair pair) {
        // The pair holds the playlist id and the ids of the channels to delete from it.
        tasks.database.runInTransaction(() -> channelDao.deleteChannelsByIds((Long) pair.first, (List<Long>) pair.second));
    }

    public static void showFavoritesToast(DatabaseTasks tasks, CachedCategories cachedCategories) {
        // The message is chosen by the complete flag, matching the add or remove done by
        // `persistFavoriteBatch`.
        ToastUtils.showContextToast(tasks.application,
                cachedCategories.complete ? R.string.favorites_added : R.string.favorites_removed);
    }

    public static void showBatchToast(DatabaseTasks tasks, ChannelBatch batch) {
        ToastUtils.showContextToast(tasks.application,
                batch.complete ? R.string.favorites_added : R.string.favorites_removed);
    }

    public static void resetChannels(DatabaseTasks tasks, ChannelDao channelDao) {
        // Stored logo URIs are cleared in the database before the icon files are removed from
        // application storage.
        channelDao.clearChannelLogoUris();
        ChannelIconFiles.clearChannelIcons(tasks.application);
    }

    public static void saveItemsInTransaction(DatabaseTasks tasks, ItemsUpdate itemsUpdate) {
        ChannelDao channelDao = tasks.database.channelDao();
        boolean replace = itemsUpdate.replace;
        tasks.database.runInTransaction(new FavoriteFlagTask(itemsUpdate, channelDao, replace));
    }

    // Inserts the playlist and stores the new row id on it.
    public static void fillPlaylistId(DatabaseTasks tasks, Playlist entity) {
        entity.setId(tasks.database.playlistDao().insert(entity));
    }

    public static void mergePlaylist(DatabaseTasks tasks, Playlist existingPlaylist) {
        PlaylistDao playlistDao = tasks.database.playlistDao();
        // Reloads the stored row by id and copies the given name, URL and catchup settings onto it
        // only where they differ.
        Playlist currentPlaylist = playlistDao.getById(existingPlaylist.getId());
        boolean hasChanges = false;

        if (!ResourceUtils.areEqual(currentPlaylist.getName(), existingPlaylist.getName())) {
            currentPlaylist.setName(existingPlaylist.getName());
            hasChanges = true;
        }

        if (!ResourceUtils.areEqual(existingPlaylist.getUrl(), currentPlaylist.getUrl())) {
            currentPlaylist.setUrl(existingPlaylist.getUrl());
            // A changed URL resets the update time to 0. Example: changing only the URL sets
            // `hasChanges`, writes the new URL and an update time of 0, and leaves the name as
            // stored.
            currentPlaylist.setUpdateTime(0L);
            hasChanges = true;
        }

        if (!ResourceUtils.areEqual(currentPlaylist.getCatchupSettings(), existingPlaylist.getCatchupSettings())) {
            currentPlaylist.setCatchupSettings(existingPlaylist.getCatchupSettings());
            hasChanges = true;
        }

        // Single playlist update
        if (hasChanges) {
            // All detected changes go out in one update, and none is issued when every field
            // already matches.
            playlistDao.update(currentPlaylist);
        }
    }
}

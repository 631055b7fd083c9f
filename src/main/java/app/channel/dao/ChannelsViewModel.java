/*
 * Builds the live-data graph behind a channel list screen. The stored playlists flow through
 * distinct-until-changed filters and mappings into one active playlist. That playlist's id and
 * name then feed the category lists, the paged channel lists, the parental-lock state and a loader
 * state. Several list settings read from the default shared preferences are exposed as
 * PreferenceLiveData, and the channel streams recombine whenever the playlist, the name filter, a
 * sort order, or a lock or favorites setting changes. The current channel selection drives the
 * availability and detail streams. onCleared removes the forever observer and shuts down the
 * single worker thread that loadSelection uses.
 */
package app.channel.dao;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagingData;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.playlist.ActionDispatcher;
import app.categories.CategoryListFunction;
import util.ResourceUtils;
import app.paging.CategoryPagingFunction;
import app.playback2.PlaybackRequest;
import app.prefs.PreferenceWriter;
import app.shared.DefaultSupplier;
import app.shared.KeyPredicate;
import ru.bellevio.android.iptv.common.ActivityConsumer;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.LeanbackObserver;
import ru.bellevio.android.iptv.common.LiveDataObserver;
import ru.bellevio.android.iptv.common.PagingObserver;
import ru.bellevio.android.iptv.common.SwitchingObserver;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.loader.ImportInfo;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.BooleanPreferenceSupplier;
import ru.bellevio.android.iptv.common.util.PreferenceLiveData;
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * View model of the channel list: the active playlist, its categories and channels, and the
 * list settings backed by shared preferences.
 */
@SuppressWarnings("deprecation")
public class ChannelsViewModel extends AndroidViewModel {

    /**
     * Static, so every instance of this view model and both playlist mappers read the same value.
     */
    public static Intent pendingIntent;
    /**
     * Null until the first selection; selectChannel and selectChannelInfo write it with setValue,
     * so they must be called on the main thread.
     */
    public final MutableLiveData<ChannelSelection> selection = new MutableLiveData<>();
    public final LiveData<List<Playlist>> playlists;
    public final LiveData<List<Playlist>> playlistsForNavigation;
    /**
     * Starts as null; setChannelNameFilter turns null into an empty string before comparing.
     */
    public final MutableLiveData<String> channelNameFilter = new MutableLiveData<>((String) null);
    public final MutableLiveData<Boolean> showLoading = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> showEmpty = new MutableLiveData<>(false);
    public final LiveData<Playlist> activePlaylist;
    public final MediatorLiveData<Playlist> activePlaylistMediator;
    public final LiveData<Playlist> playlistDetails;
    public final LiveData<Long> playlistId;
    public final LiveData<String> playlistName;
    public final LiveData<ImportInfo> loaderState;
    public final PreferenceLiveData parentalControlLock;
    public final PreferenceLiveData viewMode;
    public final PreferenceLiveData playlistSettingsLock;
    public final LiveData<Boolean> channelAvailable;
    public final LiveData<Boolean> selectedChannelDetails;
    public final LiveData<Boolean> isParentalLocked;
    public final LiveData<Boolean> isBusy;
    public Long lastPlaylistId;
    private final PreferenceLiveData sortOrder;
    private final PreferenceLiveData favoritesSortOrder;
    private final PreferenceLiveData matchFavorites;
    protected final PreferenceLiveData categoryMode;
    @Deprecated
    public final LiveData<List<CategoryDetails>> categories;
    @Deprecated
    private final LiveData<PagingData<CategoryDetails>> categoriesAsPages;
    protected final ChannelDao channelStore;
    /**
     * One thread, so the CategoryLoadTasks started by loadSelection run one at a time in the order
     * they were submitted.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Attached with observeForever in the constructor; onCleared must detach it, or it keeps this
     * view model reachable after clearing.
     */
    private final SwitchingObserver observer = new SwitchingObserver(this, 2);
    private final DatabaseTasks repository;
    private final PlaylistDao playlistDao;
    /**
     * Read and reset only by consumeFirstLoad.
     */
    private boolean firstLoad = true;
    private final LiveData<List<Playlist>> groupedPlaylists;
    /**
     * A plain field rather than live data, so changing it notifies no one.
     */
    private PageDesc selectedPage;

    public ChannelsViewModel(@NonNull Application application) {
        super(application);

        AppDatabase db = AppDatabase.getInstance(application);
        repository = new DatabaseTasks(application);
        channelStore = db.channelDao();
        playlistDao = db.playlistDao();

        IptvApplication iptvApplication = IptvApplication.fromContext(getApplication());
        // Fails construction with a NullPointerException when the application gives no repository,
        // instead of failing later.
        Objects.requireNonNull(iptvApplication.createRepository());

        LiveData<List<Playlist>> storedPlaylists = db.playlistDao().observeAll();
        // An emission equal to the previous list does not rerun the mappings below it.
        LiveData<List<Playlist>> newPlaylist = Transformations.distinctUntilChanged(storedPlaylists);

        playlists = Transformations.map(newPlaylist, new ChannelListFunction());
        playlistsForNavigation = iptvApplication.mapPlaylists(newPlaylist);

        // The active playlist is chosen from the mapped list by PlaylistSelector.SORT_MODE_FILTER;
        // the outer distinct filter stops the same choice from restarting the switchMaps that
        // depend on it.
        activePlaylist = Transformations.distinctUntilChanged(Transformations.map(playlists,
                PlaylistSelector.SORT_MODE_FILTER));

        // Kept observed for the whole lifetime of the view model, removed in onCleared().
        activePlaylistMediator = new MediatorLiveData();
        activePlaylistMediator.addSource(
                Transformations.distinctUntilChanged(activePlaylist),
                new LeanbackObserver(activePlaylistMediator, 1));
        activePlaylistMediator.observeForever(observer);

        // Each new active playlist replaces the previous inner source, so details of an old
        // playlist stop arriving.
        playlistDetails = Transformations.switchMap(activePlaylist, CategoryMapper.PLAYLIST_MAPPER);

        // ParentalLockFilter.ID_MAPPER yields null for a null playlist, so the id is null while no
        // playlist is active.
        playlistId = Transformations.distinctUntilChanged(Transformations.map(playlistDetails, ParentalLockFilter.ID_MAPPER));

        // Derived the same way as the id, but through the name mapper; it is null when there is no
        // playlist.
        playlistName = Transformations.distinctUntilChanged(Transformations.map(playlistDetails, FavoritesMatchFilter.FAVORITES_FILTER));

        MediatorLiveData refreshData = new MediatorLiveData();
        refreshData.addSource(
                activePlaylist,
                new LiveDataObserver(refreshData, 1));

        // refreshData emits when activePlaylist changes, and each emission makes
        // PlaylistLoadFunction supply a fresh loader source, replacing the previous one.
        loaderState = Transformations.switchMap(refreshData, new PlaylistLoadFunction(this));

        groupedPlaylists = iptvApplication.mapPlaylists(playlists);

        // PreferenceManager is deprecated on newer platforms, which is why the class suppresses
        // deprecation warnings.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(application);

        // Every setting below reads the same SharedPreferences instance, each with its own
        // supplier, consumer and key predicate.
        sortOrder = PreferenceLiveData.ofPreference(settings, new DefaultSupplier(this, 4),
                new DispatchConsumer(this, 0),
                PlaylistSelector.FIRST_PLAYLIST);

        favoritesSortOrder = PreferenceLiveData.ofPreference(settings, new ChannelSettingsSupplier(this),
              new ViewModelConsumer(this, 0),
              SortModePredicate.INSTANCE);

        parentalControlLock = PreferenceLiveData.ofPreference(settings, new ActionDispatcher(application, 1),
                new PlaybackServiceConsumer(application, 0),
                LockTimeViewPredicate.INSTANCE);

        viewMode = PreferenceLiveData.ofPreference(settings, new DefaultSupplier(this, 2),
                new app.events.CastActionConsumer(this, 3),
                ChannelsViewModePredicate.INSTANCE);

        matchFavorites = PreferenceLiveData.ofPreference(settings, new DefaultSupplier(application, 3),
                new ActivityConsumer(settings, 1),
                HideParentalLockPredicate.INSTANCE);

        categoryMode = PreferenceLiveData.ofPreference(settings,
                new ValueSupplier(application, 0), new SettingsConsumer(settings, 0),
                MatchFavoritesFilter.MATCH_PREDICATE);

        playlistSettingsLock = PreferenceLiveData.ofPreference(settings, new UiModeSupplier(settings, application),
                new app.events.ActionConsumer(settings, 1), UiModePredicate.INSTANCE);

        // The returned live data is not kept.
        PreferenceLiveData.ofPreference(settings, new BooleanPreferenceSupplier(settings),
                new PreferenceWriter(settings, "access_control_lock_playlist_settings", 2),
                new KeyPredicate("access_control_lock_playlist_settings", 2));

        CategoryDao categoryDao = db.categoryDao();
        // Rebuilt whenever the playlist id, the parental-lock setting or the match-favorites
        // setting changes.
        categories = LiveDataUtils.combineThree(Transformations.distinctUntilChanged(playlistId), parentalControlLock,
                matchFavorites,
            new CategoryListFunction(categoryDao));

        // Takes the same three inputs as categories, but produces paged data through
        // CategoryPagingFunction.
        categoriesAsPages = LiveDataUtils.combineThree(Transformations.distinctUntilChanged(playlistId),
                parentalControlLock,
                matchFavorites,
                new CategoryPagingFunction(this, categoryDao));

        // Recomputed when either the selection or the category mode changes.
        channelAvailable = LiveDataUtils.combineTwo(selection, categoryMode, new ChannelSettingsSupplier(this));
        selectedChannelDetails = Transformations.switchMap(selection, new ChannelNameLiveDataFunction(this));
        // Switches to a new lock source for each playlist id; the outer filter drops repeated
        // equal values.
        isParentalLocked = Transformations.distinctUntilChanged(Transformations.switchMap(playlistId, new ChannelLiveDataFunction(this, 0)));
        FavoritesMatchFilter favoritesIdMapper = FavoritesMatchFilter.FAVORITES_ID_MAPPER;
        // Any change in loading, empty, active playlist or loader state re-evaluates the busy
        // flag.
        isBusy = LiveDataUtils.mergeAll(new ChannelLiveDataFunction(favoritesIdMapper, 1), showLoading, showEmpty, activePlaylist, loaderState);
    }

    /**
     * Each call builds a new chain. Seven inputs are merged through a CategoryPager bound to the
     * page, and the page's own sort order is one of them. The result also listens to playlistId
     * through a forwarder, next to the paging observer.
     */
    public final LiveData<PagingData<ChannelDetails>> pagedChannels(Page page) {
        LiveData activeMediator = this.activePlaylistMediator;
        LiveData playlistIdData = this.playlistId;
        LiveData nameFilter = this.channelNameFilter;
        // Favorites pages follow favoritesSortOrder; all other pages follow sortOrder.
        LiveData sortOrderData = getSortOrderFor(page);
        PreferenceLiveData parentalLock = this.parentalControlLock;
        PreferenceLiveData favoritesMatch = this.matchFavorites;
        PreferenceLiveData categoryModeData = this.categoryMode;
        CategoryPager categoryPager = new CategoryPager(this, page);
        LiveData channels = LiveDataUtils.mergeAll(new ChannelLiveDataFunction(categoryPager, 2), activeMediator, playlistIdData, nameFilter, sortOrderData, parentalLock, favoritesMatch, categoryModeData);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(this.playlistId, new LiveDataForwarder(result, 0));
        result.addSource(channels, new PagingObserver(result, 2));
        page.toString();
        return result;
    }

    @NonNull
    public static LiveData loadSelection(ChannelsViewModel viewModel, ChannelSelection channelSelection) {
        MutableLiveData mutableLiveData;
        if (channelSelection == null) {
            mutableLiveData = new MutableLiveData();
        } else {
            mutableLiveData = new MutableLiveData();
            new CategoryLoadTask(channelSelection.channel, new app.events.ActionConsumer(mutableLiveData, 2)).executeOnExecutor(viewModel.executor, new Context[]{viewModel.getApplication()});
        }
        return mutableLiveData;
    }

    public final DatabaseTasks getRepository() {
        return repository;
    }

    /**
     * Null means no default category index; subclasses can override this protected method.
     */
    protected Integer getDefaultCategoryIndex() {
        return null;
    }

    public LiveData<PagingData<CategoryDetails>> getCategoriesAsPages() {
        return categoriesAsPages;
    }

    @Nullable
    public final PageDesc getSelectedPage() {
        return selectedPage;
    }

    public final MutableLiveData<Preferences.ChannelsSortMode> getSortOrderFor(Page page) {
        return page.isFavorites() ? favoritesSortOrder : sortOrder;
    }

    public final LiveData<List<Playlist>> getGroupedPlaylists() {
        return groupedPlaylists;
    }

    /**
     * Returns true exactly once per instance and false afterwards; it is not synchronized, so it
     * relies on callers using one thread.
     */
    public final boolean consumeFirstLoad() {
        if (!firstLoad) {
            return false;
        }
        firstLoad = false;
        return true;
    }

    /**
     * Always replaces the selection, even for the same channel, carrying the program and icon
     * given.
     */
    public final void selectChannel(ChannelDetails program, PlaybackRequest channel, Drawable icon) {
        selection.setValue(new ChannelSelection(channel, program, icon));
    }

    @Deprecated
    public final void selectChannelInfo(PlaybackRequest channel) {
        ChannelSelection channelSelection = selection.getValue();
        // The selection is replaced only when there is none or the channel differs according to
        // isSameChannel. A repeat call for the same channel therefore keeps the program and icon
        // already stored and does not notify observers.
        if (channelSelection == null || !channelSelection.channel.isSameChannel(channel)) {
            selection.setValue(new ChannelSelection(channel));
        }
    }

    public final void setSelectedPage(PageDesc pageDesc) {
        selectedPage = pageDesc;
    }

    public final void setChannelNameFilter(String newName) {
        // Null and empty input are treated alike, and observers are notified only when the value
        // actually changes, so the merged channel lists are not rebuilt for a repeated filter.
        if (newName == null)
            newName = "";
        if (!ResourceUtils.areEqual(newName, channelNameFilter.getValue()))
            channelNameFilter.setValue(newName);
    }

    @Override
    @NonNull
    public String toString() {
        return "ChannelsViewModel{" +
                ",\n _sortOrder=" + sortOrder.getValue() +
                ",\n _favoritesSortOrder=" + favoritesSortOrder.getValue() +
                ",\n _activePlaylist=" + activePlaylist.getValue() +
                ",\n _channelNameFilter=" + channelNameFilter.getValue() +
                ",\n _viewMode=" + viewMode.getValue() +
                ",\n _playlistsForNavigation=" + playlistsForNavigation.getValue() +
                ",\n _categories=" + categories.getValue() +
                ",\n _parentalControlLock=" + parentalControlLock.getValue() +
                ",\n _categoriesAsPages=" + categoriesAsPages.getValue() +
                ",\n _selectedPage=" + selectedPage +
                '}';
    }

    @Override
    protected void onCleared() {
        // After shutdown, queued tasks still finish but new submissions are rejected, so
        // loadSelection must not be called after clearing.
        activePlaylistMediator.removeObserver(observer);
        executor.shutdown();
    }

    /**
     * Mutable holder of one selection: the channel is required, while program and icon may be
     * absent.
     */
    public static final class ChannelSelection {

        @NonNull
        public PlaybackRequest channel;
        @Nullable
        public ChannelDetails program;
        @Nullable
        public Drawable icon;

        /**
         * Used by selectChannelInfo when only the channel is known.
         */
        public ChannelSelection(@NonNull PlaybackRequest source) {
            channel = source;
            program = null;
            icon = null;
        }

        public ChannelSelection(@NonNull PlaybackRequest source, @Nullable ChannelDetails programDetails, @Nullable Drawable channelIcon) {
            channel = source;
            program = programDetails;
            icon = channelIcon;
        }
    }
}

/*
 * Runs a channel browser screen. It watches the view model's active playlist, import state,
 * category list and view mode, and turns them into either a pager of channel pages or, under
 * PlayerApplication, a single channels fragment container, with an empty-state view for messages
 * and errors. A playlist change goes through showPlaylistContent, which either shows a message or
 * calls refreshChannels. refreshChannels checks storage permission and then enqueues an import
 * whose progress returns through onImportStateChanged. Category lists arrive in onChannelsChanged
 * and feed one of two PagerTabs adapters, chosen by the categories-as-tabs preference. initialize
 * creates playlistHelper, networkHelper and the adapter before it registers the observers that use
 * them.
 */
package ru.bellevio.android.iptv.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.secuoia.player.R;

import app.channel.dao.CategoryDetails;
import app.channel.dao.ChannelsViewModel;
import app.channel.dao.Page;
import app.dialog.NoWifiDialogFragment;
import update.FileReceiver;
import update.FileSelectedEvent;
import logging.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.PlaylistsActivity;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportInfo;
import ru.bellevio.android.iptv.common.loader.ImportManager;
import ru.bellevio.android.iptv.common.loader.ImportPlaylistWorker;
import ru.bellevio.android.iptv.common.updates.UpdateInstaller;
import ru.bellevio.android.iptv.common.util.WifiHelper;
import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.MediatorSourceObserver;
import ru.bellevio.android.iptv.common.util.PairLiveDataFactory;
import ru.bellevio.android.iptv.common.util.PermissionHelper;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.StoragePermissionBase;
import ru.bellevio.android.iptv.common.util.ToastUtils;

public abstract class AbstractChannelsActivity extends PagerActivity
        implements FileReceiver {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Handler for ordinary storage access. refreshChannels picks it when extendedStorage is false,
     * and showPlaylistContent and openPlaylistsIfNeeded check it directly; its base class is built
     * with 1.
     */
    protected final PermissionHelper storagePermission = new StoragePermissionHandler(false);
    /**
     * Handler built with requestSecondary true, so its base class gets 2 and a granted result
     * refreshes the playlist with extendedStorage true.
     */
    private final PermissionHelper extendedStoragePermission = new StoragePermissionHandler(true);
    /**
     * Replaced by a fresh instance on each setupPagerAdapter call; selectChannelsTab writes into
     * whichever instance is current.
     */
    private PageChangeListener pageListener = new PageChangeListener();
    /**
     * Holds a PageTabsAdapter or a StateTabsAdapter. Several methods cast it to PagerTabs, so any
     * adapter stored here must implement that interface. It is null until setupPagerAdapter runs.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Shown and hidden together with the pager, but only under PlayerApplication.
     */
    private View contentContainer;
    /**
     * Repository from the application, used to ask whether a playlist id and URL need storage
     * permission.
     */
    private PlaylistDelegate playlistHelper;
    /**
     * Second connectivity check used by showOfflineDialog.
     */
    private WifiHelper networkHelper;

    /**
     * Moves the pager to the position of the start page stored in preferences. A position of -1
     * means the current adapter has no such page, and the pager is left alone.
     */
    public static void selectChannelsTab(AbstractChannelsActivity activity) {
        ViewPager pager = activity.getViewPager();
        Page page = Preferences.getInstance(activity).getStartPage();
        int position = ((PagerTabs) activity.pagerAdapter).getPosition(page);

        if (position != -1) {
            if (pager.getCurrentItem() != position) {
                pager.setCurrentItem(position, false);
            } else {
                // The pager is already on the target page, so no page change happens; the listener
                // is told the position directly so its later selection clearing refers to the
                // right page.
                activity.pageListener.setPage(position);
            }
        }
    }

    /**
     * Maps each import state to the empty-state view. ENQUEUED and RUNNING hide it only for forced
     * imports. SUCCEEDED stores the no-channels text and clears the state. FAILED builds an error
     * text from the URL, hides the pager and shows the empty state.
     */
    public static void onImportStateChanged(AbstractChannelsActivity abstractChannelsActivity, ImportInfo info) {
        switch (info.getState()) {
            case ENQUEUED:
            case RUNNING:
                if (info.isForced())
                    abstractChannelsActivity.getEmptyStateView().hideEmptyState();
                break;
            case SUCCEEDED:
                ImportPlaylistWorker.PlaylistData playlistData = info.getPlaylistInfo();
                // Prepares the text shown later if the imported playlist turns out to have no
                // channels.
                abstractChannelsActivity.getEmptyStateView().setEmptyContent(abstractChannelsActivity.getString(R.string.no_channels), false, true);

                // Show the toast only once.
                if (playlistData.isRestored()) {
                    // lastFailedPlaylistId is static, so the toast appears once per playlist id
                    // for the whole process, even across activity instances. Example: two restored
                    // results for id 7 give one toast, while a non-restored success resets the
                    // marker to -1, so a later restore of 7 shows the toast again.
                    if (lastFailedPlaylistId != playlistData.getPlaylistId()) {
                        ToastUtils.showToast(abstractChannelsActivity, R.string.failed_to_refresh_playlist);
                        lastFailedPlaylistId = playlistData.getPlaylistId();
                    }
                } else {
                    lastFailedPlaylistId = -1L;
                }

                abstractChannelsActivity.clearEmptyState();
                break;
            case FAILED:
                String url = info.getUrl();


                // Makes the pager re-query its pages after a failure. The pager or its adapter may
                // be null, for example under PlayerApplication, where setupPagerAdapter returns
                // before setAdapter.
                ViewPager pager = abstractChannelsActivity.getViewPager();
                if (pager != null) {
                    PagerAdapter adapter = pager.getAdapter();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }

                // The default implementation returns the URL itself; subclasses may override it.
                String errorMsg = abstractChannelsActivity.resolveErrorMessage(url);

                abstractChannelsActivity.getEmptyStateView().setEmptyContent(errorMsg, true, true);

                abstractChannelsActivity.clearEmptyState();
                abstractChannelsActivity.setPagerVisible(false);

                abstractChannelsActivity.getEmptyStateView().showEmptyState();
                break;
            default:
                // Ignore.
                break;

        }
    }

    /**
     * Receives each distinct playlist from LeanbackObserver. A null playlist is ignored; any other
     * playlist ends in showPlaylistContent.
     */
    public static void openPlaylist(final AbstractChannelsActivity abstractChannelsActivity, Playlist playlist) {
        if (playlist == null) return;
        Application app = abstractChannelsActivity.getApplication();
        final Intent pendingIntent = ChannelsViewModel.pendingIntent;
        if (pendingIntent != null) {
            IptvApplication.fromContext(app);
        }

        abstractChannelsActivity.showPlaylistContent(playlist);
    }

    /**
     * Target of the retry button; it retries with the ordinary storage handler.
     */
    public static void onReloadChannels(AbstractChannelsActivity activity) {
        activity.refreshChannels(false);
    }

    public static void showPlaylist(AbstractChannelsActivity activity, Playlist playlist) {
        activity.showPlaylistContent(playlist);
    }

    /**
     * Enqueues an import of the active playlist, passing extendedStorage on to ImportManager, and
     * hides the empty state while the import runs. Progress comes back through loaderState.
     * Without an active playlist nothing happens.
     */
    private void refreshPlaylist(boolean extendedStorage) {
        final Playlist activePlaylist = viewModel.activePlaylistMediator.getValue();
        if (activePlaylist != null) {
            ImportManager.getInstance(this).enqueuePlaylistImport(activePlaylist, extendedStorage);
            getEmptyStateView().hideEmptyState();
        }
    }

    /**
     * Loads the active playlist, or first asks for permission. When the repository says the
     * playlist needs storage permission and the chosen handler lacks it, the load error text is
     * shown and permission is requested. The handler's onPermissionGranted later calls
     * refreshPlaylist with the same flag. Otherwise the import is enqueued at once.
     */
    private void refreshChannels(boolean extendedStorage) {
        final Playlist playlist = viewModel.activePlaylistMediator.getValue();
        if (playlist == null)
            return;

        Pair<Long, String> id_url = new Pair<>(playlist.getId(), playlist.getUrl());

        // true selects the extended handler, whose base class was built with 2; false selects the
        // ordinary one.
        PermissionHelper permissionHelper = extendedStorage
                ? extendedStoragePermission
                : storagePermission;

        permissionHelper.reset();

        final String url = id_url.second;
        boolean storagePermissionNeeded = playlistHelper.needsStoragePermission(id_url.first, url);
        if (storagePermissionNeeded && !permissionHelper.hasPermission()) {
            final IptvApplication app = (IptvApplication) getApplication();
            final PlaylistDelegate helper = app.createRepository();
            String errorMsg = helper.getLoadErrorMessage(this, url);

            getEmptyStateView().setEmptyContent(errorMsg, false, false);
            permissionHelper.requestPermissions();

        } else {
            refreshPlaylist(extendedStorage);
        }
    }

    /**
     * Decides whether the playlist can load now or a message must be shown. A null playlist gives
     * the no-channels text, a blocked URL gives the blocked text, and a missing permission gives
     * the load error and a permission request. Any message goes to the empty state and the menu is
     * rebuilt; otherwise refreshChannels(false) starts the load.
     */
    private void showPlaylistContent(Playlist playlist) {
        String content = null;
        if (playlist == null) {
            content = getResources().getString(R.string.no_channels);
        } else {
            final String url = playlist.getUrl();
            // Playlists from this host are blocked.
            boolean blocked = false;
            if (url != null) {
                // Tries every start index from length-16 down to 0, comparing 16 characters
                // without regard to case, so a match anywhere in the URL, including path or query,
                // blocks it. A 20-character URL tries indexes 4 to 0. A URL shorter than 16 gives
                // a negative start, so the loop does not run.
                for (int i = url.length() - 16; i >= 0; i--) {
                    if (url.regionMatches(true, i, "api.skysignal.tv", 0, 16)) {
                        blocked = true;
                        break;
                    }
                }
            }
            if (blocked) {
                content = getResources().getString(R.string.content_blocked);
            } else {
                // All three must hold: no read URI grant for the parsed URL, the repository says
                // permission is needed, and the ordinary handler lacks it. A URL that carries a
                // read grant skips the request.
                final boolean requestPermission =
                        checkCallingOrSelfUriPermission(Uri.parse(playlist.getUrl()), Intent.FLAG_GRANT_READ_URI_PERMISSION) != PackageManager.PERMISSION_GRANTED
                        && playlistHelper.needsStoragePermission(playlist.getId(), playlist.getUrl())
                        && !storagePermission.hasPermission();

                if (requestPermission) {
                    final IptvApplication app = (IptvApplication) getApplication();
                    final PlaylistDelegate helper = app.createRepository();
                    content = helper.getLoadErrorMessage(this, playlist.getUrl());

                    // When the request call returns false, openPlaylistsIfNeeded decides whether
                    // to leave for the playlists screen.
                    if (!storagePermission.checkAndRequestPermissions())
                        openPlaylistsIfNeeded(playlist);
                }
            }
        }

        if (content != null) {
            clearEmptyState();

            final EmptyStateView emptyState = getEmptyStateView();
            emptyState.setEmptyContent(content, false, true);
            emptyState.showEmptyState();

            // The menu depends on shouldShowEmptyState (see inflateMenu), so it is rebuilt after
            // the empty state changes.
            invalidateOptionsMenu();
        } else {
            refreshChannels(false);
        }
    }

    /**
     * Builds the adapter that matches the categories-as-tabs preference and registers a fresh page
     * listener, so the previous listener's remembered page does not carry over to a new adapter.
     */
    private void setupPagerAdapter(Bundle savedInstanceState) {
        ViewPager pager = getViewPager();

        boolean categoriesAsTabs = Preferences.getInstance(this).isCategoriesAsTabs();

        // Removal is needed only when an adapter was built before. On the first call, the instance
        // from the field initializer was never added.
        if (pagerAdapter != null) {
            pager.removeOnPageChangeListener(pageListener);
        }

        pager.addOnPageChangeListener(pageListener = new PageChangeListener());

        // The saved state is restored only if it was saved for the same adapter kind.
        boolean savedCategoriesAsTabs = savedInstanceState != null ? savedInstanceState.getBoolean("categoriesAsTabs") : categoriesAsTabs;

        // Example: state saved with tabs and the preference still set to tabs, so StateTabsAdapter
        // restores from the bundle. If the preference switched to pages in the meantime,
        // PageTabsAdapter gets null instead. The "tabs_" and "list_" key prefixes keep the two
        // adapters' saved values apart.
        if (categoriesAsTabs) {
            pagerAdapter = new StateTabsAdapter(getSupportFragmentManager(),
                    savedCategoriesAsTabs ? savedInstanceState : null);
            // Scrollable because there is one tab per category; PageTabsAdapter has at most two
            // pages, so fixed mode fits.
            getTabLayout().setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            pagerAdapter = new PageTabsAdapter(getSupportFragmentManager(),
                    savedCategoriesAsTabs ? null : savedInstanceState);
            getTabLayout().setTabMode(TabLayout.MODE_FIXED);
            IptvApplication app = ((IptvApplication) getApplication());
            // Under PlayerApplication the adapter is built but not attached. The pager stays
            // without an adapter, and channels are shown through updateChannelsFragment.
            if (app instanceof PlayerApplication)
                return;
        }
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Under PlayerApplication the separate content container is toggled along with the pager.
     */
    @Override
    protected final void setPagerVisible(boolean visible) {
        IptvApplication app = ((IptvApplication) getApplication());
        if (app instanceof PlayerApplication) {
            contentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        super.setPagerVisible(visible);
    }

    /**
     * Shows the no-Wi-Fi dialog only when the check-Wi-Fi preference is on, the active network is
     * absent or is neither Wi-Fi nor Ethernet, and networkHelper also reports no connection.
     * Ethernet counts as Wi-Fi here.
     */
    protected final void showOfflineDialog() {
        if (Preferences.getInstance(this).isCheckWifiState()) {
            ConnectivityManager manager = (ConnectivityManager) AbstractChannelsActivity.this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = manager.getActiveNetworkInfo();
            boolean isWiFi = false;

            if (info != null && info.isConnectedOrConnecting()) {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_ETHERNET:
                        isWiFi = true;
                        break;
                }
            }

            // The dialog is suppressed whenever networkHelper reports a connected Wi-Fi.
            if (!isWiFi && !networkHelper.isConnected()) {
                DialogUtils.showDialog(getSupportFragmentManager(), new NoWifiDialogFragment());
            }
        }
    }

    /**
     * Chooses the fragment class from the current view mode and passes it the page and the
     * ChannelsViewModel class. A view mode outside List, Grid and Tile throws
     * UnsupportedOperationException.
     */
    protected final ChannelsRecyclerFragment createChannelsFragment(Page category) {
        ChannelsRecyclerFragment instance;
        switch ((Preferences.ChannelsViewMode) viewModel.viewMode.getValue()) {
            case List:
                instance = new ChannelsListFragment();
                break;
            case Grid:
                instance = new ChannelsGridFragment();
                break;
            case Tile:
                instance = new ChannelsTileFragment();
                break;
            default:
                throw new UnsupportedOperationException("Unknown view mode");
        }
        // Use ViewModel implementation.
        instance.putFragmentArguments(category, true, ChannelsViewModel.class);
        return instance;
    }

    /**
     * Used for the single-container layout. With the no-categories preference set, the fragment is
     * built for Page.categories() and the categories container is hidden. Otherwise it is built
     * for Page.allChannels() and that container is shown.
     */
    protected final void updateChannelsFragment() {
        boolean noCategories = Preferences.getInstance(this).isNoCategories();
        ChannelsRecyclerFragment instance = createChannelsFragment(
                noCategories
                        ? Page.categories()
                        : Page.allChannels());
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment oldInstance = fragmentManager.findFragmentById(R.id.channels_fragment_container);

        // The fragment is replaced only when its class (which follows the view mode) or its page
        // differs, so repeated calls keep the existing fragment. commitAllowingStateLoss lets this
        // run even after the state has been saved, for example from a preference callback.
        if (oldInstance == null || !oldInstance.getClass().equals(instance.getClass())
                || !instance.getCategory().equals(((ChannelsRecyclerFragment) oldInstance).getCategory())) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.channels_fragment_container, instance);
            transaction.commitAllowingStateLoss();
        }
        findViewById(R.id.categories_fragment_container).setVisibility(noCategories
                ? View.GONE
                : View.VISIBLE);

    }

    /**
     * A new view mode rebuilds the pages, or in PlayerApplication the one channels fragment.
     */
    protected final void updateViewMode() {
        if (getApplication() instanceof PlayerApplication) {
            updateChannelsFragment();
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    protected final void openPlaylists() {
        ((IptvApplication) getApplication()).initChannels();
        // The application's initChannels runs before the playlists screen opens.
        startActivity(new Intent(this, PlaylistsActivity.class));
    }

    /**
     * Receives the combined playlist id and category list, either of which may be null. Outside
     * PlayerApplication, a complete pair updates the adapter and selects the start tab once per
     * playlist switch. A partial pair resets the adapter with the placeholder id and no
     * categories, and the empty state is left as it is. Under PlayerApplication, a partial pair
     * shows the empty state.
     */
    protected void onChannelsChanged(Long playlistId,
                                     @Nullable List<CategoryDetails> categoryDetails) {
        IptvApplication app = ((IptvApplication) getApplication());
        if (!(app instanceof PlayerApplication)) {
            if (playlistId != null && categoryDetails != null) {
                ((PagerTabs) pagerAdapter).updateItems(playlistId, categoryDetails);
                // Select appropriate tab.
                ChannelsViewModel model = this.viewModel;

                Playlist playlist = model.activePlaylist.getValue();

                if (playlist != null) {
                    // lastPlaylistId lives on the view model and is compared with the active
                    // playlist, so a new category list for the same playlist does not move the
                    // pager back to the start tab.
                    if (model.lastPlaylistId == null
                            || !model.lastPlaylistId.equals(playlist.getId())) {
                        selectChannelsTab(this);
                        model.lastPlaylistId = playlist.getId();
                    }
                }
            } else {
                ((PagerTabs) pagerAdapter).updateItems(
                        -100, Collections.emptyList()
                );
                // -100 equals UNDEFINED_PAGE, so the next real update counts as a change in either
                // adapter.
                return;
            }
        } else {
            if (playlistId == null || categoryDetails == null) {
                getEmptyStateView().showEmptyState();
                return;
            }
        }

        getEmptyStateView().hideEmptyState();
    }

    /**
     * The downloaded file is not used; only a FileSelectedEvent dialog is shown through the
     * repository.
     */
    @Override
    public final void onDownloaded(@NonNull File file) {
        getRepository().showDialog(new FileSelectedEvent());
    }

    @Override
    public void inflateMenu(Menu menu) {
        // The menu is inflated only while shouldShowEmptyState returns true.
        if (shouldShowEmptyState())
            super.inflateMenu(menu);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // Looked up before super.initialize, so setPagerVisible already has the container if
        // superclass setup reaches it.
        contentContainer = findViewById(R.id.content_fragment_container);

        super.initialize(savedInstanceState);

        // Both helpers exist before the adapter and the observers below, which call into them.
        playlistHelper = ((IptvApplication) getApplication()).createRepository();
        networkHelper = new WifiHelper(this);

        setupPagerAdapter(savedInstanceState);

        // Linked after the adapter is set, so tab titles come from getPageTitle.
        getTabLayout().setupWithViewPager(getViewPager());

        EmptyStateView emptyState = getEmptyStateView();
        emptyState.setRetryClickListener(new ChannelsActivityClickListener(this));
        emptyState.setChangeClickListener(new ActionClickListener(this));
        UpdateInstaller.addListener(this);

        IptvApplication app = ((IptvApplication) getApplication());
        if (app instanceof PlayerApplication) {
            updateChannelsFragment();
        }

        // Observe view model:
        MediatorLiveData<Playlist> midData = viewModel.activePlaylistMediator;
        // The first path sends distinct playlist values to openPlaylist; the second, through a
        // separate mediator, sends values to showPlaylist. For a non-null playlist both paths
        // reach showPlaylistContent.
        LeanbackObserver obs = new LeanbackObserver(this);
        LiveData<Playlist> data1 = Transformations.distinctUntilChanged(midData);
        LiveDataUtils.observeDistinct(data1, this, obs);

        MediatorLiveData<Playlist> data2 = new MediatorLiveData<>();
        data2.addSource(midData, new MediatorSourceObserver(data2, midData));
        data2.observe(this, new DispatchingObserver(this));

        LiveData<Long> data3 = viewModel.playlistId;
        LiveData<List<CategoryDetails>> categories = viewModel.categories;
        // combineTwo merges playlist id and categories into one pair stream, and observePairs
        // unpacks each pair into onChannelsChanged(id, list); either half may be null.
        LiveData<Pair<Long, List<CategoryDetails>>> categories2 = LiveDataUtils.combineTwo(data3, categories, PairLiveDataFactory.INSTANCE);
        LiveDataUtils.PairLiveData<Long, List<CategoryDetails>> data4 = new LiveDataUtils.PairLiveData<>(categories2);
        data4.observePairs(this, this::onChannelsChanged);

        final ChannelsViewModel model = this.viewModel;

        // Import progress for the active playlist drives the empty state through
        // onImportStateChanged.
        model.loaderState.observe(this, new ObserverDispatcher(this));

        // A view-mode change refreshes the menu and rebuilds the channels (updateViewMode).
        // getItemId and getItemPosition in the adapters decide which pages are rebuilt.
        Transformations.distinctUntilChanged(model.viewMode)
                .observe(this, new ru.bellevio.android.iptv.common.SwitchingObserver(this, 0));
        UpdateInstaller.addListener(this);

        // Warns once per fresh start when the streams would go over a network other than Wi-Fi.
        if (savedInstanceState == null)
            showOfflineDialog();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the update listener that initialize registered.
        UpdateInstaller.removeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every result goes to both handlers, whose base classes were built with 1 and 2, before
        // the superclass sees it.
        storagePermission.onRequestPermissionsResult2(requestCode, grantResults);
        extendedStoragePermission.onRequestPermissionsResult2(requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Settings results are forwarded to both permission handlers before the update-install
        // result is checked.
        storagePermission.onSettingsResult(requestCode);
        extendedStoragePermission.onSettingsResult(requestCode);

        // Result of the update installation request.
        if (requestCode == 342 && resultCode != Activity.RESULT_OK)
            ToastUtils.showToast(this, R.string.cannot_install);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read by setupPagerAdapter on recreation to decide which adapter kind may restore from
        // this bundle.
        outState.putBoolean("categoriesAsTabs", pagerAdapter instanceof StateTabsAdapter);
        ((PagerTabs) pagerAdapter).saveState(outState);
    }

    @Override
    protected final void onResume() {
        // A visible retry button means an earlier load failed, so coming back to the screen
        // retries with the ordinary handler.
        if (getEmptyStateView().isRetryShown())
            refreshChannels(false);

        super.onResume();
    }

    /**
     * Reloads through the extended handler and resets the static marker, so a later restored
     * result shows its toast again.
     */
    protected final void reloadAfterPermission() {
        refreshChannels(true);
        lastFailedPlaylistId = -1;
    }

    protected String resolveErrorMessage(String url) {
        return url;
    }

    /**
     * Opens the playlists screen for a null playlist, or when the playlist needs storage
     * permission, the ordinary handler lacks it and the handler's state is not 1. && binds tighter
     * than ||, so the three permission tests form one group.
     */
    public final void openPlaylistsIfNeeded(@Nullable Playlist playlist) {
        if (playlist == null ||
                playlistHelper.needsStoragePermission(playlist.getId(), playlist.getUrl()) &&
                !storagePermission.hasPermission() &&
                storagePermission.getState() != 1) {
            openPlaylists();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts only to the categories_appearance key. It rebuilds the adapter without saved
        // state and replays the current id and categories so the new adapter gets its pages at
        // once. The isDestroyed check keeps a late callback away from released views.
        if ("categories_appearance".equals(key) && !isDestroyed()) {
            setupPagerAdapter(null);
            onChannelsChanged(viewModel.playlistId.getValue(), viewModel.categories.getValue());
        }
    }

    /**
     * Placeholder playlist id for adapters that have no categories yet, so the first updateItems
     * with any other id counts as a change.
     */
    private final static long UNDEFINED_PAGE = -100;

    /**
     * Common contract for both adapters. getPosition returns -1 for a page they do not hold, and
     * getFragment returns only fragments that are currently instantiated.
     */
    interface PagerTabs {

        Page getChannelsAt(int position);

        void updateItems(long playlistId, @NonNull List<CategoryDetails> categoryDetails);

        void saveState(@NonNull Bundle outState);

        Fragment getFragment(int position);

        int getPosition(Page page);
    }

    /**
     * Page mode with at most two pages: a leading channels page when categoriesStart is 1, then a
     * categories page when showCategories is true. getCount is therefore 0, 1 or 2.
     */
    private final class PageTabsAdapter extends FragmentPagerAdapter implements PagerTabs {
        /**
         * Maps position to live fragment. It is filled in instantiateItem and cleared in
         * destroyItem, so the page listener can reach a page to clear its selection.
         */
        private final SparseArray<Fragment> fragments = new SparseArray<>();
        private boolean showCategories = true;
        private int categoriesStart = 1;
        private long playlistId = UNDEFINED_PAGE;

        /**
         * Without saved state the defaults give one channels page plus the categories page. A
         * bundle lacking these keys yields false and 0, which means zero pages.
         */
        PageTabsAdapter(FragmentManager fm, Bundle savedInstanceState) {
            super(fm);
            if (savedInstanceState != null) {
                showCategories = savedInstanceState.getBoolean("list_show_categories");
                playlistId = savedInstanceState.getLong("list_playlist_id");
                categoriesStart = savedInstanceState.getInt("categories_start_position");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // True only when categoriesStart is 1 and the position is 0, that is, the leading
            // channels page.
            if (position < categoriesStart && position == 0) {
                return getString(R.string.all_channels);
            } else {
                // The categories page title comes from the repository for the active playlist.
                PlaylistDelegate delegate = IptvApplication.fromActivity(AbstractChannelsActivity.this).createRepository();
                Playlist playlist = AbstractChannelsActivity.this.viewModel.activePlaylistMediator.getValue();
                return delegate.getCategoriesTitle(AbstractChannelsActivity.this, playlist);
            }
        }

        @Override
        public void updateItems(long playlistId, @NonNull List<CategoryDetails> groups) {
            // A restricted playlist keeps the categories page even with an empty group list. Pages
            // are rebuilt only when this flag or the playlist id changes.
            boolean hasGroups = ((IptvApplication) getApplication()).isRestricted(playlistId)
                    || !groups.isEmpty();

            if (hasGroups != showCategories || playlistId != this.playlistId) {
                showCategories = hasGroups;
                this.playlistId = playlistId;
                // isAllowed decides whether the leading channels page exists for this playlist.
                categoriesStart = ((IptvApplication) getApplication()).isAllowed(playlistId) ? 1 : 0;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getPosition(Page page) {
            // Page.categories() maps to the leading page at 0 when it exists, otherwise to -1.
            if (page.isCategories()) {
                return categoriesStart == 1 ? 0 : -1;
            }
            // Any other page maps to the categories page. When that page is hidden, it falls back
            // to the leading page, so categoriesStart 0 with no categories gives -1.
            return showCategories ? categoriesStart : getPosition(Page.categories());
        }

        @Override
        public void saveState(@NonNull Bundle outState) {
            outState.putBoolean("list_show_categories", showCategories);
            outState.putLong("list_playlist_id", playlistId);
            outState.putInt("categories_start_position", categoriesStart);
        }

        @Override
        public Fragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return categoriesStart + (showCategories ? 1 : 0);
        }


        /**
         * Forgets the fragment so getFragment does not return a destroyed page.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Position 0 with a leading page maps to Page.categories(); every other position maps to
         * Page.group().
         */
        @Override
        public Page getChannelsAt(int position) {
            if (position < categoriesStart && position == 0)
                return Page.categories();
            else
                return Page.group();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position < categoriesStart && position == 0) {
                return createChannelsFragment(Page.categories());
            }
            return new CategoriesFragment();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages; with
            // getItemId, a view-mode change then yields fresh channel fragments.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // Channel pages get an id per view mode, so they are recreated when it changes.
            if (position < categoriesStart) {
                // The view-mode ordinal is part of the id, so a mode change makes
                // FragmentPagerAdapter build a new fragment instead of reusing the old tag. For
                // example, ordinal 2 at position 0 gives 20, and the categories page at position 1
                // gives -2.
                return ((Preferences.ChannelsViewMode) viewModel.viewMode.getValue()).ordinal()
                        * 10
                        + position;
            } else {
                // Negative ids for the categories page never collide with the non-negative ids of
                // channel pages.
                return -1 - position;
            }
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Runs this class's guarded finishUpdate first, so pending fragment work is committed
            // before the primary item changes.
            finishUpdate(container);
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            // A NullPointerException from the base finishUpdate is logged to Log and Logger and
            // then swallowed, so the pager keeps running.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException e) {
                Log.e("AbstractChannelsActivity", "NPE", e);
                Logger.getInstance().logError("AbstractChannelsActivity",
                        "Caught NullPointerException in FragmentPagerAdapter.finishUpdate(...)", e);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Records the fragment for getFragment, whether it is newly built or reused.
            Object fragment = super.instantiateItem(container, position);
            fragments.put(position, (Fragment) fragment);
            return fragment;
        }
    }

    /**
     * Tab mode: one page per category title after an optional leading channels page. The state
     * adapter lets off-screen category fragments be destroyed and rebuilt from saved state.
     */
    private final class StateTabsAdapter extends FragmentStatePagerAdapter implements PagerTabs {
        private final SparseArray<Fragment> fragments = new SparseArray<>();
        /**
         * Category titles in the order updateItems received them. Never null, because the
         * constructor and updateItems substitute an empty array.
         */
        private String[] categories = {};
        /**
         * 1 when the leading channels page is present, otherwise 0.
         */
        private int leadingTabCount = 1;
        private long playlistId = UNDEFINED_PAGE;

        StateTabsAdapter(FragmentManager fm, Bundle savedInstanceState) {
            super(fm);
            if (savedInstanceState != null) {
                playlistId = savedInstanceState.getLong("tabs_playlist_id");
                categories = savedInstanceState.getStringArray("tabs_categories");
                if (categories == null)
                    categories = new String[0];
                leadingTabCount = savedInstanceState.getInt("tabs_start_position");
            }
        }

        @Override
        public int getPosition(Page page) {
            // Holds the leading page's position, or -1 when it is absent. A group page maps to the
            // first category tab, or to that fallback when there are no categories.
            int save = leadingTabCount == 1 ? 0 : -1;

            if (page.isGroup())
                return categories.length > 0 ? leadingTabCount : save;
            else if (page.isCategories())
                return save;

            // Exact title match. Example: leadingTabCount 1 and titles ["News", "Sports"], so
            // "Sports" gives 2. An unknown name gives -1.
            for (int i = 0; i < categories.length; ++i) {
                if (categories[i].equals(page.getName())) {
                    return leadingTabCount + i;
                }
            }
            return -1;
        }

        @Override
        public void updateItems(long playlistId, @NonNull List<CategoryDetails> categoryDetails) {
            String[] categories;

            // Guards against null despite the annotation; null is treated as no categories.
            if (categoryDetails != null) {
                categories = new String[categoryDetails.size()];
                for (int i = 0; i < categoryDetails.size(); ++i) {
                    categories[i] = categoryDetails.get(i).getCategory().getTitle();
                }
            } else {
                categories = new String[0];
            }

            // Arrays.equals compares element by element, so an equal list of titles for the same
            // playlist causes no rebuild.
            if (!Arrays.equals(categories, this.categories) || this.playlistId != playlistId) {
                this.playlistId = playlistId;
                this.categories = categories;
                // The leading page is kept whenever there are no categories, so the pager never
                // has zero tabs. Example: 0 categories on a disallowed playlist gives 1 tab, and 3
                // categories on it give 3 tabs.
                leadingTabCount = categories.length == 0
                        || ((IptvApplication) getApplication()).isAllowed(playlistId) ? 1 : 0;
                notifyDataSetChanged();
            }
        }

        @Override
        public Page getChannelsAt(int position) {
            if (position < leadingTabCount && position == 0) {
                return Page.categories();
            } else {
                // Example: leadingTabCount 1 and position 3 read categories[2].
                return Page.named(categories[position - leadingTabCount]);
            }
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException e) {
                Log.e("AbstractChannelsActivity", "NPE", e);
                Logger.getInstance().logError("AbstractChannelsActivity",
                        "Caught NullPointerException in FragmentPagerAdapter.finishUpdate(...)", e);
            }
        }

        @Override
        public int getCount() {
            return leadingTabCount + categories.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < leadingTabCount && position == 0) {
                return getString(R.string.all_channels);
            } else {
                return categories[position - leadingTabCount];
            }
        }

        @Override
        public void saveState(@NonNull Bundle outState) {
            outState.putLong("tabs_playlist_id", playlistId);
            outState.putStringArray("tabs_categories", categories);
            outState.putInt("tabs_start_position", leadingTabCount);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            fragments.put(position, (Fragment) fragment);
            return fragment;
        }

        @Override
        public Fragment getFragment(int position) {
            return fragments.get(position);
        }

        /**
         * Position 0 with a leading page becomes a Page.categories() fragment; other positions
         * become named category fragments.
         */
        @NonNull
        @Override
        public Fragment getItem(int position) {
            return createChannelsFragment(getChannelsAt(position));
        }

        /**
         * Keeps a fragment only if it was built for the current view mode and its page still
         * exists. It then returns the page's new index, so reordered categories move pages instead
         * of recreating them. Group pages and stale fragments get POSITION_NONE and are rebuilt.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            if (object instanceof ChannelsRecyclerFragment) {
                ChannelsRecyclerFragment fragment = ((ChannelsRecyclerFragment) object);

                Preferences.ChannelsViewMode viewMode = fragment.getViewMode();
                if (viewMode != null
                        && viewMode.equals(AbstractChannelsActivity.this.viewModel.viewMode.getValue())) {
                    Page category = fragment.getCategory();
                    if (category != null) {
                        if (category.isCategories()) {
                            return 0;
                        } else if (!category.isGroup()) {
                            for (int i = 0; i < categories.length; i++) {
                                if (categories[i].equals(category.getName())) {
                                    return leadingTabCount + i;
                                }
                            }
                        }
                    }
                }
            }
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // As in PageTabsAdapter, pending fragment work goes through the guarded finishUpdate
            // before the primary item is set.
            finishUpdate(container);
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Remembers the selected position. From the second selection on, it clears the selection in
     * the page being left and stores the new page's category as the last category.
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int currentPage = -1;

        PageChangeListener() {
        }

        public void setPage(int page) {
            this.currentPage = page;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // currentPage is -1 until the first selection, so the initial selection only records
            // the position and leaves the stored category unchanged.
            if (currentPage != -1) {
                // Remove selection from previous page
                Fragment fragment = ((PagerTabs) pagerAdapter).getFragment(currentPage);
                if (fragment instanceof ChannelsRecyclerFragment) {
                    ((ChannelsRecyclerFragment) fragment).clearSelection();
                }
                // Remember the category of the current page
                Page category = ((PagerTabs) pagerAdapter).getChannelsAt(position);
                Preferences.getInstance(AbstractChannelsActivity.this).setLastCategory(category);
            }
            currentPage = position;
        }
    }

    /**
     * Change button of the empty state, which leads to the playlists screen.
     */
    final class ActionClickListener implements View.OnClickListener {
        private final AbstractChannelsActivity activity;

        ActionClickListener(AbstractChannelsActivity abstractChannelsActivity) {
            activity = abstractChannelsActivity;
        }

        @Override
        public void onClick(View view) {
            activity.openPlaylists();
        }
    }

    /**
     * Retry button of the empty state; it goes through onReloadChannels.
     */
    final class ChannelsActivityClickListener implements View.OnClickListener {
        private final AbstractChannelsActivity activity;

        ChannelsActivityClickListener(AbstractChannelsActivity abstractChannelsActivity) {
            activity = abstractChannelsActivity;
        }

        @Override
        public void onClick(View view) {
            AbstractChannelsActivity.onReloadChannels(activity);
        }
    }

    /**
     * Forwards every emission of the second playlist mediator to showPlaylist.
     */
    final class DispatchingObserver implements Observer<Playlist> {
        private final AbstractChannelsActivity activity;

        DispatchingObserver(AbstractChannelsActivity abstractChannelsActivity) {
            activity = abstractChannelsActivity;
        }

        @Override
        public void onChanged(@Nullable Playlist playlist) {
            AbstractChannelsActivity.showPlaylist(activity, playlist);
        }
    }

    /**
     * Forwards distinct playlist values to openPlaylist.
     */
    final class LeanbackObserver implements Observer<Playlist> {
        private final AbstractChannelsActivity activity;

        LeanbackObserver(AbstractChannelsActivity abstractChannelsActivity) {
            activity = abstractChannelsActivity;
        }

        @Override
        public void onChanged(@Nullable Playlist playlist) {
            AbstractChannelsActivity.openPlaylist(activity, playlist);
        }
    }

    /**
     * Forwards loader state to onImportStateChanged, with no null check of its own.
     */
    final class ObserverDispatcher implements Observer<ImportInfo> {
        private final AbstractChannelsActivity activity;

        ObserverDispatcher(AbstractChannelsActivity abstractChannelsActivity) {
            activity = abstractChannelsActivity;
        }

        @Override
        public void onChanged(@Nullable ImportInfo info) {
            AbstractChannelsActivity.onImportStateChanged(activity, info);
        }
    }

    final class SwitchingObserver implements Observer<Preferences.ChannelsViewMode> {
        private final AbstractChannelsActivity activity;

        SwitchingObserver(AbstractChannelsActivity abstractChannelsActivity) {
            activity = abstractChannelsActivity;
        }

        @Override
        public void onChanged(@Nullable Preferences.ChannelsViewMode channelsViewMode) {
            // Rebuilds pages after a view-mode change; getItemPosition and getItemId decide which
            // pages survive.
            activity.pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static, so it is shared by every activity instance in the process; -1 means no failed
     * refresh has been reported.
     */
    private static long lastFailedPlaylistId = -1L;

    /**
     * Ties the shared storage-permission flow to this activity, with separate request paths for
     * ordinary and extended access.
     */
    private final class StoragePermissionHandler extends StoragePermissionBase {

        private final boolean requestSecondary;

        StoragePermissionHandler(boolean requestSecondary) {
            // Distinguishes the two handlers: 2 for extended access, 1 for ordinary access.
            super(AbstractChannelsActivity.this, requestSecondary ? 2 : 1);
            this.requestSecondary = requestSecondary;
        }

        @Override
        protected final void onPermissionGranted() {
            super.onPermissionGranted();

            // A grant starts the import with the same extended flag that this handler was built
            // with.
            refreshPlaylist(requestSecondary);
        }

        @Override
        protected final void onPermissionDenied() {
            super.onPermissionDenied();
            // A denial may send the user to the playlists screen, according to
            // openPlaylistsIfNeeded.
            openPlaylistsIfNeeded(viewModel.activePlaylistMediator.getValue());
        }

        @Override
        protected final void onRequestShown() {
            super.onRequestShown();
            // The empty state is shown while the permission request is on screen.
            getEmptyStateView().showEmptyState();
        }

        @Override
        protected final Snackbar createSnackbar() {
            // Indefinite snackbar anchored to the pager; it stays until the base class dismisses
            // it or the user acts.
            return Snackbar.make(getViewPager(), R.string.storage_permission_required_to_access_files, Snackbar.LENGTH_INDEFINITE);
        }
    }
}

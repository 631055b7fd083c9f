/*
 * Hosts the leanback navigation graph and drives playlist loading. On first creation it may start
 * onboarding and may set the parental control flag, then either handles a view intent or observes
 * the active playlist. handlePlaylistChange reloads at once or first asks for storage permission;
 * the permission helper is fed activity and permission results and reloads once permission is
 * granted. Back presses navigate up before any exit confirmation, and D-pad left and search
 * requests are forwarded to the SearchFragment inside the navigation host.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.snackbar.Snackbar;
import com.secuoia.player.R;

import app.channel.dao.ChannelsViewModel;
import app.channel.dao.DispatchConsumer;
import app.playlist.ChangeObserver;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.LiveDataSourceObserver;
import ru.bellevio.android.iptv.common.LeanbackObserver;
import ru.bellevio.android.iptv.common.PlaylistDelegate;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportManager;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.util.ExitConfirmer;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.PermissionHelper;
import ru.bellevio.android.iptv.common.util.PlaylistLauncher;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.StoragePermissionBase;

public class LeanbackActivity extends FragmentActivity {

    public static final int REQUEST_NONE = 0;
    /**
     * Used only in onBackPressed, where it gates leaving the activity at the navigation root.
     */
    private final ExitConfirmer permissionRequester = new ExitConfirmer();

    private final PermissionHelper storagePermissionHandler = new StoragePermissionHandler();
    private ChannelsViewModel viewModel;

    private PlaylistDelegate playlistRepository;

    /**
     * Queues an import of whatever playlist is currently active, and does nothing when none is
     * set.
     */
    private void reloadPlaylist() {
        Playlist playlist = (Playlist) viewModel.activePlaylist.getValue();
        if (playlist != null)
            ImportManager.getInstance(this).enqueuePlaylistImport(playlist, false);
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leanback);

        Preferences preferences = Preferences.getInstance(this);
        // Onboarding opens on top of this activity; setup below continues without waiting for it.
        if (preferences.shouldShowOnboarding()) {
            startActivity(new Intent(this, OnboardingActivity.class));
        }

        playlistRepository = ((IptvApplication) getApplication()).createRepository();


        viewModel = IptvApplication.getViewModel(this);

        LiveDataUtils.observeDistinct(viewModel.playlistSettingsLock, this, new LeanbackObserver(this, 3));

        // The flag is applied only on a fresh launch, when lock-on-exit is enabled, the intent
        // lacks the internalLaunch extra and parental settings hold a value.
        if (savedInstanceState == null &&
                Preferences.getInstance(this).isParentalControlLockOnExit() &&
                !getIntent().getBooleanExtra("ru.bellevio.android.iptv.internalLaunch", false) &&
                ParentalControlSettings.viewSettings(this).hasValue()) {
            ParentalControlSettings.viewSettings(this).applyFlag(true);
        }

        // Skipped on recreation, so restored state neither replays the launch intent nor adds a
        // second playlist observer.
        if (savedInstanceState == null) {
            // A non-null result from handleViewIntent means the intent was handled, and in that
            // case the active playlist is not observed.
            boolean handled = new PlaylistLauncher(this).handleViewIntent(getIntent(), new TargetConsumer(this, 0)) != null;
            if (!handled) {
                LiveData<Playlist> currentPlaylist = viewModel.activePlaylist;

                // The mediator's observer is bound to this activity's lifecycle and is removed
                // when the activity is destroyed.
                MediatorLiveData<Playlist> mediator = new MediatorLiveData<>();
                mediator.addSource(currentPlaylist, new LiveDataSourceObserver(mediator, currentPlaylist, 1));
                mediator.observe(this, new ChangeObserver(this, 1));
            }
        }
    }

    /**
     * Resets the permission helper first. It then reloads directly when the playlist needs no
     * storage permission or the permission is already held; otherwise it requests permission, and
     * StoragePermissionHandler reloads after a grant.
     */
    public static void handlePlaylistChange(LeanbackActivity activity, Playlist playlist) {
        activity.storagePermissionHandler.reset();

        if (!activity.playlistRepository.needsStoragePermission(playlist.getId(), playlist.getUrl()) ||
                activity.storagePermissionHandler.hasPermission())
            activity.reloadPlaylist();
        else activity.storagePermissionHandler.requestPermissions();
    }

    /**
     * Applies the consumer to the first SearchFragment only. The screens are children of the
     * navigation host.
     */
    private void applyToSearchFragment(Consumer<SearchFragment> consumer) {
        Fragment host = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (host == null) return;
        for (Fragment f : host.getChildFragmentManager().getFragments())
            if (f instanceof SearchFragment) {
                consumer.accept((SearchFragment)f);
                break;
            }
    }

    @Override
    protected final void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        // Every request code reaches the helper unfiltered, before the default handling.
        storagePermissionHandler.onSettingsResult(requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        NavController controller = Navigation.findNavController(this, R.id.nav_host_fragment);
        // navigateUp runs first, and the && short-circuit consults the exit confirmer only when
        // navigation is already at the root.
        if (!controller.navigateUp() && permissionRequester.confirmExit(this))
            super.onBackPressed();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left D-pad presses reach the search screen and are still passed on to the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
            applyToSearchFragment(SearchFocusConsumer.INSTANCE);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, a new intent has no fallback to observing the active playlist.
        new PlaylistLauncher(this).handleViewIntent(intent, new TargetConsumer(this, 0));
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        storagePermissionHandler.onRequestPermissionsResult2(requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final boolean onSearchRequested() {
        // Returning true marks the search request as handled, so the default search UI is not
        // started.
        applyToSearchFragment(new DispatchConsumer(this, 2));
        return true;
    }

    private final class StoragePermissionHandler extends StoragePermissionBase {
        StoragePermissionHandler() {
            // Uses request code REQUEST_NONE + 1, which is 1.
            super(LeanbackActivity.this, REQUEST_NONE + 1);
        }

        @Override
        protected final void onPermissionGranted() {
            super.onPermissionGranted();
            // After the base class handles the grant, the playlist is reloaded, finishing the path
            // that handlePlaylistChange began.
            reloadPlaylist();
        }

        @Override
        protected final Snackbar createSnackbar() {
            // Indefinite length keeps the message shown until it is dismissed.
            return Snackbar.make(
                            getWindow().getDecorView(), R.string.storage_permission_required_to_access_files, Snackbar.LENGTH_INDEFINITE
                    );
        }
    }
}

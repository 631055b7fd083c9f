/*
 * Drives the navigation drawer of the channel screens. It has a header that names the first
 * playlist, a collapsible menu group listing up to five playlists followed by a "more" entry, and
 * fixed entries for settings, parental control and about. initialize wires the drawer, the header
 * views and a parental-control switch, then observes the view model so that each playlists update
 * rebuilds the header and the playlist group through updateHeader and populateMenu. Menu clicks
 * arrive in onNavigationItemSelected and are routed by handleMenuItem, which tells playlist
 * entries from fixed entries by item id. The playlist group's expanded state lives in
 * playlistsVisible and is reapplied after each rebuild.
 */
package ru.bellevio.android.iptv.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.secuoia.player.R;

import app.database.PlaylistManager;
import app.dialog.AboutDialogFragment;

import java.util.Collections;
import java.util.List;

import parentcontrol.AccessControlDialog;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.parent.GlobalToggleHost;
import ru.bellevio.android.iptv.common.parent.ParentalControlGlobalToggleManager;
import ru.bellevio.android.iptv.common.parent.PinCodeHelper;
import ru.bellevio.android.iptv.common.util.ActivityLauncher;
import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.ExitConfirmer;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.ThemeUtils;
import util.ResourceUtils;

public abstract class NavigationChannelsActivity extends AbstractChannelsActivity implements GlobalToggleHost, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Posts the deferred header focus request from toggleDrawerPlaylists.
     */
    private final Handler handler = new Handler();
    private final ExitConfirmer exitConfirmer = new ExitConfirmer();
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private View spinner;
    private View spinnerContainer;
    private TextView nameView;
    private TextView descriptionView;
    /**
     * Whether the playlist group is expanded; it is seeded from the app component in initialize
     * and kept in step by setPlaylistsVisible.
     */
    private boolean playlistsVisible;
    /**
     * Created at the end of initialize, so getToggleManager returns null before that point.
     */
    private ParentalSwitchToggle parentalToggle;

    /**
     * With playlists present, the header shows the first playlist's name and, unless hiding
     * playlist URLs is locked, its title as the description. With none, both texts are emptied and
     * the description keeps its current visibility. Both branches feed the shared textView and
     * title pair that is set at the end.
     */
    public static void updateHeader(NavigationChannelsActivity navigationChannelsActivity, List<Playlist> playlists) {
        String title;
        TextView textView;
        if (!playlists.isEmpty()) {
            if (Preferences.getInstance(navigationChannelsActivity).isHidePlaylistUrlLocked()) {
                navigationChannelsActivity.descriptionView.setVisibility(View.GONE);
                navigationChannelsActivity.descriptionView.setText("");
            } else {
                title = ((IptvApplication) navigationChannelsActivity.getApplication()).createRepository()
                        .getPlaylistTitle(playlists.get(0));
                navigationChannelsActivity.descriptionView.setText(title);
                navigationChannelsActivity.descriptionView.setVisibility(View.VISIBLE);
            }

            textView = navigationChannelsActivity.nameView;
            // DEFAULT_INDEX is 0, so the header always names the first playlist in the list.
            title = navigationChannelsActivity.getPlaylistTitle(playlists, DEFAULT_INDEX);
        } else {
            navigationChannelsActivity.nameView.setText("");
            textView = navigationChannelsActivity.descriptionView;
            title = "";
        }
        textView.setText(title);
        // populateMenu removes and re-adds the playlist group, so the stored expanded state has to
        // be applied again to the new items.
        navigationChannelsActivity.populateMenu(navigationChannelsActivity.navigationView.getMenu(), playlists);
        navigationChannelsActivity.setPlaylistsVisible(navigationChannelsActivity.playlistsVisible);
    }

    public static void toggleDrawerPlaylists(NavigationChannelsActivity navigationChannelsActivity) {
        navigationChannelsActivity.setPlaylistsVisible(!navigationChannelsActivity.playlistsVisible);
        // Outside touch mode (remote or keyboard navigation), focus is moved back to the header
        // toggle. The request is posted so that it runs after the current event has finished.
        if (!navigationChannelsActivity.spinnerContainer.isInTouchMode()) {
            navigationChannelsActivity.handler.post(() -> focusSpinner(navigationChannelsActivity));
        }
    }

    public static void focusSpinner(NavigationChannelsActivity navigationChannelsActivity) {
        navigationChannelsActivity.spinnerContainer.requestFocus();
    }

    private String getPlaylistTitle(@NonNull List<Playlist> list, int position) {
        Playlist playlist = list.get(position);
        return ((IptvApplication) this.getApplication()).createRepository().getPlaylistName(this, playlist.getUrl(), playlist.getName());
    }

    protected final void closeDrawer() {
        this.drawerLayout.closeDrawer(GravityCompat.START);
    }

    protected void setPlaylistsVisible(boolean z) {
        // Shows or hides every playlist item and the "more" entry together, since populateMenu
        // places all of them in group_playlists.
        this.navigationView.getMenu().setGroupVisible(R.id.group_playlists, z);
        this.spinner.setBackgroundResource(!z ? R.drawable.spinner_close : R.drawable.spinner_open);
        this.playlistsVisible = z;
    }

    /**
     * Playlist entries carry their list index as item id, as set in populateMenu, so any id below
     * the list size selects that playlist. The fixed entries use generated resource ids, which lie
     * far above any such index.
     */
    protected void handleMenuItem(@NonNull MenuItem menuItem, @NonNull List<Playlist> list) {
        int itemID = menuItem.getItemId();
        if (itemID < list.size()) {
            openPlaylist(list.get(itemID));
        } else if (itemID == R.id.menu_more) {
            // When playlist settings are locked, a PIN dialog comes first;
            // PlaylistSettingsPinCodeListener opens the playlists once the code is accepted.
            if (Preferences.getInstance(this).isPlaylistSettingsLocked()) {
                AccessControlDialog.create2(new PlaylistSettingsPinCodeListener(), this, false).show();
            } else {
                openPlaylists();
            }
        } else if (itemID == R.id.menu_settings) {
            ActivityLauncher.startMainActivity(this);
        } else if (itemID == R.id.menu_parent_control) {
            // Returns early so the drawer stays open and the switch change stays in view; every
            // other branch closes the drawer.
            parentalToggle.toggle();
            return;
        } else if (itemID == R.id.menu_about) {
            DialogUtils.showDialog(getSupportFragmentManager(), new AboutDialogFragment());
        }
        closeDrawer();
    }

    protected final void openPlaylist(@NonNull Playlist playlist) {
        PlaylistManager.getInstance(this).save(playlist);
    }

    /**
     * Rebuilds the playlist group from scratch. When the first playlist is the active one, it is
     * left out because the header already names it. At most five playlists are considered, each
     * with menu order 10 plus its index, and "more" follows them; the result is the next free
     * order. Example: seven playlists with the first active give items for indexes 1 to 4 at
     * orders 11 to 14, "more" at 15, and a return value of 16.
     */
    protected int populateMenu(@NonNull Menu menu, @NonNull List<Playlist> list) {
        menu.removeGroup(R.id.group_playlists);
        boolean activePlaylist = false;
        if (!list.isEmpty()) {
            // Skipping index 0 needs both a non-empty list and a loaded active playlist; otherwise
            // index 0 is listed as well.
            Playlist activePlaylistEntity = (Playlist) viewModel.activePlaylist.getValue();
            if (activePlaylistEntity != null) {
                activePlaylist = ResourceUtils.areEqual(list.get(0).getId(), activePlaylistEntity.getId());
            }
        }
        int itemCount = Math.min(list.size(), 5);
        PlaylistDelegate playlistHelper = ((IptvApplication) this.getApplication()).createRepository();
        for (int index = activePlaylist ? 1 : 0; index < itemCount; index++) {
            menu.add(R.id.group_playlists, index, 10 + index, this.getPlaylistTitle(list, index)).setIcon(playlistHelper.getPlaylistIcon(list.get(index)));
        }
        menu.add(R.id.group_playlists, R.id.menu_more, 10 + itemCount, R.string.list_navigation_channels_more).setIcon(R.drawable.ic_more_horiz_white_36dp);
        return itemCount + 11;
    }

    @Override
    public final ParentalControlGlobalToggleManager getToggleManager() {
        return parentalToggle;
    }

    @Override
    public final void applyTheme() {
        ThemeUtils.applyNoActionBarTransparentStatusBarTheme(this);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // The expanded state starts from the app component's setting rather than from saved
        // instance state.
        playlistsVisible = ((IptvApplication) this.getApplication())
                .getComponent2().isPlaylistsExpanded();
        drawerLayout = this.findViewById(R.id.drawer);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, getToolbar(), R.string.drawer_action_open, R.string.drawer_action_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState makes the toolbar's drawer indicator match whether the drawer is currently
        // open or closed.
        actionBarDrawerToggle.syncState();
        navigationView = this.findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        // Under the transparent status bar the header is padded by the status bar height.
        ViewCompat.setOnApplyWindowInsetsListener(headerView, (v, insets) -> {
            v.setPadding(v.getPaddingLeft(), insets.getSystemWindowInsetTop(), v.getPaddingRight(),
                    v.getPaddingBottom());
            return insets;
        });
        spinnerContainer = headerView.findViewById(R.id.spinner_container);
        spinnerContainer.setOnClickListener(v -> toggleDrawerPlaylists(this));
        spinner = spinnerContainer.findViewById(R.id.spinner);
        nameView = headerView.findViewById(R.id.name);
        descriptionView = headerView.findViewById(R.id.description);
        // Each playlists emission rebuilds the header and the playlist menu group through
        // updateHeader.
        viewModel.playlists.observe(this, playlists -> updateHeader(this, playlists));
        viewModel.activePlaylist.observe(this, new ChannelsObserver(this, 2));
        // The parental-control entry carries a switch as its action view; ParentalSwitchToggle
        // binds the global toggle manager to that switch.
        SwitchCompat switchCompat = navigationView.getMenu().findItem(R.id.menu_parent_control).getActionView()
                .findViewById(R.id.switchForActionBar);
        parentalToggle = new ParentalSwitchToggle(switchCompat);
    }

    @Override
    @SuppressLint("ShowToast")
    public final void onBackPressed() {
        // Back first closes an open drawer. Only with the drawer shut does it reach the exit
        // confirmation, and the activity goes on to super only when confirmExit returns true.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return;
        }
        if (exitConfirmer.confirmExit(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Position of the playlist that the drawer header names.
     */
    public static final int DEFAULT_INDEX = 0;

    @Override
    protected final void onDestroy() {
        // parentalToggle is assigned in initialize, so this teardown expects initialize to have
        // run.
        parentalToggle.unregister();
        super.onDestroy();
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Before the first playlists emission the value is null. Using an empty list instead lets
        // handleMenuItem treat every id as a fixed entry.
        List<Playlist> playlists = viewModel.playlists.getValue();
        if (playlists == null) {
            playlists = Collections.emptyList();
        }
        handleMenuItem(menuItem, playlists);
        // Returning true marks the item as handled for NavigationView.
        return true;
    }


    /**
     * Adapts the global parental-control toggle to the drawer switch. The switch's checked state
     * doubles as the stored state, and user flips reach applyEnabled through onCheckedChanged. The
     * listener is attached before the first refreshState.
     */
    private final class ParentalSwitchToggle extends ParentalControlGlobalToggleManager implements CompoundButton.OnCheckedChangeListener {

        private final SwitchCompat switchCompat;

        public ParentalSwitchToggle(@NonNull SwitchCompat switchCompat) {
            super(NavigationChannelsActivity.this, NavigationChannelsActivity.this);
            this.switchCompat = switchCompat;
            this.setListening(true);
            this.refreshState();
        }

        @Override
        protected final Boolean readStoredState() {
            return this.switchCompat.isChecked();
        }

        @Override
        protected final void setListening(boolean listen) {
            // Passing null detaches the listener, so setChecked calls made while not listening do
            // not come back through onCheckedChanged.
            ParentalSwitchToggle listener = listen ? this : null;
            this.switchCompat.setOnCheckedChangeListener(listener);
        }

        @Override
        protected final void storeState(boolean enabled) {
            this.switchCompat.setChecked(enabled);
        }

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            this.applyEnabled(checked);
        }

    }

    /**
     * Carries no state of its own. It only uses the target handed back by the PIN dialog, which
     * has to be a NavigationChannelsActivity for the cast in onAccepted to hold.
     */
    private static class PlaylistSettingsPinCodeListener implements PinCodeHelper.PinCodeDialogListener {

        public static final Parcelable.Creator<PlaylistSettingsPinCodeListener> CREATOR = new Parcelable.Creator<PlaylistSettingsPinCodeListener>() {
            @Override
            public final PlaylistSettingsPinCodeListener createFromParcel(@NonNull Parcel in) {
                // Nothing is written to the parcel, so a fresh instance is equivalent to the one
                // that was saved.
                return new PlaylistSettingsPinCodeListener();
            }

            @Override
            public final PlaylistSettingsPinCodeListener[] newArray(int size) {
                return new PlaylistSettingsPinCodeListener[0];
            }
        };

        PlaylistSettingsPinCodeListener() {
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void onCancelled(Object target) {
        }

        @Override
        public final void onAccepted(@NonNull Object target, Context context) {
            ((NavigationChannelsActivity) target).openPlaylists();
        }

        @Override
        public final void writeToParcel(@NonNull Parcel out, int flags) {
        }
    }
}

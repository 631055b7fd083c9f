/*
 * Shows the channels of the single category named by the "category" intent extra, in one fragment
 * container. It picks a list, grid or tile fragment from the view model's view mode. initialize
 * sets up the toolbar and title, places the fragment, then watches for view-mode changes; refresh
 * rebuilds the menu and the fragment. Subclasses supply prepareContainer, which runs before every
 * fragment swap or lookup. Playback is handed to the ads controller that onCreate creates.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Transformations;

import adloader.AdLoaderListener;
import app.channel.dao.ChannelsViewModel;
import app.channel.dao.Page;
import app.playback2.PlaybackTarget;

import com.secuoia.player.R;

import java.util.Objects;

import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.ThemeUtils;

public abstract class BaseCategoryActivity extends SearchableChannelsActivity {
    public static final int REQUEST_CODE2 = 0;
    private Toolbar toolbar;
    private AdLoaderListener activityComponent;

    private void setupFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        ChannelsRecyclerFragment fragment;
        prepareContainer();
        // The enum ordinal chooses the fragment: 0 list, 1 grid, 2 tile. Any added mode must get a
        // case here, or this throws.
        switch (((Preferences.ChannelsViewMode) viewModel.viewMode.getValue()).ordinal()) {
            case 0:
                fragment = new ChannelsListFragment();
                break;
            case 1:
                fragment = new ChannelsGridFragment();
                break;
            case 2:
                fragment = new ChannelsTileFragment();
                break;
            default:
                throw new UnsupportedOperationException("Unknown view mode");
        }

        Page category;
        category = Page.ofNullable(getIntent().getStringExtra("category"));
        Objects.requireNonNull((IptvApplication) getApplication());
        fragment.putFragmentArguments(category, true, ChannelsViewModel.class);
        // replace drops the previous channels fragment. Allowing state loss lets refresh run after
        // the state was saved, but such a change is not kept if the activity is restored.
        transaction.replace(R.id.channels_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run initialize, so the ads controller does not exist yet
        // during initialize. It must be set before playChannel is reached.
        activityComponent = ((PlayerApplication) (IptvApplication) getApplication()).createAdsController(this);
    }

    @Override
    protected final void initialize(Bundle state) {
        super.initialize(state);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        String categoryName = getIntent().getStringExtra("category");
        setTitle(categoryName);

        setupFragment();

        // distinctUntilChanged passes only actual mode changes. LiveData also delivers the current
        // value once the activity starts, so the observer first sees the mode the fragment was
        // just built with.
        Transformations.distinctUntilChanged(viewModel.viewMode)
                .observe(this, new LiveDataObserver(this, 0));
    }

    @Override
    protected final void hidePagerContent() {
        FragmentManager fm = getSupportFragmentManager();

        prepareContainer();
        Fragment fragment = fm.findFragmentById(R.id.channels_fragment_container);

        // Hiding rather than removing keeps the fragment and its state for
        // restorePagerContentIfEmpty. Plain commit throws if called after the state was saved.
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
    }

    @Override
    protected final void restorePagerContentIfEmpty() {
        FragmentManager fm = getSupportFragmentManager();

        prepareContainer();
        Fragment fragment = fm.findFragmentById(R.id.channels_fragment_container);
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    /**
     * Called before every lookup or swap in the fragment container, so subclasses can get the
     * container ready.
     */
    protected abstract void prepareContainer();

    @Override
    public final void applyTheme() {
        ThemeUtils.applyNoActionBarTheme(this);
    }

    @Override
    public final Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected final void playChannel(PlaybackTarget r) {
        // Every playback that reaches this activity goes through the ads controller.
        activityComponent.showAd(r);
    }

    public static void refresh(BaseCategoryActivity activity) {
        // The menu is rebuilt first, then the fragment is replaced with one matching the current
        // view mode.
        activity.invalidateOptionsMenu();
        activity.setupFragment();
    }
}

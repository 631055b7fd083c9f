/*
 * Adds a channel search to the toolbar of channel screens. Expanding the search action hides the
 * subclass's pager through hidePagerContent and shows a ChannelsListFragment in
 * fragment_container. Collapsing the search, or picking any options item, removes that fragment
 * and asks the subclass to restore the pager. Query text is pushed into the view model's
 * channel-name filter as it is typed, and a search fragment that survives recreation reopens the
 * search with the stored query.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.secuoia.player.R;

import app.channel.dao.ChannelsViewModel;
import app.channel.dao.Page;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.util.Preferences;

public abstract class SearchableChannelsActivity extends BaseChannelsActivity {

    private final MenuItemCompat.OnActionExpandListener actionExpandListener = new MenuItemCompat.OnActionExpandListener() {

        /**
         * When search view was collapsed, restore pager view that was hidden on expand search view
         */
        @Override
        public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
            // A non-empty query is cleared first. The text change passes through the query
            // listener and so resets the channel-name filter before the fragment is removed.
            View actionView = MenuItemCompat.getActionView(menuItem);
            if (actionView instanceof SearchView) {
                SearchView searchView = (SearchView) actionView;
                if (!TextUtils.isEmpty(searchView.getQuery())) {
                    searchView.setQuery(null, true);
                }
            }

            collapseSearch();
            return true;
        }

        /**
         * On expand search hide pager view and show search fragment
         */
        @Override
        public final boolean onMenuItemActionExpand(MenuItem menuItem) {
            expandSearch(SearchableChannelsActivity.this);
            return true;
        }
    };
    private View fragmentContainer;
    private ChannelsRecyclerFragment channelsFragment;

    static void expandSearch(SearchableChannelsActivity searchableActivity) {
        // Runs only while the container exists and is hidden, so a second expand does nothing. The
        // fragment is created and added once, then reused until collapseSearch drops it.
        if (searchableActivity.fragmentContainer != null && searchableActivity.fragmentContainer.getVisibility() == View.GONE) {
            // Activity view handling must be implemented in overriding method.
            searchableActivity.hidePagerContent();
            searchableActivity.fragmentContainer.setVisibility(View.VISIBLE);
            if (searchableActivity.channelsFragment == null) {
                searchableActivity.channelsFragment = new ChannelsListFragment();
                searchableActivity.channelsFragment.putFragmentArguments(Page.categories(),
                        true,
                        ChannelsViewModel.class);
                searchableActivity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, searchableActivity.channelsFragment).commit();
            }
        }
    }

    protected abstract void hidePagerContent();

    protected abstract void restorePagerContentIfEmpty();

    private void collapseSearch() {
        // Mirrors expandSearch, and the fragment reference is cleared so the next expand builds a
        // new one. commitAllowingStateLoss lets the removal go through even after the state has
        // been saved.
        if (fragmentContainer != null && fragmentContainer.getVisibility() == View.VISIBLE) {
            fragmentContainer.setVisibility(View.GONE);
            restorePagerContentIfEmpty();
            getSupportFragmentManager().beginTransaction().remove(channelsFragment).commitAllowingStateLoss();
            channelsFragment = null;
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        fragmentContainer = this.findViewById(R.id.fragment_container);
        channelsFragment = (ChannelsRecyclerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A search fragment restored by the fragment manager is kept only when the activity is
        // being recreated, and onCreateOptionsMenu then reopens the search; on a fresh start the
        // fragment is removed.
        if (channelsFragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().remove(channelsFragment).commit();
            channelsFragment = null;
        }

        // Applies only on a fresh launch without the internal-launch extra, with lock-on-exit set
        // and parental control enabled; in that case applyFlag(true) is called on the view
        // settings.
        if (savedInstanceState == null && Preferences.getInstance(this).isParentalControlLockOnExit() &&
                !getIntent().getBooleanExtra("ru.bellevio.android.iptv.internalLaunch", false) &&
                ParentalControlSettings.viewSettings(this).isEnabled()) {
            ParentalControlSettings.viewSettings(this).applyFlag(true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_channels_hint));
        searchView.setInputType(177);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Returning false leaves the default submit handling to SearchView; clearing focus
                // first takes focus off the query field.
                return false;
            }

            @Override
            public final boolean onQueryTextChange(String newText) {
                viewModel.setChannelNameFilter(newText);
                return false;
            }
        });
        MenuItem searchItem = menu.add(R.string.menu_search).setIcon(androidx.appcompat.R.drawable.abc_ic_search_api_material);
        MenuItemCompat.setActionView(searchItem, searchView);
        MenuItemCompat.setOnActionExpandListener(searchItem, actionExpandListener);
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // With a live search fragment, the action is re-expanded and its query restored from the
        // view model; passing false means nothing is submitted. In this branch the cast menu is
        // not added.
        if (channelsFragment != null) {
            String queryValue = viewModel.channelNameFilter.getValue();
            MenuItemCompat.expandActionView(searchItem);
            searchView.setQuery(queryValue, false);
            return super.onCreateOptionsMenu(menu);
        }
        inflateMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected void inflateMenu(Menu menu) {
        castManager.addCastMenu(getMenuInflater(), menu);
    }

    @Override
    protected void onDestroy() {
        // With the container gone, later expand and collapse calls skip their work.
        this.fragmentContainer = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item closes an open search before normal handling.
        collapseSearch();
        return super.onOptionsItemSelected(item);
    }

}

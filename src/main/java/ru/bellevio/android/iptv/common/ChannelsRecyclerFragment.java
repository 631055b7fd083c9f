/*
 * Shows one page of channels (a category, favorites or all channels) as a paged list, and handles
 * the option menu, context menu and multi-select action mode that act on those channels. onCreate
 * reads the page, tip flag and view model class from the arguments. onCreateView then fetches the
 * activity-scoped view model and adds an empty-state view. onViewCreated wires the subclass
 * adapter to the view model's paged data, sort order and import state. Menu actions from all three
 * entry points share numeric ids 0 to 5 and are routed through handleChannelOption. Playback, EPG
 * and PIN-protected edits go through the parental-control helpers created in onAttach.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import com.secuoia.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.channel.dao.Channel;
import app.channel.dao.ChannelDetails;
import app.channel.dao.ChannelsViewModel;
import app.channel.dao.Page;
import app.icons.IconLoaders;
import kotlin.Unit;
import app.placeholder.adapter.ConcatAdapterFactory;
import app.placeholder.adapter.PlaceholderAdapterBase;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;
import app.recycler.PagingAdapterBase;
import app.recycler.ReorderableAdapter;

import ui.list.ChannelAdapter;

import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportInfo;
import ru.bellevio.android.iptv.common.parent.ParentalControlBase;
import ru.bellevio.android.iptv.common.parent.ParentalControlChannelPlayDecorator;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.parent.PinCodeHelper;
import ru.bellevio.android.iptv.common.player.VideoViewModel;
import ru.bellevio.android.iptv.common.util.PreferenceLiveData;
import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.PlayerUtils;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.TimedPreference;
import ru.bellevio.android.iptv.common.util.TintUtils;
import ru.bellevio.android.iptv.common.widget.recycler.ImprovedRecyclerView;

public abstract class ChannelsRecyclerFragment extends RecyclerFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final int NO_GROUP = 0;

    // Maps menu items to sort modes.
    private static final SparseArray<Preferences.ChannelsSortMode> sortOptionsByMenuId;

    static {
        // onOptionsItemSelected looks up every chosen menu id here; an id that is not in the map
        // gives null and falls through to the view-mode checks.
        sortOptionsByMenuId = new SparseArray<>();
        sortOptionsByMenuId.put(R.id.menu_sort_by_manual, Preferences.ChannelsSortMode.Manual);
        sortOptionsByMenuId.put(R.id.menu_sort_by_number, Preferences.ChannelsSortMode.Number);
        sortOptionsByMenuId.put(R.id.menu_sort_by_name, Preferences.ChannelsSortMode.Name);
        sortOptionsByMenuId.put(R.id.menu_sort_by_url, Preferences.ChannelsSortMode.Url);
    }

    /**
     * Set only by readArguments, from the JSON under the "category" key, or to the categories page
     * when there are no arguments.
     */
    private Page category;
    private boolean showFavoritesTip;
    /**
     * Class passed to ViewModelProvider in onCreateView, so fragments that name the same class in
     * the same activity share one view model instance.
     */
    private Class<? extends ViewModel> viewModelClass;
    private ChannelsViewModel viewModel;
    private PreferenceLiveData<Preferences.ChannelsSortMode> sortLiveData;
    /**
     * Assigned only through addEmptyView; onViewCreated installs the load-state listener only when
     * this is non-null.
     */
    private View emptyView;
    /**
     * Cleared in onDestroyActionMode; clearSelection finishes it when it is present.
     */
    private ActionMode actionMode;

    private ParentalControlChannelPlayDecorator parentalControlDecorator;
    private ParentalControlBase<PlaylistActions> parentControlHelper;

    private final ActionMode.Callback actionModeCallback = new ChannelsActionModeCallback();

    public static void applyLoadState(
            ChannelsRecyclerFragment fragment,
            PlaceholderAdapterBase placeholderAdapter,
            ImportInfo importState) {

        // Show the loading placeholder while the import is enqueued or running.
        switch (importState.getState()) {
            case ENQUEUED:
            case RUNNING:
                Boolean isLocked = fragment.viewModel.isParentalLocked.getValue();
                // The second argument is true only when isParentalLocked holds exactly FALSE; both
                // TRUE and a not-yet-set null give false.
                placeholderAdapter.setLoadState(LoadState.Loading.INSTANCE, Boolean.FALSE.equals(isLocked));
                break;
        }
    }

    private void addChannelOptions(Menu menu, List<Integer> positions) {

        ChannelAdapter<?> adapter = getChannelAdapter();
        if (adapter == null)
            return;

        // A result of exactly 3 offers Remove from favorites with a filled star; any other value
        // offers Add with an empty star.
        int favs = adapter.computeFavoriteState(positions);
        @StringRes
        final int favsResourceId;
        @DrawableRes
        final int favsIconId;
        if (favs != 3) {
            favsResourceId = R.string.channel_option_add_to_favorites;
            favsIconId = R.drawable.ic_star_empty;
        } else {
            favsResourceId = R.string.channel_option_remove_from_favorites;
            favsIconId = R.drawable.ic_star;
        }
        // The ids 1 to 5 used here must match the cases in handleChannelOption, and the fourth
        // argument sets the order: EPG 1, favorites 2, parental 3, change icon 5, delete 6.
        MenuItem item = menu.add(0, 1, 2, favsResourceId);
        item.setIcon(favsIconId);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        int status = adapter.computeStatusOfList(positions);
        boolean favMenu = status == 1;
        // The parental-control toggle is offered only when computeStatusOfList returns 1; its
        // label follows the same rule as favorites, with 3 giving Remove.
        if (favMenu) {
            int parental = adapter.computeParentalState(positions);
            final @StringRes
            int parentalControlResourceId;
            final @DrawableRes
            int parentalControlIconId;

            if (parental != 3) {
                parentalControlResourceId = R.string.channel_option_add_to_parentalcontrol;
                parentalControlIconId = R.drawable.ic_lock_open;
            } else {
                parentalControlResourceId = R.string.channel_option_remove_from_parentalcontrol;
                parentalControlIconId = R.drawable.ic_lock_close;
            }

            item = menu.add(0, 2, 3, parentalControlResourceId);
            item.setIcon(parentalControlIconId);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if (adapter.canRemove(positions)) {
            menu
                    .add(0, 5, 6, R.string.menu_option_delete)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // EPG and change icon need a single channel, so they appear only for a one-item selection
        // on a playlist whose repository reports EPG support.
        if (positions.size() == 1) {
            IptvApplication application = IptvApplication.fromContext(requireContext());
            Playlist active = viewModel.activePlaylistMediator.getValue();
            if (application.createRepository().isEpgSupported(active)) {
                menu.add(0, 3, 1, R.string.channel_option_epg).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                if (parentalControlDecorator != null && parentalControlDecorator.isBusy()) {
                    menu.add(0, 4, 5, R.string.channel_option_change_icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
            }
        }
    }

    private boolean handleChannelOption(MenuItem item, List<Integer> positions) {
        switch (item.getItemId()) {
            // Id 0 is the Play or Import item added in onCreateContextMenu; both open the channel
            // at the first position.
            case 0:
                openChannel(positions.iterator().next());
                return true;
            case 1:
                // Add to / Remove from favorites:
                viewModel.getRepository().updateFavorites(getChannelAdapter().createUpdateSet(positions));
                return true;
            case 2:
                // Parental control
                editParentalControl(positions);
                return true;
            case 3:
                showChannelEpg(positions.iterator().next());
                return true;
            case 4: {
                int position = positions.iterator().next();
                // peek may return null for a position whose page is not loaded, in which case
                // nothing happens but the item still counts as handled.
                ChannelDetails details = getChannelAdapter().peek(position);
                if (details != null) {
                    Channel channel = details.getChannel();
                    parentalControlDecorator.updateItem(channel.getId(), channel.getName());
                }
                return true;
            }
            case 5:
                deleteChannels(positions);
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds a playback request from the current page and the row, resolves it to a target, and
     * hands that target to the parental-control decorator instead of starting playback here; a
     * null request or target ends the call silently.
     */
    protected void openChannel(int position) {
        ChannelAdapter<?> adapter = getChannelAdapter();
        Page category = this.getCategory();
        PlaybackRequest spec =
                adapter.createStreamInfo(
                        category.getName(),
                        category.isFavorites(),
                        position);
        if (spec == null)
            return;

        PlaybackTarget target = StreamResolver.resolveStream(
                requireContext(),
                getChildFragmentManager(),
                spec);

        if (target != null) {
            parentalControlDecorator.handleEvent(target);
        }
    }

    private void deleteChannels(List<Integer> positions) {

        ChannelAdapter<?> adapter = getChannelAdapter();

        // A null result from the adapter means nothing is sent to the repository.
        Pair<Long, List<Long>> states = adapter.getIdsWithTimestamp(positions);
        if (states != null) {
            viewModel.getRepository().reorderChannels(states);
        }
    }

    /**
     * The change set is captured before the PIN step and applied only in
     * ToggleParentControlListener.onAccepted. The second argument is true while the timed
     * setting has not expired.
     */
    private void editParentalControl(List<Integer> identifiers) {

        ParentalControlBase<PlaylistActions> helper = parentControlHelper;
        TimedPreference settings = ParentalControlSettings.editSettings(getContext());
        ToggleParentControlListener listener =
                new ToggleParentControlListener(getChannelAdapter().getChangeSet(identifiers));

        helper.applyToggle(
                settings,
                !settings.isExpired(),
                listener);
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater reusableInflater) {

        Fragment parent = getParentFragment();

        boolean isVisible = getUserVisibleHint();

        // When in viewpager, check that parent is enabled.
        isVisible &= parent == null || parent.getUserVisibleHint();
        if (!isVisible)
            return;

        if (!isFragmentShown()) {
            return;
        }

        // Any non-null filter value, even an empty one, suppresses the view and sort menus.
        boolean filtered = viewModel.channelNameFilter.getValue() != null;
        if (filtered)
            return;

        // Don't show options when it is in pane mode.

        boolean isNotSmallScreen = DialogUtils.isNotSmallScreen(getContext());
        // On larger screens the all-channels list with no parent fragment gets no menu from this
        // fragment.
        if (isNotSmallScreen && getCategory().isAllChannels() && parent == null) {
            return;
        }

        SubMenu viewMenu = menu.addSubMenu(R.string.menu_view);

        // Use current view mode for item icon.
        MenuItem menuItem = viewMenu.getItem().setIcon(getViewMode().getIconRes());
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        setViewModeItem(viewMenu.add(0, R.id.menu_view_list, 0, R.string.menu_view_list), Preferences.ChannelsViewMode.List);
        setViewModeItem(viewMenu.add(0, R.id.menu_view_grid, 0, R.string.menu_view_grid), Preferences.ChannelsViewMode.Grid);
        setViewModeItem(viewMenu.add(0, R.id.menu_view_tile, 0, R.string.menu_view_tile), Preferences.ChannelsViewMode.Tile);
        // Exclusive checkable group 0, so only one view mode shows as checked; setViewModeItem
        // checks the mode equal to getViewMode.
        viewMenu.setGroupCheckable(0, true, true);

        SubMenu sortMenu = menu.addSubMenu(0, R.id.menu_sort, 1, R.string.menu_sort);
        MenuItemCompat.setShowAsAction(sortMenu.getItem(), MenuItem.SHOW_AS_ACTION_NEVER);

        final MenuItem sortByNumber = sortMenu.add(
                0,
                R.id.menu_sort_by_number,
                0,
                R.string.menu_sort_by_number);

        final MenuItem sortByName = sortMenu.add(
                0,
                R.id.menu_sort_by_name,
                0,
                R.string.menu_sort_by_name);

        final MenuItem sortByUrl = sortMenu.add(
                0,
                R.id.menu_sort_by_url,
                0,
                R.string.menu_sort_by_url);

        final MenuItem sortByManual;
        // The stored sort mode must be non-null here, because equals is called on it for each sort
        // item.
        Preferences.ChannelsSortMode currentSort = viewModel.getSortOrderFor(category).getValue();

        sortByNumber.setChecked(currentSort.equals(Preferences.ChannelsSortMode.Number));
        sortByName.setChecked(currentSort.equals(Preferences.ChannelsSortMode.Name));
        sortByUrl.setChecked(currentSort.equals(Preferences.ChannelsSortMode.Url));

        // Manual order exists only for favorites; on TV or leanback devices the same item is
        // labelled as date-added order.
        if (category.isFavorites()) {
            sortByManual = sortMenu.add(
                    0,
                    R.id.menu_sort_by_manual,
                    0,
                    Preferences.getInstance(requireContext()).isTvOrLeanback() ?
                            R.string.menu_sort_by_date_added :
                            R.string.menu_sort_by_manual);
            sortByManual.setChecked(currentSort.equals(Preferences.ChannelsSortMode.Manual));
        }
        sortMenu.setGroupCheckable(0, true, true);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Obtain the view model
        FragmentActivity activity = requireActivity();
        // The view model is scoped to the activity, so its state outlives this fragment's view and
        // is shared with sibling pages that name the same class.
        viewModel = (ChannelsViewModel) new ViewModelProvider(activity)
                .get(viewModelClass);

        ImprovedRecyclerView list = getRecyclerView();
        // Tags the list with its page so code that holds only the view can tell which category it
        // shows.
        list.setTag(category);

        View emptyView;
        // Categories and all-channels always get the plain empty view; other pages get the
        // favorites empty view only if they are favorites or the active playlist has channels, and
        // otherwise get none.
        if (category.isCategories() || category.isAllChannels()) {
            // Adds empty view when list is empty
            emptyView = inflater.inflate(R.layout.include_all_channels_empty, container, false);
            addEmptyView(emptyView);
        } else {
            Playlist playlist = viewModel.activePlaylistMediator.getValue();
            if (category.isFavorites() || (playlist != null && IptvApplication.fromActivity(requireActivity()).createRepository().hasChannels(playlist))) {
                // Adds empty view when Favorites list is empty
                emptyView = inflater.inflate(R.layout.include_favorites_empty, container, false);
                TextView textView = emptyView.findViewById(R.id.tip);
                // The tip text formats the favorites_tip string with the Add-to-favorites label,
                // so it names the same menu option the user sees; without the flag the tip line is
                // hidden.
                if (this.showFavoritesTip) {
                    textView.setText(
                            String.format(getString(R.string.favorites_tip),
                                    getString(
                                            R.string.channel_option_add_to_favorites)));
                } else {
                    textView.setVisibility(View.GONE);
                }
                addEmptyView(emptyView);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImprovedRecyclerView recyclerView = getRecyclerView();

        ChannelAdapter<?> channelAdapter = getChannelAdapter();
        channelAdapter.setListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                openChannel(position);
            }

            @Override
            public boolean onItemLongClick(int position, View v) {
                // Returning false leaves long presses to the default handling, such as the context
                // menu registered below.
                return false;
            }
        });

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        if (emptyView != null) {
            // When not loading anymore, show if the list is empty.
            channelAdapter.addLoadStateListener(state -> {
                updateEmptyState(
                        ChannelsRecyclerFragment.this,
                        channelAdapter,
                        state);
                return Unit.INSTANCE;
            });
        }

        // The top-level all-channels list uses the channel adapter alone; every other page appends
        // a placeholder adapter whose loading state follows the import state.
        boolean shouldRepeatSectionProvider = getCategory().isAllChannels()
                && getParentFragment() == null;

        if (shouldRepeatSectionProvider) {
            recyclerView.setAdapter(channelAdapter);
        } else {
            PlaceholderAdapterBase placeholderAdapter = channelAdapter.createSectionProvider();

            RecyclerView.Adapter<?> adapter = ConcatAdapterFactory.createConcatAdapter(
                    channelAdapter,
                    placeholderAdapter);
            recyclerView.setAdapter(adapter);

            // Keep the placeholder in sync with the import state.
            viewModel.loaderState.observe(viewLifecycleOwner, importState ->
                            ChannelsRecyclerFragment.applyLoadState(this, placeholderAdapter, importState)
                    );
        }
        recyclerView.setNestedScrollingEnabled(true);

        // Long-press menus are enabled only while the decorator reports it is active; otherwise
        // onCreateContextMenu is never reached.
        if (parentalControlDecorator.isActive()) {
            registerForContextMenu(recyclerView);
        }

        // Both observers are bound to the view lifecycle, so they stop with the view and are added
        // again when the view is rebuilt.
        LiveData pagedChannels = viewModel.pagedChannels(category);
        pagedChannels.observe(
                viewLifecycleOwner,
                new ChannelsObserver(this, 1));

        // The cast lets onOptionsItemSelected write a new sort mode straight into the stored
        // preference through setValue.
        sortLiveData = (PreferenceLiveData<Preferences.ChannelsSortMode>) viewModel.getSortOrderFor(category);
        sortLiveData.observe(
                viewLifecycleOwner,
                new PagingObserver(this, 0));

        LiveDataUtils.observeDistinct(viewModel.playlistSettingsLock,
                getViewLifecycleOwner(),
                new ForwardingObserver(this, 0));

        Context context = view.getContext();

        Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);

        // With the library fast scroller the built-in scrollbar is hidden and the toolbar omits
        // SCROLL_FLAG_SCROLL, so AppBarLayout keeps it pinned; otherwise the toolbar hides on
        // scroll down and comes back on any scroll up, snapping fully in or out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !PlayerUtils.isFastScrollDisabled(context)) {
            FastScrollerBuilder fastScroller = new FastScrollerBuilder(recyclerView);
            Drawable thumb = TintUtils.getFastScrollThumb(context);
            if (thumb != null) {
                fastScroller.setThumbDrawable(thumb);
            }
            fastScroller.build();

            recyclerView.setVerticalScrollBarEnabled(false);
            if (toolbar != null) {
                AppBarLayout.LayoutParams layoutParams =
                        (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                layoutParams.setScrollFlags(
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                                | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            }
        } else if (toolbar != null) {
            AppBarLayout.LayoutParams layoutParams =
                    (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.setScrollFlags(
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                            | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                            | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        }
        recyclerView.addOnScrollListener(new CloseMenuOnScrollListener(this));
    }

    protected final void showChannelEpg(int position) {
        ChannelAdapter<?> adapter = getChannelAdapter();
        // Positions at or past the item count are ignored, for example position 10 with 10 items.
        if (adapter.getItemCount() <= position)
            return;

        ChannelDetails details = adapter.peek(position);

        if (details != null) {
            Channel channel = details.getChannel();
            // The EPG request goes to the decorator together with the channel's locked state, so a
            // locked channel can be gated there.
            parentalControlDecorator.addItem(
                    channel.getId(),
                    channel.getNumber(),
                    channel.getName(),
                    adapter.isLocked(details));
        }
    }

    /**
     * The view is added as a sibling of the list in the list's parent, not inside it, and stays
     * hidden until the load-state listener decides to show it.
     */
    private void addEmptyView(View emptyView) {
        ViewParent parent = getRecyclerView().getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.addView(emptyView);
        }
        emptyView.setVisibility(View.GONE);
        this.emptyView = emptyView;
    }

    private void setViewModeItem(MenuItem item, Preferences.ChannelsViewMode mode) {
        boolean isLastMode = getViewMode() == mode;
        item.setIcon(mode.getIconRes()).setChecked(isLastMode);
    }

    /**
     * The flag is true only when the source refresh state is NotLoading and the adapter holds no
     * items; a running refresh with 0 items gives false, so the empty view does not flash during
     * loading.
     */
    public static void updateEmptyState(ChannelsRecyclerFragment fragment, ChannelAdapter adapter, CombinedLoadStates states) {
        LoadState refresh = states.getSource().getRefresh();
        int count = adapter.getItemCount();

        fragment.toString();
        Objects.toString(fragment.getCategory());
        Objects.toString(refresh);

        boolean isFinished = refresh instanceof LoadState.NotLoading;
        boolean showEmpty = isFinished && count == 0;

        fragment.viewModel.showEmpty.setValue(showEmpty);
    }

    /**
     * Selection is read from the item views' selected state, so only positions with a currently
     * bound view holder are counted; off-screen rows are skipped.
     */
    static List collectSelectedPositions(ChannelsRecyclerFragment fragment) {
        List<Integer> list = new ArrayList<>();
        RecyclerView recyclerView = fragment.getRecyclerView();
        PagingAdapterBase channelAdapter = fragment.getChannelAdapter();
        for (int i = 0; i < channelAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
            if (vh != null) {
                boolean isSelected = vh.itemView.isSelected();
                if (isSelected) {
                    list.add(i);
                }
            }
        }
        return list;
    }

    /**
     * Checks that the fragment is shown to the user.
     */
    private boolean isFragmentShown() {
        if (!this.getUserVisibleHint()) {
            return false;
        }
        // isVisible is checked first, so getView is reached only while the fragment is visible.
        return this.isVisible() && this.getView().isShown();
    }

    private void readArguments() {
        Bundle args = getArguments();

        if (args != null) {
            // The keys must match those written by putFragmentArguments; the "favorites" flag
            // written there is not read here because the page JSON already carries it.
            String json = args.getString("category");
            this.category = Page.fromJson(json);
            this.showFavoritesTip = args.getBoolean("show_favorites_tip");
            this.viewModelClass = (Class<? extends ViewModel>) args.getSerializable("viewModelClass");
        } else {
            // Without arguments the fragment falls back to the categories page and VideoViewModel.
            this.category = Page.categories();
            IptvApplication.fromActivity(requireActivity());
            this.viewModelClass = VideoViewModel.class;
        }
    }

    /**
     * Must be called before the fragment is attached, since setArguments is used and onCreate
     * reads these values.
     */
    public final void putFragmentArguments(
            Page page,
            boolean showFavoritesTip,
            Class<? extends ChannelsViewModel> viewModelClass) {
        Bundle args = new Bundle();
        args.putString("category", page.toJson());
        args.putBoolean("favorites", page.isFavorites());
        args.putBoolean("show_favorites_tip", showFavoritesTip);
        args.putSerializable("viewModelClass", viewModelClass);
        this.setArguments(args);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement PlaylistActions; any other activity makes this cast
        // throw.
        PlaylistActions activity = (PlaylistActions) this.requireActivity();

        parentControlHelper = new ParentalControlBase<>(activity, context);
        parentalControlDecorator = new ParentalControlChannelPlayDecorator(activity);
    }

    @Override
    public final boolean onContextItemSelected(@NonNull MenuItem item) {
        // Context item callbacks are dispatched to every fragment in the activity, so hidden pager
        // pages must refuse the item and leave it to the visible one.
        if (!this.isFragmentShown()) { // skip non-selected fragment
            return false;
        }

        ImprovedRecyclerView.PositionContextMenuInfo info =
                (ImprovedRecyclerView.PositionContextMenuInfo) item.getMenuInfo();

        // Context menu actions always act on the single long-pressed position.
        boolean result = handleChannelOption(item, Collections.singletonList(info.position));
        return result || super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        setHasOptionsMenu(true);
        // Registered here and unregistered in onDestroy, so the listener is active across view
        // recreation for the whole fragment lifetime.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(requireContext());
        pref.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onCreateContextMenu(
            @NonNull ContextMenu menu,
            @NonNull View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        if (menuInfo != null) {
            ImprovedRecyclerView.PositionContextMenuInfo info =
                    (ImprovedRecyclerView.PositionContextMenuInfo) menuInfo;

            IptvApplication application = IptvApplication.fromActivity(requireActivity());

            // A channel whose URL uses the custom scheme gets only an Import item under id 0;
            // other channels get Play under id 0 plus the shared channel options.
            if (application.createRepository().isCustomScheme(
                    getChannelAdapter().getItemAt(info.position).getChannel().getUrl())) {
                menu.add(0, 0, 0, R.string.channel_option_import);
            } else {
                // Add play menu item:
                menu.add(0, 0, 0, R.string.channel_option_play);
                addChannelOptions(menu, Collections.singletonList(info.position));
            }
        }
    }

    @Override
    public final void onDestroy() {
        ImprovedRecyclerView recyclerView = getRecyclerView();
        // Detaching the adapter lets the list drop its adapter and view holders before the
        // fragment goes away.
        recyclerView.setAdapter(null);

        Context context = this.requireContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        Preferences.ChannelsSortMode sortMode = sortOptionsByMenuId.get(itemId);

        if (sortMode != null) {
            // Writing the sort mode persists it and triggers the sort observer registered in
            // onViewCreated.
            sortLiveData.setValue(sortMode);

            if (sortMode == Preferences.ChannelsSortMode.Manual) {
                Context context = requireContext();
                Preferences settings = Preferences.getInstance(context);
                boolean isFavorite = category.isFavorites();
                // Drag reordering is switched on only for favorites on non-TV devices; for example
                // Manual on a TV device stores the mode but leaves dragging off.
                boolean isManualSortAvailable = isFavorite && !settings.isTvOrLeanback();

                if (isManualSortAvailable) {
                    ChannelAdapter<?> adapter = getChannelAdapter();
                    adapter.enableManualSort();
                }
            }
            return true;
        } else if (itemId == R.id.menu_view_list) {
            // View mode changes go to the shared view model rather than to this fragment, so
            // sibling pages see them too.
            viewModel.viewMode.setValue(Preferences.ChannelsViewMode.List);
            return true;
        } else if (itemId == R.id.menu_view_grid) {
            viewModel.viewMode.setValue(Preferences.ChannelsViewMode.Grid);
            return true;
        } else if (itemId == R.id.menu_view_tile) {
            viewModel.viewMode.setValue(Preferences.ChannelsViewMode.Tile);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Setting the same adapter again makes the list rebind every row with the new icon
        // background; the icon cache is cleared only while the fragment is attached to an
        // activity.
        if ("icons_background".equals(key)) {
            ImprovedRecyclerView recyclerView = getRecyclerView();
            recyclerView.setAdapter(getChannelAdapter());

            if (getActivity() != null) {
                IconLoaders.clearIconMap();
            }
        }
    }

    public abstract ChannelAdapter<?> getChannelAdapter();

    /**
     * Exposes the decorator as PlaylistActions so callers route their actions through the
     * parental-control checks.
     */
    public final PlaylistActions getParentalControl() {
        return parentalControlDecorator;
    }

    public final Page getCategory() {
        // Reads the arguments lazily when called before onCreate has run.
        if (category == null) {
            readArguments();
        }
        return category;
    }

    protected final Preferences getChannelSettings() {
        return Preferences.getInstance(this.getContext());
    }

    public abstract Preferences.ChannelsViewMode getViewMode();

    public final void clearSelection() {
        if (actionMode != null) {
            // Finishing the mode runs onDestroyActionMode, which clears the selected state of the
            // bound views before the adapter clears its own selection.
            actionMode.finish();
        }
        getChannelAdapter().clearSelection();
    }

    /**
     * Drives multi-select: the title shows the count of selected rows, the menu is rebuilt from
     * the shared channel options on each prepare, and starting a drag ends the mode.
     */
    private final class ChannelsActionModeCallback implements ActionMode.Callback {

        /**
         * The row being dragged; onDestroyActionMode leaves it selected so the drag is not
         * disturbed when the mode closes.
         */
        private RecyclerView.ViewHolder selectedHolder;

        @Override
        public final void onDestroyActionMode(ActionMode mode) {
            ImprovedRecyclerView listView = getRecyclerView();
            PagingAdapterBase channelAdapter = getChannelAdapter();
            for (int i = 0; i < channelAdapter.getItemCount(); i++) {
                RecyclerView.ViewHolder vh = listView.findViewHolderForAdapterPosition(i);
                if (vh != null
                        // Disable unselection when in drag and drop mode.
                        && vh != selectedHolder) {
                    vh.itemView.setSelected(false);
                }
            }
            selectedHolder = null;
            actionMode = null;
        }

        ChannelsActionModeCallback() {}

        @Override
        public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Nothing is done when no bound row is selected, but the click is still reported as
            // handled.
            List<Integer> positions = collectSelectedPositions(ChannelsRecyclerFragment.this);
            if (positions.size() > 0) {
                handleChannelOption(item, positions);
                mode.finish();
            }
            return true;
        }

        @Override
        public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
            ChannelAdapter<?> adapter = getChannelAdapter();
            adapter.setReorderListener(new ReorderableAdapter.ReorderListener() {
                @Override
                public void onItemMoving(RecyclerView.ViewHolder viewHolder) {
                    // The holder is recorded before finish so that onDestroyActionMode, which
                    // finish triggers, skips unselecting it.
                    selectedHolder = viewHolder;
                    mode.finish();
                }

                @Override
                public void onReorderDone() {
                    selectedHolder = null;
                }
            });
            return true;
        }

        @Override
        public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            List<Integer> positions = collectSelectedPositions(ChannelsRecyclerFragment.this);

            // For example three selected rows give the title "3"; the menu is cleared first so
            // options from an earlier selection do not stay.
            mode.setTitle(String.valueOf(positions.size()));
            menu.clear();
            addChannelOptions(menu, positions);

            return true;
        }
    }

    /**
     * Carries the parental-control change set through the PIN dialog and writes it to the database
     * only when the PIN is accepted; cancelling discards it.
     */
    private static class ToggleParentControlListener implements PinCodeHelper.PinCodeDialogListener {

        public static final Parcelable.Creator<ToggleParentControlListener> CREATOR = new Parcelable.Creator<ToggleParentControlListener>() {
            @Override
            public ToggleParentControlListener createFromParcel(Parcel source) {
                return new ToggleParentControlListener(source);
            }

            @Override
            public ToggleParentControlListener[] newArray(int size) {
                return new ToggleParentControlListener[size];
            }
        };

        private final DatabaseTasks.ItemsUpdate toggleState;

        ToggleParentControlListener(DatabaseTasks.ItemsUpdate toggleState) {
            this.toggleState = toggleState;
        }

        ToggleParentControlListener(Parcel parcel) {
            // Reads back in the order writeToParcel wrote: first the replace flag as an int, then
            // the item list.
            this.toggleState = new DatabaseTasks.ItemsUpdate(parcel.readInt() != 0);
            parcel.readList(this.toggleState.items, null);
        }

        @Override
        public void onCancelled(Object obj) {
        }

        @Override
        public void onAccepted(Object obj, Context context) {
            new DatabaseTasks(context)
                    .saveItems(toggleState);
            // After saving, the timed setting is scheduled again, which decides what
            // editParentalControl passes for the next toggle.
            ParentalControlSettings.editSettings(context).scheduleNext();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.toggleState.replace ? 1 : 0);
            dest.writeList(this.toggleState.items);
        }
    }
}

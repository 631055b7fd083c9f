/*
 * Shows a playlist's categories as a paged grid of tiles, lets the user open one, and toggles a
 * category's parental-control flag behind a PIN check. onCreateView builds the adapter, the empty
 * view and the placeholder rows, and onViewCreated subscribes them to the activity-scoped view
 * model. Paged rows flow into CategoryAdapter, and each load-state change runs updateLoadState,
 * which picks a page and either highlights it or reports it to the host. Clicks and the context
 * menu go through selectCategory, which records the choice in the view model and notifies the
 * CategorySelector looked up in onAttach. Every row is compared and displayed as the PageDesc that
 * toCategory builds from it.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.DiffCallback;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.CombinedLoadStates;
import androidx.paging.ItemSnapshotList;
import androidx.paging.LoadState;
import androidx.paging.PagingData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.secuoia.player.R;

import app.channel.dao.Category;
import app.channel.dao.CategoryDetails;
import app.channel.dao.ChannelsViewModel;
import app.channel.dao.Page;
import app.channel.dao.PageDesc;
import kotlin.Unit;
import ui.list.ScrollToPositionHelper;
import app.placeholder.adapter.ConcatAdapterFactory;
import app.placeholder.adapter.PlaceholderAdapter;
import app.recycler.PagingAdapterBase;
import app.action.ActionCodes;
import util.ObjectUtils;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportInfo;
import ru.bellevio.android.iptv.common.parent.ParentalControlBase;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.parent.PinCodeHelper;
import ru.bellevio.android.iptv.common.util.ComponentRegistry;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.TintUtils;
import ru.bellevio.android.iptv.common.util.TimedPreference;
import ru.bellevio.android.iptv.common.widget.recycler.AutoFitGridLayoutManager;
import ru.bellevio.android.iptv.common.widget.recycler.ImprovedRecyclerView;

public class CategoriesSelectorFragment extends RecyclerFragment {

    /**
     * Shared sentinel that toCategory detects by identity, so only rows holding this exact
     * instance become the all-channels page; onCreateView overwrites its title each time a view is
     * built.
     */
    private static final Category allCategory = new Category();
    /**
     * Both checks run on converted PageDesc values, so two rows match whenever they convert to the
     * same page.
     */
    private static final DiffUtil.ItemCallback<CategoryDetails> diffCallback = new DiffUtil.ItemCallback<>() {
        @Override
        public boolean areItemsTheSame(@NonNull CategoryDetails oldItem,
                @NonNull CategoryDetails newItem) {
            // Items match when they convert to the same page. Contents are compared after
            // conversion, so a change in title, flag or count rebinds the row.
            return oldItem == newItem
                    || toCategory(oldItem).getPage().equals(toCategory(newItem).getPage());
        }

        @Override
        public boolean areContentsTheSame(@NonNull CategoryDetails oldItem,
                @NonNull CategoryDetails newItem) {
            // Compares the whole converted PageDesc, so a change in the parental flag or channel
            // count counts as changed contents.
            return ObjectUtils.areEqual(toCategory(oldItem), toCategory(newItem));
        }
    };
    /**
     * Delays showing the empty view: showEmptyView posts message 0 after 100 ms and removes it on
     * hide, so a state that flips back within that time never shows the view.
     */
    private final Handler emptyViewHandler =
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    emptyView.setVisibility(View.VISIBLE);
                    // Returning false passes the message on to Handler.handleMessage, which does
                    // nothing in the base class.
                    return false;
                }
            });
    public static final int initialPosition = 0;
    private CategorySelector selector;
    private CategoryAdapter adapter;
    private View emptyView;
    private ParentalControlBase<PlaylistActions> pinCodeGuard;
    private ChannelsViewModel viewModel;
    /**
     * Set by enableCompactLayout and read in onCreateViewHolder, so it only affects holders
     * created after it is set.
     */
    private boolean compactLayout;
    private ScrollToPositionHelper scroller;
    /**
     * Page last highlighted in selection mode; updateLoadState skips that page so later load-state
     * changes do not scroll and select it again.
     */
    private Page lastSelectedCategory;

    /**
     * Runs on every load-state change. A finished refresh with the end reached and no rows sets
     * showLoading, whose observer shows the empty view; otherwise showLoading is cleared and, if
     * there are rows, a page is chosen and brought into view.
     */
    public static void updateLoadState(CategoriesSelectorFragment self, CombinedLoadStates loadStates) {
        if (loadStates.getSource().getRefresh() instanceof LoadState.NotLoading && loadStates.getAppend().getEndOfPaginationReached() && self.adapter.getItemCount() == 0) {
            self.viewModel.showLoading.setValue(true);
        } else {
            self.viewModel.showLoading.setValue(false);
            if (self.adapter.getItemCount() > 0) {
                // The loaded rows are converted to PageDesc so pages can be compared with
                // isNotInList.
                ItemSnapshotList<CategoryDetails> s = self.adapter.snapshot();
                List<CategoryDetails> old = s.getItems();
                List<PageDesc> list = new ArrayList<>(old.size());
                for (CategoryDetails cat : old) {
                    list.add(toCategory(cat));
                }
                Preferences prefs = Preferences.getInstance(self.requireContext());
                PageDesc selectedCategory = self.viewModel.getSelectedPage();
                Page page = selectedCategory != null ? selectedCategory.getPage() : null;
                // Fallback order, for example: the selected page is gone after a re-import, so the
                // start page from preferences is tried, and if that is missing too the first
                // loaded row's page is used.
                if (page == null || self.isNotInList(list, page)) {
                    page = prefs.getStartPage();
                    if (self.isNotInList(list, page) && !list.isEmpty()) {
                        page = list.get(0).getPage();
                    }
                }
                if (page != null && !page.equals(self.lastSelectedCategory)) {
                    // indexOfCategory returns -1 when the page is absent, which equals
                    // RecyclerView.NO_POSITION.
                    int position = self.adapter.indexOfCategory(page);
                    if (position != RecyclerView.NO_POSITION) {
                        self.scroller.scrollToPosition(position, true, false);
                        // In selection mode the row is highlighted through selectAt, which also
                        // calls onCategorySelected; otherwise the page is only stored and reported
                        // through onCategoryShown.
                        if (self.selector.isSelectionMode()) {
                            self.adapter.selectAt(position);
                            self.lastSelectedCategory = page;
                        } else {
                            PageDesc category = self.adapter.getCategoryAt(position);
                            self.viewModel.setSelectedPage(category);
                            self.selector.onCategoryShown(category);
                        }
                    }
                }

            }
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        Context context = requireContext();
        // Gives the sentinel the all-channels title for the current context; being static, this is
        // shared by every instance.
        allCategory.setTitle(Page.allChannels().getTitle(context));

        final FragmentActivity activity = requireActivity();
        // The cast requires the host activity to implement PlaylistActions and throws
        // ClassCastException otherwise.
        pinCodeGuard = new ParentalControlBase<PlaylistActions>((PlaylistActions) activity, activity);

        // The view-model class comes from the "viewModelClass" argument, so arguments must be set;
        // scoping it to the activity shares one instance with the host.
        @SuppressWarnings("unchecked")
        Class<ChannelsViewModel> modelClass =
                (Class<ChannelsViewModel>) getArguments().getSerializable("viewModelClass");
        viewModel = new ViewModelProvider(requireActivity()).get(modelClass);

        // The empty view is shown next to the list, inside the list's parent.
        emptyView =
                inflater.inflate(R.layout.include_all_channels_empty, container, false);
        // When the parent is not a ViewGroup the empty view is never attached and later visibility
        // changes have no visible effect.
        ViewParent parent = getRecyclerView().getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(emptyView);
        }
        emptyView.setVisibility(View.GONE);

        adapter = new CategoryAdapter(LayoutInflater.from(activity));
        ImprovedRecyclerView recyclerView = getRecyclerView();
        PlaceholderAdapter placeholderAdapter = new PlaceholderAdapter(context);
        // Category tiles come first, with the placeholder adapter's rows concatenated after them.
        recyclerView.setAdapter(ConcatAdapterFactory.createConcatAdapter(adapter, placeholderAdapter));
        // The listener is a Kotlin function type, so the lambda must return Unit.INSTANCE.
        adapter.addLoadStateListener(states -> {
            updateLoadState(this, states);
            return Unit.INSTANCE;
        });

        // Import progress drives the placeholder rows through updateRefreshing.
        viewModel.loaderState.observe(getViewLifecycleOwner(),
                importInfo -> updateRefreshing(this, placeholderAdapter, importInfo));
        registerForContextMenu(recyclerView);

        scroller = new ScrollToPositionHelper(recyclerView);
        return v;
    }

    /**
     * Submitting against the view lifecycle ties paging collection to the view rather than to the
     * fragment.
     */
    public static void submitData(CategoriesSelectorFragment self, PagingData<CategoryDetails> details) {
        self.adapter.submitData(self.getViewLifecycleOwner().getLifecycle(), details);
    }

    @Override
    public void onCreateContextMenu(
            @NonNull ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Without position info there is no row to act on, so no menu is built.
        if (menuInfo == null) return;

        ImprovedRecyclerView.PositionContextMenuInfo info =
                (ImprovedRecyclerView.PositionContextMenuInfo) menuInfo;

        // "Open" (id 10) is always offered; the lock toggle (id 11) is added only for pages whose
        // name is not null, since onAccepted stores the flag under that name.
        menu.add(0, 10, 0, R.string.menu_option_open);

        PageDesc cat = adapter.getCategoryAt(info.position);
        int lock = R.string.channel_option_add_to_parentalcontrol;
        int lock_icon = R.drawable.ic_lock_open;

        // Label and icon follow the current flag: an unflagged category offers "add", a flagged
        // one offers "remove".
        if (cat != null && cat.isParentalControl()) {
            lock = R.string.channel_option_remove_from_parentalcontrol;
            lock_icon = R.drawable.ic_lock_close;
        }

        if (cat != null && cat.getPage().getName() != null) {
            MenuItem item =
                    menu.add(0, 11, 3, lock);
            item.setIcon(lock_icon);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        ImprovedRecyclerView.PositionContextMenuInfo menuInfo =
                (ImprovedRecyclerView.PositionContextMenuInfo) item.getMenuInfo();
        if (menuInfo == null) {
            return false;
        }

        // Arrow cases do not fall through, so handled ids reach the final return true.
        switch (item.getItemId()) {
            case 11 -> {
                TimedPreference unlockPrefs = ParentalControlSettings.editSettings(getContext());
                // Passes whether the PIN unlock period is still running, and a listener holding
                // the category at the pressed position.
                pinCodeGuard.applyToggle(unlockPrefs, !unlockPrefs.isExpired(),
                        new ToggleCategoryParentControlListener(adapter.getCategoryAt(menuInfo.position)));
            }

            case 10 -> {
                adapter.selectAt(menuInfo.position);
            }
            default -> {
                // Ids this fragment did not add are left to the superclass.
                return super.onContextItemSelected(item);
            }
        }

        return true;
    }

    /**
     * Must be called before view holders are created to affect them.
     */
    public void enableCompactLayout() {
        compactLayout = true;
    }

    @Override
    protected void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);

        int padding = getResources().getDimensionPixelSize(R.dimen.channel_tile_padding);
        recyclerView.setPadding(padding, padding, padding, padding);

        int minTileWidth = getResources().getDimensionPixelSize(R.dimen.channel_tile_width);
        recyclerView.setLayoutManager(new AutoFitGridLayoutManager(getContext(), minTileWidth));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The selector is resolved before super.onAttach; binding and selection both call it, so
        // it must be found before any rows are bound.
        selector = ComponentRegistry.lookupForFragment(this, CategorySelector.class);
        super.onAttach(context);
    }

    private static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView countView;
        private final ImageView lockIcon;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(androidx.media.R.id.title);
            countView = itemView.findViewById(R.id.count);
            lockIcon = itemView.findViewById(R.id.lock_icon);
            // The lock icon is tinted once per holder, not on every bind.
            TintUtils.tintImageView(lockIcon);
        }
    }

    /**
     * Converts a row to the PageDesc used for display, diffing, lookup and selection. The sentinel
     * row becomes the all-channels page with count -1, which onBindViewHolder treats as "no
     * count".
     */
    private static PageDesc toCategory(CategoryDetails cat) {
        if (cat.getCategory() == allCategory) {
            return new PageDesc(Page.allChannels(), cat.getCategory().isParentalControl(), -1);
        }
        DiffCallback<PageDesc> diffCallback = PageDesc.DIFF_CALLBACK;
        Category category = cat.getCategory();
        Page page;
        // A title naming a predefined page maps to that page; any other title is a named page.
        try {
            int resource = ResourceIds.valueOf(category.getTitle());
            page = new Page(resource, null);
        } catch (IllegalArgumentException e) {
            page = Page.named(category.getTitle());
        }

        // The channel count comes from the row, while the flag comes from its Category.
        return new PageDesc(page, category.isParentalControl(), cat.getChannelsCount());
    }

    /**
     * Paging adapter that is also the click listener for every tile it binds.
     */
    private final class CategoryAdapter extends PagingAdapterBase<CategoryDetails, RecyclerView.ViewHolder> implements
            View.OnClickListener, View.OnLongClickListener {

        private final LayoutInflater inflater;

        CategoryAdapter(LayoutInflater inflater) {
            super(diffCallback);
            this.inflater = inflater;
        }

        /**
         * Returns null when getItem has no loaded row at that position.
         */
        final PageDesc getCategoryAt(int pos) {
            CategoryDetails cat = (CategoryDetails) getItem(pos);
            return cat == null ? null : toCategory(cat);
        }

        /**
         * Linear scan that converts each loaded row until one has the same page; null when none
         * matches.
         */
        final PageDesc findCategory(Page page) {
            for (int i = 0; i < getItemCount(); ++i) {
                CategoryDetails item = (CategoryDetails) getItem(i);
                if (item != null) {
                    PageDesc cat = toCategory(item);
                    if (cat.getPage().equals(page)) return cat;
                }
            }

            return null;
        }

        /**
         * Same scan as findCategory but returns the index, or -1 when the page is not loaded.
         */
        public int indexOfCategory(Page page) {
            for (int i = 0; i < getItemCount(); ++i) {
                CategoryDetails item = (CategoryDetails) getItem(i);
                if (item != null) {
                    PageDesc cat = toCategory(item);
                    if (cat.getPage().equals(page)) return i;
                }
            }

            return -1;
        }

        /**
         * Positions without a loaded row are ignored.
         */
        final void selectAt(int position) {
            CategoryDetails cat = (CategoryDetails) getItem(position);
            if (cat != null) {
                selectCategory(CategoriesSelectorFragment.this, toCategory(cat));
            }
        }

        @Override
        public void onClick(View v) {
            // The tag is the PageDesc stored by onBindViewHolder for that tile.
            selectCategory(CategoriesSelectorFragment.this, (PageDesc) v.getTag());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed, so the view goes on to its default
            // long-click handling.
            return false;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_category, parent, false);
            CategoryViewHolder holder = new CategoryViewHolder(view);
            // In normal layout only the inner item layout gets the selectable background; in
            // compact layout the whole item does.
            View v = !compactLayout ? view.findViewById(R.id.item_category_layout) : view;
            TintUtils.setSelectableBackground(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((CategoryViewHolder) holder, position);
        }

        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            CategoryDetails category = (CategoryDetails) getItem(position);
            // Unloaded positions are left as they are.
            if (category == null) return;

            PageDesc pageDesc = toCategory(category);
            // The tag lets onClick read the tile's page, and lets selectCategory find the tile
            // with findViewWithTag, which matches tags by equals.
            holder.itemView.setTag(pageDesc);
            Context context = getContext();
            if (context != null) {
                holder.titleView.setText(pageDesc.getPage().getTitle(getContext()));
            }
            if (context != null && selector.isFilterEnabled()) {
                int count = pageDesc.getChannelsCount();
                // Counts are shown only when the host enables filtering and the count is not -1.
                // For count 5, getQuantityString(id, 5, 5) picks the plural form for 5 and formats
                // 5 into it.
                if (count != -1) {
                    // When a count is shown, the active playlist must already be set, since its id
                    // picks the plural resource.
                    Playlist playlist = viewModel.activePlaylistMediator.getValue();
                    long playlistId = playlist.getId();
                    IptvApplication application =
                            IptvApplication.fromContext(requireContext());
                    int id =
                            application.createRepository().getChannelsPlural(playlistId);
                    String text = context.getResources().getQuantityString(id, count, count);
                    holder.countView.setText(text);
                    holder.countView.setVisibility(View.VISIBLE);
                } else {
                    holder.countView.setVisibility(View.GONE);
                }
            } else {
                holder.countView.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
            holder.itemView.setLongClickable(true);

            // The lock icon shows only for flagged categories while the PIN unlock has expired, so
            // flagged tiles lose the icon during an unlock period.
            boolean lock = pageDesc.isParentalControl() &&
                    ParentalControlSettings.viewSettings(requireActivity()).isExpired();
            holder.lockIcon.setVisibility(lock ? View.VISIBLE : View.GONE);

            // Highlighted only in selection mode and only when equal to the view model's selected
            // page.
            holder.itemView.setSelected(selector.isSelectionMode() && pageDesc.equals(viewModel.getSelectedPage()));
        }
    }

    /**
     * Returns true when no entry has an equal page, including for an empty list.
     */
    private boolean isNotInList(List<PageDesc> list, Page page) {
        for (PageDesc pageDesc : list) {
            if (pageDesc.getPage().equals(page)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Shows loading placeholders while the import is enqueued or running. The second argument is
     * true only when isParentalLocked is exactly FALSE, so null is treated like TRUE.
     */
    public static void updateRefreshing(CategoriesSelectorFragment self, PlaceholderAdapter placeholderAdapter, ImportInfo importInfo) {
        switch (importInfo.getState()) {
            case ENQUEUED, RUNNING -> {
                Boolean lock = self.viewModel.isParentalLocked.getValue();
                placeholderAdapter.updateLoading(true, Boolean.FALSE.equals(lock));
            }
            default -> {
                Boolean lock = self.viewModel.isParentalLocked.getValue();
                placeholderAdapter.updateLoading(false, Boolean.FALSE.equals(lock));
            }
        }
    }

    /**
     * In selection mode, visible tiles are updated directly instead of rebound: the new tile is
     * marked and the previous one cleared unless it is the same view. This must run before
     * setSelectedPage, because the previous choice is read from the view model.
     */
    static void selectCategory(CategoriesSelectorFragment self, PageDesc category) {
        if (self.selector.isSelectionMode()) {
            View view = self.getRecyclerView().findViewWithTag(category);
            if (view != null) view.setSelected(true);

            PageDesc prevCat = self.viewModel.getSelectedPage();
            if (prevCat != null) {
                // The previous page is looked up among current rows because the tag search matches
                // whole PageDesc values, whose flag and count may have changed.
                PageDesc catToDeselect = self.adapter.findCategory(prevCat.getPage());
                if (catToDeselect != null) {
                    View prevView = self.getRecyclerView().findViewWithTag(catToDeselect);
                    if (prevView != null && prevView != view) prevView.setSelected(false);
                }
            }
        }

        self.viewModel.setSelectedPage(category);
        self.selector.onCategorySelected(category);
    }

    /**
     * showLoading and isBusy both drive this, so whichever changed last decides; for example, true
     * then false within 100 ms never shows the view.
     */
    public static void showEmptyView(CategoriesSelectorFragment self, Boolean show) {
        if (show) {
            self.emptyViewHandler.sendEmptyMessageDelayed(0, 100);
        } else {
            self.emptyViewHandler.removeMessages(0);
            self.emptyView.setVisibility(View.GONE);
        }
    }

    public static void restoreAdapter(CategoriesSelectorFragment self) {
        // Replaces the concatenated adapter with the category adapter alone, so the placeholder
        // rows are no longer part of the list.
        self.getRecyclerView().setAdapter(self.adapter);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();

        // All observers are tied to the view lifecycle, and the playlist lock only triggers on a
        // changed value.
        viewModel.getCategoriesAsPages().observe(viewLifecycleOwner, data -> submitData(this, data));
        viewModel.showLoading.observe(viewLifecycleOwner, show -> showEmptyView(this, show));
        viewModel.isBusy.observe(viewLifecycleOwner, show -> showEmptyView(this, show));
        LiveDataUtils.observeDistinct(viewModel.playlistSettingsLock, viewLifecycleOwner, value -> restoreAdapter(this));
    }

    /**
     * Host callbacks: selection mode chooses between highlighting and merely reporting a page, and
     * the filter flag gates channel counts.
     */
    public interface CategorySelector {
        boolean isSelectionMode();

        boolean isFilterEnabled();

        void onCategoryShown(PageDesc category);

        void onCategorySelected(PageDesc category);
    }

    /**
     * Parcelable PIN-dialog listener that carries the category to toggle, so it can be written
     * into and restored from a Parcel.
     */
    private static class ToggleCategoryParentControlListener
            implements PinCodeHelper.PinCodeDialogListener {

        private final PageDesc category;

        ToggleCategoryParentControlListener(PageDesc category) {
            this.category = category;
        }

        /**
         * Reads in writeToParcel's order: the page's two fields, then the flag as 0 or 1, then the
         * count.
         */
        ToggleCategoryParentControlListener(Parcel p) {
            this.category = new PageDesc(new Page(ActionCodes.values(5)[p.readInt()], p.readString()),
                    p.readInt() != 0, p.readInt());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            category.getPage().writeToParcel(dest);
            dest.writeInt(category.isParentalControl() ? 1 : 0);
            dest.writeInt(category.getChannelsCount());
        }

        @Override
        public void onCancelled(Object context) {

        }

        @Override
        public void onAccepted(Object context, Context ctx) {
            // Accepting the PIN renews the unlock period, then stores the inverted flag under the
            // category's name.
            ParentalControlSettings.editSettings(ctx).renew();
            new DatabaseTasks(ctx).setCategoryFlag(
                    category.getPage().getName(), !category.isParentalControl());
        }

        public static final Parcelable.Creator<ToggleCategoryParentControlListener> CREATOR =
                new Parcelable.Creator<>() {
                    @Override
                    public ToggleCategoryParentControlListener createFromParcel(Parcel p) {
                        return new ToggleCategoryParentControlListener(p);
                    }

                    @Override
                    public ToggleCategoryParentControlListener[] newArray(int size) {
                        return new ToggleCategoryParentControlListener[size];
                    }
                };
    }
}

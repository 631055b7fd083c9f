/*
 * Base leanback browse screen that turns the view model's categories into one channel row per page
 * and shows a progress bar while the playlist imports. In onViewCreated it observes three things:
 * the loader state, mapped to a LoadStateStore action; the playlist name; and the categories,
 * which become PageDesc values handed to the subclass's showCategories. Subclasses build rows with
 * getChannelsRow and pass them to setRows, where ROW_DIFF keeps unchanged rows in place. Item
 * clicks go through dispatchItemSelected to bindPoster, which hands real channel cards to the
 * parental control helper. onAttach sets viewModel, which the observers in onViewCreated need.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.paging.PagingDataAdapter;
import androidx.lifecycle.Observer;
import androidx.paging.PagingData;
import androidx.work.WorkInfo;

import app.channel.dao.Channel;
import app.channel.dao.ChannelDetails;
import app.channel.dao.ChannelsViewModel;
import app.channel.dao.Page;
import app.channel.dao.PageDesc;
import app.channel.dao.SettingsConsumer;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.LeanbackObserver;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportInfo;
import ru.bellevio.android.iptv.common.util.ClockUpdater;

import java.util.HashMap;
import java.util.List;

public abstract class BaseBrowseFragment extends BrowseSupportFragment {

    /**
     * Created anew in each onViewCreated; bindPoster hands it the clicked channel with its page
     * and card image.
     */
    private ParentalControlHelper posterLoader;

    /**
     * Created in onViewCreated and stopped in onDestroyView; refreshRows ticks it, so it must only
     * be called while the view exists.
     */
    private ClockUpdater contentBinder;

    protected ChannelsViewModel viewModel;

    /**
     * Shared marker compared by reference in bindPoster, FavoritesAdapter and
     * ChannelCardPresenter, so an equal but separate ChannelDetails is never treated as the
     * placeholder.
     */
    public static ChannelDetails placeholderItem;

    /**
     * Rows are the same when they show the same page (channel rows) or have the same header.
     */
    static final DiffCallback<Row> ROW_DIFF;

    /**
     * Shows the progress bar while the playlist imports, and the rows once it is idle.
     */
    private final LoadStateStore loadState;

    /**
     * Channel rows by page, kept so a new list of pages reuses the rows (and their paged data)
     * of the pages it still has.
     */
    private final HashMap<Page, PlaceholderListRow> channelRows = new HashMap<>();

    protected ArrayObjectAdapter rowsAdapter;

    static {
        // Marker item with a reserved id, shown as an empty card
        Channel placeholderChannel = new Channel();
        placeholderItem =
                new ChannelDetails(placeholderChannel, null, null, null, null, null);
        placeholderChannel.setId(-999L);
        // Two channel rows are compared through PageDesc.DIFF_CALLBACK, and an old channel row
        // never matches a new row of another kind; when the old row is not a channel row, only the
        // header id and name are compared.
        ROW_DIFF = new DiffCallback() {
            private boolean sameHeader(HeaderItem first, HeaderItem second) {
                // The name is compared with equals on the first header, so that header must have a
                // non-null name.
                return first.getId() == second.getId() && first.getName().
                    equals(second.getName());
            }

            public boolean areContentsTheSame(@NonNull Object oldItem,
                                              @NonNull Object newItem) {
                Row oldRow = (Row)oldItem;
                Row newRow = (Row)newItem;
                if ((oldRow instanceof PlaceholderListRow)) {
                    if ((newRow instanceof PlaceholderListRow)) {

                        return PageDesc.DIFF_CALLBACK.areContentsTheSame(((PlaceholderListRow) oldRow)
                                        .getPageDesc(),
                                ((PlaceholderListRow) newRow).getPageDesc());
                    } else {
                        return false;
                    }
                } else {
                    return this.sameHeader(oldRow.getHeaderItem(), newRow.getHeaderItem());
                }
            }

            public boolean areItemsTheSame(@NonNull Object oldItem,
                                           @NonNull Object newItem) {
                Row oldRow = (Row)oldItem;
                Row newRow = (Row)newItem;
                if ((oldRow instanceof PlaceholderListRow)) {
                    if ((newRow instanceof PlaceholderListRow)) {

                        return PageDesc.DIFF_CALLBACK.areItemsTheSame(((PlaceholderListRow) oldRow)
                                        .getPageDesc(),
                                ((PlaceholderListRow) newRow).getPageDesc());
                    } else {
                        return false;
                    }
                } else {
                    return this.sameHeader(oldRow.getHeaderItem(), newRow.getHeaderItem());
                }
            }
        };
    }

    /**
     * Prefixes the title with the playlist's display name from the repository: with a playlist
     * named News, the title Movies becomes "News | Movies". While no playlist is loaded, the title
     * is set as given.
     */
    public static void updateTitle(BaseBrowseFragment fragment, String title) {

        Playlist playlist = fragment.viewModel.playlistDetails.getValue();
        if (playlist != null) {
            FragmentActivity activity = fragment.requireActivity();

            title = IptvApplication.fromActivity(activity).createRepository()
                    .getPlaylistName(activity, playlist.getUrl(), playlist.getName())
                    + " | "
                    + title;
        }

        fragment.setTitle(title);
    }

    /**
     * Entry point for the click listener set in onCreate; subclasses change what a click does by
     * overriding bindPoster.
     */
    public static void dispatchItemSelected(BaseBrowseFragment fragment, Presenter.ViewHolder holder
            , Object o, Row row) {
            fragment.bindPoster(holder, o, row);
    }

    protected void bindPoster(final Presenter.ViewHolder holder, final Object item,
                              final Row row) {
        // The placeholder card and non-channel items do nothing; a channel item must sit in a
        // PlaceholderListRow, whose page description goes to the helper with the card's image.
        if (item instanceof ChannelDetails && item != placeholderItem) {
            ImageView imageView = ChannelCardPresenter.getMainImage(holder);
            this.posterLoader.showChannelDialog((ChannelDetails) item,
                    ((PlaceholderListRow) row).getPageDesc(),
                    imageView);
        }

    }

    public BaseBrowseFragment() {
        // The store calls showProgress or showRows as its state changes; the method references
        // bind both to this instance.
        loadState = new LoadStateStore(this::showProgress, this::showRows);
    }

    /** Busy: the rows wait behind the progress bar. */
    private void showProgress() {
        getProgressBarManager().show();
        onLoadingChanged(true);
    }

    /** Idle: the progress bar goes and the prepared entrance transition runs. */
    private void showRows() {
        getProgressBarManager().hide();
        // Runs the transition that onCreate prepares on a fresh start.
        startEntranceTransition();
        onLoadingChanged(false);
    }

    /** Called when the playlist starts or stops importing. */
    protected void onLoadingChanged(boolean loading) {
    }

    /**
     * The row of one page's channels, made once per page. Its cards are fed by the view model's
     * paged channels for that page while the view exists.
     */
    protected final PlaceholderListRow getChannelsRow(PageDesc pageDesc) {
        Page page = pageDesc.getPage();
        // Rows are cached by Page rather than PageDesc, so a page whose counts or lock flag change
        // keeps its adapter and paged data.
        PlaceholderListRow row = channelRows.get(page);
        if (row == null) {
            ChannelCardPresenter presenter = new ChannelCardPresenter(requireContext(), page);
            PagingDataAdapter<ChannelDetails> channels =
                    new PagingDataAdapter<>(presenter, ChannelDetails.DIFF_CALLBACK);
            // Observed with the view lifecycle so the feed stops with the view; onViewCreated
            // clears channelRows so that a new view builds fresh rows and observers.
            viewModel.pagedChannels(page).observe(getViewLifecycleOwner(), data -> {
                // Null values are skipped, and submitData is bound to the view lifecycle so the
                // paging stops with the view.
                if (data != null) channels.submitData(getViewLifecycleOwner().getLifecycle(), data);
            });
            // Only the favourites page is wrapped, so that only that page shows the placeholder
            // card while it is empty.
            ObjectAdapter adapter = page.isFavorites() ? new FavoritesAdapter(channels) : channels;
            row = new PlaceholderListRow(new HeaderItem(page.getTitle(requireContext())), adapter, pageDesc);
        } else if (!pageDesc.equals(row.getPageDesc())) {
            row = new PlaceholderListRow(row.getHeaderItem(), row.getAdapter(), pageDesc);
        }
        channelRows.put(page, row);
        return row;
    }

    /**
     * The favourites row: its channels, or the placeholder card while it has none.
     */
    private static final class FavoritesAdapter extends ObjectAdapter {
        /**
         * Channels of the favourites page; any change in them is forwarded as a full change so the
         * row can switch between the placeholder and real cards.
         */
        private final ObjectAdapter channels;

        FavoritesAdapter(ObjectAdapter channels) {
            super(channels.getPresenterSelector());
            this.channels = channels;
            channels.registerObserver(new DataObserver() {
                @Override
                public void onChanged() {
                    notifyChanged();
                }
            });
        }

        @Override
        public int size() {
            // Never less than one: with 0 channels the row holds the single placeholder, and with
            // 5 channels it holds 5.
            return Math.max(1, channels.size());
        }

        @Override
        public Object get(int position) {
            // While the channels are empty, the only position, 0, maps to the placeholder.
            return channels.size() == 0 ? placeholderItem : channels.get(position);
        }
    }

    /** Replaces the rows; rows that stay keep their place and state. */
    protected final void setRows(List<Row> rows) {
        // Matching rows keep their positions and state, and the whole list is not replaced.
        rowsAdapter.setItems(rows, ROW_DIFF);
    }

    /** Fills the rows for the current pages; called whenever the categories change. */
    protected abstract void showCategories(List<PageDesc> pages);

    /**
     * No info counts as finished; enqueued, running or blocked work counts as started; failed
     * counts as an error; any other state, such as succeeded or cancelled, counts as finished.
     */
    private static LoadStateStore.LoadAction toLoadAction(ImportInfo info) {
        if (info == null) return LoadStateStore.LoadAction.IMPORT_FINISHED;
        WorkInfo.State state = info.getState();
        if (state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING || state == WorkInfo.State.BLOCKED)
            return LoadStateStore.LoadAction.IMPORT_STARTED;
        return state == WorkInfo.State.FAILED
                ? LoadStateStore.LoadAction.IMPORT_ERROR : LoadStateStore.LoadAction.IMPORT_FINISHED;
    }

    public static void refreshRows(BaseBrowseFragment fragment) {
        // Triggers the clock updater made in onViewCreated.
        fragment.contentBinder.tick();
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Set here so that the view model exists before onViewCreated attaches observers to it.
        this.viewModel = IptvApplication.getViewModel(this.requireActivity());
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHeadersState(HEADERS_ENABLED);
        this.setHeadersTransitionOnBackEnabled(true);
        this.setAdapter(rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter()));
        this.setOnItemViewClickedListener(
                (holder, item, rowHolder, row) -> dispatchItemSelected(this, holder, item, row));
        // Type 0 makes the search button navigate to the search destination.
        this.setOnSearchClickedListener(new ActionClickListener(this, 0));
        // The entrance transition is only prepared on a fresh creation, not on restore.
        if (savedInstanceState == null) {
            this.prepareEntranceTransition();
        }

    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.posterLoader = new ParentalControlHelper(this);
        this.contentBinder = new ClockUpdater(new SettingsConsumer(this, 1));
        this.viewModel.playlistName.observe(this.getViewLifecycleOwner(),
                new LeanbackObserver(this, 2));
        // Rows cached for an earlier view hold observers of that view's lifecycle, so they are
        // dropped before the new observers attach.
        this.channelRows.clear();
        this.viewModel.loaderState.observe(this.getViewLifecycleOwner(),
                info -> loadState.dispatch(toLoadAction(info)));
        this.viewModel.categories.observe(this.getViewLifecycleOwner(), categories -> {
            // Null categories give an empty page list, so showCategories always receives a list.
            List<PageDesc> pages = new java.util.ArrayList<>();
            if (categories != null) {
                for (app.channel.dao.CategoryDetails details : categories) {
                    // Each category becomes a named page with its parental control flag and
                    // channel count.
                    pages.add(new PageDesc(Page.named(details.getCategory().getTitle()),
                            details.getCategory().isParentalControl(), details.getChannelsCount()));
                }
            }
            showCategories(pages);
        });
    }

    @Override
    public void onDestroyView() {
        // The clock stops with the view; a tick after it would reach a fragment that has left.
        this.contentBinder.stop();
        super.onDestroyView();
    }
}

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
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;

import app.channel.dao.Channel;
import app.channel.dao.ChannelDetails;
import app.channel.dao.ChannelsViewModel;
import app.channel.dao.PageDesc;
import app.channel.dao.SettingsConsumer;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.LeanbackObserver;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.util.ClockUpdater;

/**
 * Base browse screen: headers are on, search opens through the navigation graph, and channel
 * selection opens the channel dialog.
 */
public abstract class BaseBrowseFragment extends BrowseSupportFragment {

    private ParentalControlHelper posterLoader;

    private ClockUpdater contentBinder;

    protected ChannelsViewModel viewModel;

    /**
     * A shared sentinel that is compared by reference (==) here and in ChannelCardPresenter.
     * Equality-based checks are not used to detect it.
     */
    public static ChannelDetails placeholderItem;

    static {
        // Marker item with a reserved id, shown as an empty card
        Channel placeholderChannel = new Channel();
        placeholderItem =
                new ChannelDetails(placeholderChannel, null, null, null, null, null);
        placeholderChannel.setId(-999L);
        new DiffCallback() {
            private boolean sameHeader(HeaderItem first, HeaderItem second) {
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
     * When a playlist is loaded, the title gets its display name as a prefix, for example "Movies"
     * becomes "<playlist name> | Movies". Without a playlist the title is used as given.
     */
    public static void updateTitle(BaseBrowseFragment fragment, String title) {

        Playlist playlist = fragment.viewModel.playlistDetails.getValue();
        if (playlist != null) {
            FragmentActivity activity = fragment.requireActivity();

            title = IptvApplication.fromActivity(activity).createRepository()
                    .getPlaylistDisplayName(activity, playlist.getUrl(), playlist.getName())
                    + " | "
                    + title;
        }

        fragment.setTitle(title);
    }

    public static void dispatchItemSelected(BaseBrowseFragment fragment, Presenter.ViewHolder holder
            , Object o, Row row) {
            // For any ChannelDetails other than the placeholder, the row must be a
            // PlaceholderListRow, because bindPoster casts it to read the PageDesc.
            fragment.bindPoster(holder, o, row);
    }

    protected void bindPoster(final Presenter.ViewHolder holder, final Object item,
                              final Row row) {
        // The placeholder is skipped, since its empty card has no channel to show.
        if (item instanceof ChannelDetails && item != placeholderItem) {
            ImageView imageView = ChannelCardPresenter.getMainImage(holder);
            this.posterLoader.showChannelDialog((ChannelDetails) item,
                    ((PlaceholderListRow) row).getPageDesc(),
                    imageView);
        }

    }

    public BaseBrowseFragment() {
        new BrowseCallbacks(new androidx.core.widget.b_2(this, 2), new androidx.appcompat.widget.a_2(this, 3));
    }

    public static void refreshRows(BaseBrowseFragment fragment) {
        // contentBinder is created in onViewCreated, so this must not be called before the view
        // exists.
        fragment.contentBinder.tick();
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Set in onAttach so the view model is available to onCreate, onViewCreated and
        // updateTitle.
        this.viewModel = IptvApplication.getViewModel(this.requireActivity());
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Headers are shown, and Back returns from the rows to the headers.
        this.setHeadersState(HEADERS_ENABLED);
        this.setHeadersTransitionOnBackEnabled(true);
        this.setAdapter(new ArrayObjectAdapter(new ListRowPresenter()));
        this.setOnItemViewClickedListener(new listeners.BrowseItemClickListener(this));
        this.setOnSearchClickedListener(new ActionClickListener(this, 0));
        // The entrance transition is prepared only on a fresh start, not when state is restored.
        if (savedInstanceState == null) {
            this.prepareEntranceTransition();
        }

    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.posterLoader = new ParentalControlHelper(this);
        this.contentBinder = new ClockUpdater(new SettingsConsumer(this, 1));
        // Tied to the view lifecycle, so the observer goes away with the view.
        this.viewModel.playlistName.observe(this.getViewLifecycleOwner(),
                new LeanbackObserver(this, 2));
    }
}

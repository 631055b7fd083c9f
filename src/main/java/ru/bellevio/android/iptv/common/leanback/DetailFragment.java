/*
 * Builds a leanback details screen for the channel selected in the shared ChannelsViewModel. The
 * screen has one overview row, whose item pairs the selection with its current program, and a row
 * of actions under it. onCreate builds the row and the actions against a placeholder item;
 * onViewCreated then fetches the view model and wires LiveData observers, so any code that reads
 * the view model assumes the view exists. The static onSelectionChanged swaps the row item and
 * rebuilds the actions only when archive availability flips. Action clicks dispatch on the action
 * id to live playback, catchup playback from the program start, stream playback through the
 * application, a parental lock dialog or a favorites update.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import adloader.AdLoaderListener;
import app.action.ActionCodes;
import app.catchup.CatchupHelper;
import app.catchup.CatchupOptions;
import app.channel.dao.ChannelBatch;
import app.channel.dao.ChannelsViewModel;
import app.channel.dao.ChannelsViewModel.ChannelSelection;
import app.channel.dao.DispatchConsumer;
import app.channel.dao.ValueSupplier;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;
import app.playback2.StreamSettings;
import app.playlist.DeferredAction;
import schedule.Program;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.NavigationObserver;
import ru.bellevio.android.iptv.common.SwitchingObserver;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlContract;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity;
import ru.bellevio.android.iptv.common.util.ClockUpdater;
import ru.bellevio.android.iptv.common.util.HardwareAccelerationModes;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.MediatorSourceObserver;

public class DetailFragment
        extends DetailsSupportFragment
        implements OnItemViewClickedListener, OnItemViewSelectedListener {

    public static final int DEFAULT_INDEX = 0;
    public static final int CHANGED = 0;

    /**
     * Placeholder so the overview row has an item at creation; its program is null, so no archive
     * action is offered until a real selection and program arrive through onSelectionChanged.
     */
    private static final Pair<ChannelSelection, Program> defaultItem = new Pair<>(
            new ChannelSelection(new PlaybackRequest(
                    -1L,
                    -1L,
                    "",
                    "",
                    "",
                    false,
                    "",
                    -1,
                    null,
                    null,
                    -1,
                    null,
                    null,
                    null,
                    false,
                    new StreamSettings(
                            StreamSettings.DecoderType.AUTO,
                            StreamSettings.DecoderType.AUTO,
                            StreamSettings.AspectRatio.BEST_FIT,
                            100,
                            -1,
                            -1
                    ),
                    null,
                    null
            )),
            null
    );

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created; results go to EmptyResultCallback.INSTANCE.
     */
    private final ActivityResultLauncher<ParentalControlDialogActivity.ParentalControlRequest> parentalControlLauncher = registerForActivityResult(new ParentalControlContract(), EmptyResultCallback.INSTANCE);
    /**
     * Set in onViewCreated, so it is still null during onCreate, and code reached from onCreate
     * must not read it.
     */
    private ChannelsViewModel viewModel;
    private ArrayObjectAdapter rowsAdapter;
    private DetailsOverviewRow overviewRow;
    private Action playAction;
    private Action playFromStartAction;
    private Action epgAction;
    private Action favoriteAction;
    private Action lockAction;
    /**
     * Created in onViewCreated, ticked on each selection change and stopped in onDestroyView.
     */
    private ClockUpdater loadingHelper;
    /**
     * Every play action goes through this controller's showAd with a resolved PlaybackTarget
     * rather than starting playback directly.
     */
    private AdLoaderListener player;
    /**
     * Program for the current selection, derived by switchMap in onViewCreated; refreshActions
     * checks it for null because it is unset until then.
     */
    private LiveData<Program> selectedItem;

    /**
     * Shows the closed lock for TRUE and the open lock for false or null, then notifies the
     * actions adapter over a range as long as the action code table so the row redraws the changed
     * icon.
     */
    public static void refreshLock(DetailFragment fragment, Boolean locked) {
        int icon = Boolean.TRUE.equals(locked) ? R.drawable.ic_lock_close : R.drawable.ic_lock_open;
        fragment.lockAction.setIcon(fragment.getResources().getDrawable(icon));
        fragment.overviewRow.getActionsAdapter().notifyItemRangeChanged(0, ActionCodes.values(5).length);
    }

    /**
     * A null favorite state shows the empty star; the redraw notification works as in
     * refreshLock.
     */
    public static void updateFavoriteIcon(DetailFragment fragment, Boolean favorite) {
        int icon = Boolean.TRUE.equals(favorite) ? R.drawable.ic_star : R.drawable.ic_star_empty;
        fragment.favoriteAction.setIcon(fragment.getResources().getDrawable(icon));
        fragment.overviewRow.getActionsAdapter().notifyItemRangeChanged(0, ActionCodes.values(5).length);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = requireActivity();

        IptvApplication application = IptvApplication.fromActivity(activity);
        player = ((PlayerApplication) application)
                .createAdsController(activity);

        FragmentActivity mDetailedActivity = getActivity();
        FullWidthDetailsOverviewRowPresenter rowPresenter =
                new DetailsOverviewPresenter(this, new AdsServiceHolder(mDetailedActivity));

        FullWidthDetailsOverviewSharedElementHelper
                mHelper = new FullWidthDetailsOverviewSharedElementHelper();
        // The transition name must match the one given to the shared view on the launching screen,
        // or the enter transition has no element to animate.
        mHelper.setSharedElementEnterTransition(mDetailedActivity, "t_for_transition");

        rowPresenter.setListener(mHelper);
        rowPresenter.setParticipatingEntranceTransition(false);
        prepareEntranceTransition();

        ListRowPresenter relatedVideosPresenter = new ListRowPresenter();
        relatedVideosPresenter.setShadowEnabled(false);

        // Set up ClassPresenterSelector to differentiate between
        // the rows.
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        // The adapter picks a presenter by row class: overview rows get DetailsOverviewPresenter
        // and list rows get a plain ListRowPresenter.
        presenterSelector.addClassPresenter(DetailsOverviewRow.class, rowPresenter);
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
        rowsAdapter = new ArrayObjectAdapter(presenterSelector);

        // The placeholder gives the row a non-null item before any selection is known.
        overviewRow = new DetailsOverviewRow(defaultItem);

        playAction = new Action(0, getString(R.string.channel_option_play));
        playFromStartAction = new Action(1, getString(R.string.leanback_channel_option_play_from_start));
        epgAction = new Action(2, getString(R.string.channel_option_epg));
        // The favorite and lock actions carry an icon and no label; updateFavoriteIcon and
        // refreshLock later switch those icons.
        favoriteAction = new Action(3);
        favoriteAction.setIcon(getResources().getDrawable(R.drawable.ic_star_empty));

        lockAction = new Action(4);
        lockAction.setIcon(getResources().getDrawable(R.drawable.ic_lock_open));

        // With a null program, isArchiveAvailable returns false before calling buildProgram, which
        // reads viewModel and would fail here, so the first action set leaves out play-from-start.
        updateActions(null);

        rowsAdapter.add(overviewRow);
        setAdapter(rowsAdapter);

        // A Handler built without a looper argument binds to the current thread's looper, which is
        // the main thread here.
        final Handler handler = new Handler();
        handler.postDelayed(new DeferredAction(this, 2), 500);

        setOnItemViewSelectedListener(this);
        setOnItemViewClickedListener(this);
    }

    @Override
    public final void onItemClicked(
            Presenter.ViewHolder itemViewHolder,
            Object item,
            RowPresenter.ViewHolder rowViewHolder,
            Row row) {

        if (item instanceof Action) {
            // Action ids index the action code table, and any id outside that table is ignored.
            int index = (int) ((Action) item).getId();
            if (index < 0 || index >= ActionCodes.values(5).length) {
                return;
            }

            //noinspection ConstantConditions
            switch (ActionCodes.ordinal(ActionCodes.values(5)[index])) {
                case 0: {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    ChannelSelection selection = viewModel.selection.getValue();
                    if (selection == null) return;

                    // A null target means no stream was resolved for the channel, so nothing
                    // plays.
                    PlaybackTarget target = StreamResolver.resolveStream(activity, getChildFragmentManager(),
                            selection.channel);
                    if (target == null) return;
                    player.showAd(target);
                    final Handler handler = new Handler();
                    // Half a second after playback starts, the actions are rebuilt because the
                    // selected program's archive window depends on the current time.
                    handler.postDelayed(this::refreshActions, 500);
                    break;
                }
                case 1:
                    // Without a loaded program there is no start time to catch up from, so the
                    // click does nothing.
                    Program value = selectedItem.getValue();
                    if (value == null) return;

                    CatchupOptions options = buildProgram(value);

                    ChannelSelection channelSelection = viewModel.selection.getValue();
                    PlaybackRequest catchupChannel = channelSelection.channel.withCatchupOptions(options);

                    ChromecastService chromecastService = ChromecastService.getInstance(requireContext());
                    // The Chromecast connection state is passed to the catchup URL builder, so the
                    // resulting URI is built for the current casting state.
                    PlaybackTarget target = new PlaybackTarget(
                            Uri.parse(catchupChannel.buildCatchupUrl(chromecastService.isConnected())),
                            catchupChannel
                    );
                    player.showAd(target);
                    final Handler handler = new Handler();
                    handler.postDelayed(this::refreshActions, 500);
                    break;
                case 2:
                    ChannelSelection selection2 = viewModel.selection.getValue();
                    if (selection2 == null) return;

                    FragmentActivity activity = requireActivity();
                    PlaybackRequest channel = selection2.channel;
                    // Hands the channel name, playlist id and channel id to the application's
                    // playStream instead of the ad controller used by the other play actions.
                    IptvApplication.fromActivity(activity).playStream(
                            activity,
                            channel.getName(),
                            channel.getPlaylistId(),
                            channel.getChannelId()
                    );
                    break;
                case 4:
                    LiveData<Boolean> locked = viewModel.selectedChannelDetails;

                    // Each click wraps selectedChannelDetails in a new mediator whose observer is
                    // bound to the view lifecycle, so the observer is removed along with the view.
                    MediatorLiveData<Boolean> mediator = new MediatorLiveData<>();
                    mediator.addSource(locked, new MediatorSourceObserver(mediator, locked));
                    mediator.observe(getViewLifecycleOwner(), new SwitchingObserver(this, 3));
                    break;
                case 3:
                    ChannelSelection selection1 = viewModel.selection.getValue();
                    if (selection1 == null) return;

                    // The channel is added to favorites when channelAvailable is false or null,
                    // and removed only when it is TRUE.
                    boolean add = !Boolean.TRUE.equals(viewModel.channelAvailable.getValue());
                    ChannelBatch batch = new ChannelBatch(selection1.channel.getPlaylistId(), add);
                    batch.addChannel(selection1.program.getChannel());

                    // The favorite icon is not changed here; it follows the channelAvailable
                    // observer set up in onViewCreated.
                    viewModel.getRepository().updateFavorites(batch);
                    break;
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is fetched here rather than in onCreate, so click handlers and the static
        // helpers that read it depend on the view having been created.
        viewModel = IptvApplication.getViewModel(requireActivity());
        loadingHelper = new ClockUpdater(new DispatchConsumer(this, 1));

        // Observers registered with the view lifecycle owner detach in onDestroyView, so a
        // recreated view does not stack duplicate observers.
        viewModel.channelAvailable.observe(getViewLifecycleOwner(), a -> updateFavoriteIcon(this, a));
        viewModel.selectedChannelDetails.observe(getViewLifecycleOwner(), new NavigationObserver(this, 1));

        // switchMap loads the program afresh whenever the selection changes and drops the source
        // belonging to the previous selection.
        selectedItem = Transformations.switchMap(viewModel.selection, selection -> ChannelsViewModel.loadSelection(viewModel, selection));

        MutableLiveData<ChannelSelection> selection = viewModel.selection;
        // Selection and program are combined and observed as pairs, so the consumer receives both
        // values together.
        new LiveDataUtils.PairLiveData<>(LiveDataUtils.combineTwo(selection, selectedItem, HardwareAccelerationModes.INSTANCE))
                .observePairs(getViewLifecycleOwner(), new ValueSupplier(this, 1));
    }

    @Override
    public final void onDestroyView() {
        // The clock stops with the view, as the observers above do.
        loadingHelper.stop();
        super.onDestroyView();
    }

    /**
     * Joins the channel name and the info with a bar, e.g. channel "News" and info "Weather" give
     * "News | Weather"; with no selection the title is the info alone.
     */
    public static void applyProgramDetails(final DetailFragment fragment, final String info) {
        ChannelSelection channel = fragment.viewModel.selection.getValue();
        fragment.setTitle(channel == null ? info : channel.channel.getName() + " | " + info);
    }

    /**
     * Replaces the image only when the selection carries an icon, so a missing icon keeps the
     * previous image; the row item always becomes the new selection and program pair.
     */
    public static void onSelectionChanged(DetailFragment fragment, ChannelSelection selection, Program program) {
        fragment.loadingHelper.tick();
        Drawable icon = selection.icon;
        if (icon != null) {
            fragment.overviewRow.setImageDrawable(icon);
        }
        fragment.overviewRow.setItem(new Pair(selection, program));

        ArrayObjectAdapter actionsAdapter = (ArrayObjectAdapter) fragment.overviewRow.getActionsAdapter();
        boolean hasArchive = fragment.isArchiveAvailable(program);

        // Whether the play-from-start action is currently shown
        boolean hasArchiveAction = actionsAdapter.indexOf(fragment.playFromStartAction) != -1;
        // The actions are rebuilt only when availability and the shown play-from-start action
        // disagree; e.g. moving from a program not yet started to one that began a minute ago
        // makes availability true while the action is absent, so updateActions runs.
        if (hasArchive != hasArchiveAction) {
            fragment.updateActions(program);
        }
    }

    /**
     * Opens the parental control dialog with the current channel details and channel name; it
     * expects a selection to be set.
     */
    public static void onParentalChecked(DetailFragment fragment) {
        fragment.parentalControlLauncher.launch(new ParentalControlDialogActivity.EditChannel(
                fragment.viewModel.selectedChannelDetails.getValue(),
                fragment.viewModel.selection.getValue().channel.getName()
        ));
    }

    // The programme has already started and lies within the catchup period, if one is set
    private boolean isArchiveAvailable(Program program) {
        if (program == null) return false;

        CatchupOptions options = buildProgram(program);
        long now = System.currentTimeMillis();
        // A null options value means no archive, and so does a program that has not started yet.
        // Catchup days of zero or less put no lower bound on the start time. With 3 days, the
        // start must be no earlier than now minus 3 × 86,400,000 = 259,200,000 ms. The long cast
        // keeps larger spans such as 30 days (2,592,000,000 ms) from overflowing int arithmetic.
        return options != null &&
                options.getProgram().getStartTime() < now &&
                (
                        options.getCatchupDays() <= 0 ||
                                options.getProgram().getStartTime() >= now - (long) options.getCatchupDays() * 24 * 3600 * 1000
                );
    }

    /**
     * Builds catchup options from the active playlist, the selected channel, the program start and
     * the current time; it needs viewModel and a current selection.
     */
    private CatchupOptions buildProgram(Program program) {
        Playlist playlist = (Playlist) viewModel.activePlaylist.getValue();

        return CatchupHelper.buildCatchupOptions(
                playlist,
                viewModel.selection.getValue().channel,
                program.getStartTime(),
                System.currentTimeMillis(),
                program
        );
    }

    /**
     * Archive availability depends on the time, so the actions are checked again once playback
     * has been started.
     */
    private void refreshActions() {
        if (overviewRow != null && selectedItem != null) {
            updateActions(selectedItem.getValue());
        }
    }

    /**
     * Builds a fresh adapter each time, in the fixed order play, optional play-from-start,
     * epgAction, favorite, lock. Action ids stay 0 to 4 whatever their position, so onItemClicked
     * does not depend on this order.
     */
    private void updateActions(Program program) {
        ArrayObjectAdapter actionsAdapter = new ArrayObjectAdapter();
        actionsAdapter.add(playAction);
        if (isArchiveAvailable(program)) {
            actionsAdapter.add(playFromStartAction);
        }
        actionsAdapter.add(epgAction);
        actionsAdapter.add(favoriteAction);
        actionsAdapter.add(lockAction);

        overviewRow.setActionsAdapter(actionsAdapter);
    }

    @Override
    public final void onItemSelected(
            Presenter.ViewHolder itemViewHolder,
            Object item,
            RowPresenter.ViewHolder rowViewHolder,
            Row row) {

        // Index 0 is the overview row. Any later row gets the related background color, while the
        // overview row, or a row not in the adapter (index -1), clears the background.
        if (rowsAdapter.indexOf(row) > 0) {
            int color = getResources().getColor(R.color.detail_view_related_background);
            //noinspection ConstantConditions
            getView().setBackgroundColor(color);
        } else {
            //noinspection ConstantConditions
            getView().setBackground(null);
        }
    }
}

/*
 * Player overlay that places a channel list, a categories selector and a programme schedule beside
 * the video as two sliding panels driven by a SlidingPanelPair. Setup runs in lifecycle order:
 * onCreateView installs the first channel list, onViewCreated looks up views, child fragments and
 * the shared VideoViewModel, and onViewStateRestored builds panelManager through layoutPanels.
 * Every method that reaches panelManager therefore needs that last step to have run first. The
 * view model's selectedTvg is the shared state: a non-null value means schedule mode, and
 * SelectionObserver shows or hides the schedule whenever it changes. relayout rebuilds the panels
 * from freshly saved panel state whenever widths or schedule mode change.
 */
package ru.bellevio.android.iptv.common.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.secuoia.player.R;

import app.channel.dao.Page;
import app.channel.dao.PageDesc;
import app.dialog.DeferredDialogManager;
import app.player.internal.DispatchRunnable;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;
import app.playlist.MainThreadAction;
import app.ui.channels.ChannelListFragment;
import ui.widget.SlidingPanel;
import ui.widget.SlidingPanelPair;

import java.util.Objects;

import ru.bellevio.android.iptv.common.CategoriesSelectorFragment;
import ru.bellevio.android.iptv.common.ChannelsRecyclerFragment;
import ru.bellevio.android.iptv.common.FragmentActionClickListener;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.PlaylistActions;
import ru.bellevio.android.iptv.common.player.tvg.PlayerScheduleFragment;
import ru.bellevio.android.iptv.common.util.ComponentRegistry;
import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.FragmentHiddenNotifier;
import ru.bellevio.android.iptv.common.util.TintUtils;

/**
 * Channels list panel.
 */
public class MediaControllerChannelsFragment extends Fragment
        implements CategoriesSelectorFragment.CategorySelector, PlayerScheduleFragment.Callbacks {

    /**
     * A single observer instance, registered in onViewCreated against the view lifecycle owner, so
     * it is dropped when the view is destroyed.
     */
    private final SelectionObserver selectionObserver = new SelectionObserver();

    /**
     * The channel list currently placed in R.id.channel_list; it is replaced only through
     * setChannelsFragment.
     */
    private ChannelListFragment channelsFragment;
    private CategoriesSelectorFragment categoriesFragment;
    private PlayerScheduleFragment scheduleFragment;
    private VideoViewModel viewModel;

    private View channelsLayout;
    private View channelListLayout;
    /**
     * Package-private; hidden in schedule mode on narrow screens and shown again on wide ones.
     */
    View channelsAndCategories;

    private View categoriesButton;
    private View categoriesList;
    /**
     * Null until layoutPanels first runs, and replaced by a new instance on every relayout.
     */
    SlidingPanelPair panelManager;
    private TextView categoriesTitle;
    /**
     * Receives the visible state, the opposite of the hidden flag, from onHiddenChanged.
     */
    private Consumer<Boolean> visibilityListener;
    private DeferredDialogManager playerLifecycle;
    /**
     * Resolved in onAttach from the parent fragment or else the context; the cast throws
     * ClassCastException if that object does not implement PanelHost.
     */
    private PanelHost panelHost;

    /**
     * When the category panel is showing this calls closeOne through showPanels; otherwise it
     * calls openOne.
     */
    public static void toggleChannels(MediaControllerChannelsFragment self) {
        if (self.isCategoriesOpen()) {
            self.showPanels();
        } else {
            self.panelManager.openOne();
        }
    }

    /**
     * Told by hideChannelList after the channel list has been hidden.
     */
    public interface PanelHost {
        void onHidden();
    }

    /**
     * Returns early when there is no view or no activity; in the second case the widths are
     * already applied but panelManager is not rebuilt. Example with 200 px categories and 300 px
     * channels on a 1920 px display: wide screen gives a player of 1620 and a total of 2120, and
     * narrow gives a player of 1920 and a total of 500. In schedule mode on a narrow screen the
     * total becomes 1920.
     */
    private void layoutPanels(Bundle savedState) {
        View view = getView();
        if (view == null) {
            return;
        }

        Resources resources = getResources();
        // getDimension returns float pixels, and the cast truncates any fraction.
        int categoriesWidth = (int) resources.getDimension(R.dimen.categories_fragment_width);
        int channelsWidth = (int) resources.getDimension(R.dimen.channels_fragment_width);
        int channelsTotalWidth = categoriesWidth + channelsWidth;

        setWidth(categoriesFragment.getView(), categoriesWidth);
        setWidth(channelListLayout, channelsWidth);

        // Calculate the width required by the left menu

        setWidth(channelsAndCategories, channelsTotalWidth);

        // Calculate the width required by the player

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Schedule mode.
        boolean fullWidthPlayer = viewModel.selectedTvg.getValue() != null;

        boolean isWideScreen = DialogUtils.isWideScreen(activity);
        int playerWidth = isWideScreen ? (size.x - channelsWidth) : size.x;
        int totalWidth = isWideScreen ? (playerWidth + channelsTotalWidth) : channelsTotalWidth;

        // A narrow screen in schedule mode makes the sliding layout as wide as the player, so the
        // schedule spans the screen.
        if (fullWidthPlayer && !isWideScreen) {
            totalWidth = playerWidth;
        }

        setWidth(view.findViewById(R.id.tvg_container), playerWidth);
        setWidth(channelsLayout, totalWidth);

        // Adjust the categories button height to the height of action bar.

        TypedArray array = activity.obtainStyledAttributes(new int[]{ R.attr.actionBarSize });
        // Falls back to 0 when the theme does not define actionBarSize; the TypedArray must be
        // recycled after reading.
        int actionBarSize = array.getDimensionPixelSize(0, 0);
        array.recycle();

        View button = this.categoriesButton;
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        layoutParams.height = actionBarSize;
        button.setLayoutParams(layoutParams);

        // savedState carries the previous panel positions, so a rebuild keeps the panels where
        // they were.
        panelManager = new SlidingPanelPair(channelsLayout, size.x, totalWidth,
                channelsWidth, categoriesWidth, savedState, fullWidthPlayer && !isWideScreen);

        ChannelsRunnable onChannelsClose = new ChannelsRunnable(this, 0);
        SlidingPanel channelPanel = panelManager.getChannelPanel();
        channelPanel.setOpenAction(new MainThreadAction(this, 2));
        channelPanel.setCloseAction(onChannelsClose);

        DispatchRunnable onCategoriesClose = new DispatchRunnable(this, 0);
        SlidingPanel categoryPanel = panelManager.getCategoryPanel();
        categoryPanel.setOpenAction(() -> showCategoriesList(this));
        categoryPanel.setCloseAction(onCategoriesClose);

        // A panel that starts out closed never passes through a closing transition, so its close
        // action is run once here to put the views into their closed state.
        if (panelManager.getCategoryPanel().isClosed()) {
            onCategoriesClose.run();
        }

        if (panelManager.getChannelPanel().isClosed()) {
            onChannelsClose.run();
        }
    }

    /**
     * Casting the activity throws ClassCastException if it is not a PlaylistActions.
     */
    @Override
    public final void onCategorySelected(PageDesc page) {
        // Don't try to set the channels list if the activity is gone.
        PlaylistActions activity = (PlaylistActions) getActivity();
        if (activity == null) {
            return;
        }
        Page current = page.getPage();
        ChannelsRecyclerFragment channelsFragment = this.channelsFragment;
        // The channel list is replaced only when the page differs, so picking the current category
        // again keeps the existing list.
        if (channelsFragment == null || !current.equals(channelsFragment.getCategory())) {
            ChannelListFragment channels = new ChannelListFragment();

            channels.putFragmentArguments(current, false, VideoViewModel.class);
            setChannelsFragment(channels);
        }

        Context context = getContext();
        if (context != null) {
            categoriesTitle.setText(page.getPage().getTitle(context));
        }

        // Picking a category also collapses the categories panel when it is showing.
        if (panelManager.getCategoryPanel().isShowing()) {
            panelManager.closeOne();
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Fragment parent = getParentFragment();
        this.panelHost = (PanelHost) (parent == null ? getContext() : parent);

        // Paired with unregisterFragment in onDetach.
        ComponentRegistry.registerFragment(this, this);

        playerLifecycle = new DeferredDialogManager(requireActivity().getSupportFragmentManager());
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_media_controller_channels, container, false);
        categoriesTitle = rootView.findViewById(R.id.categories_title);

        ChannelListFragment channels = new ChannelListFragment();

        Activity activity = requireActivity();
        // Without a playback target in the launching intent, the list opens on the plain
        // categories page. With a target, it opens on the legacy category and favourites flag of
        // that request.
        PlaybackTarget target = StreamResolver.fromIntent(activity, activity.getIntent());

        Page page;
        if (target != null) {
            PlaybackRequest request = target.getRequest();
            page = Page.ofLegacy(request.getCategory(), request.isFavorites());
        } else {
            page = Page.categories();
        }
        channels.putFragmentArguments(page, false, VideoViewModel.class);
        setChannelsFragment(channels);
        return rootView;
    }

    /**
     * Returns true only if a schedule was open. The previous selection is read before it is
     * cleared so the focus can go back to its row. Setting null reaches SelectionObserver, which
     * hides the schedule. With focusBack false, the panels are left as they are.
     */
    public final boolean clearSelection(boolean focusBack) {
        VideoViewModel.SelectedTvg selectedTvg = viewModel.selectedTvg.getValue();

        VideoViewModel viewModel = this.viewModel;
        boolean scheduleVisible = viewModel.selectedTvg.getValue() != null;
        viewModel.selectedTvg.setValue(null);
        viewModel.selectedDayIndex = -1;

        if (scheduleVisible) {
            if (focusBack && selectedTvg != null) {
                RecyclerView recyclerView = channelsFragment.getRecyclerView();
                // The row is matched by adapter item id against the selection's end value, which
                // selectChannel stores from its end argument.
                RecyclerView.ViewHolder view = recyclerView.findViewHolderForItemId(selectedTvg.end);
                if (view != null) {
                    view.itemView.requestFocus();
                }

                // Rebuilds the widths for non-schedule mode before reopening the channel panel.
                relayout();
                panelManager.getChannelPanel().open();
            }

            return true;
        }
        return false;
    }

    /**
     * Returns true when the key was consumed. An open schedule takes every key first.
     */
    public final boolean handleKey(int keyCode) {

        // Schedule interception
        if (!scheduleFragment.isHidden()) {
            return scheduleFragment.handleKey(keyCode);
        }

        // isChannelsOpen reports the channel panel's isClosed state, so this branch runs while
        // that panel is not closed.
        if (!isChannelsOpen()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    View view = channelsFragment.getView();
                    if (view != null && view.hasFocus()) {
                        // Hide the categories panel if it's shown.
                        if (panelManager.getCategoryPanel().isShowing()) {
                            panelManager.closeOne();
                        }
                        // The key counts as consumed only if the presenter reports a focused
                        // channel.
                        return channelsFragment.getPresenter().isChannelFocused();
                    }
                    // fall through
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Opens the categories panel and consumes the key. If the categories panel is
                    // already showing, the switch ends and false is returned.
                    if (!isCategoriesOpen()) {
                        if (panelManager.getCategoryPanel().isClosed()) {
                            panelManager.openOne();
                        }
                        return true;
                    }
            }
        }
        return false;
    }

    /**
     * Captures the current panel state in a fresh bundle through onSaveInstanceState, then
     * rebuilds with it, so a relayout keeps panel positions while picking up new widths.
     */
    private void relayout() {
        Bundle bundle = new Bundle();
        onSaveInstanceState(bundle);
        layoutPanels(bundle);
    }

    private void setChannelsFragment(ChannelListFragment channels) {
        channelsFragment = channels;
        // commit is asynchronous, so the new list is not attached when this method returns.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.channel_list, channels)
                .commit();
    }

    private void setWidth(View view, int width) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Ignored once the fragment is detached. onHiddenChanged is called directly so that listeners
     * learn the list became visible even though no fragment transaction hid it.
     */
    public static void showChannelList(MediaControllerChannelsFragment self) {
        if (self.isAdded()) {
            self.updateBackground();
            self.onHiddenChanged(false);
            self.channelListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opening the categories list first leaves schedule mode, without moving the focus.
     */
    public static void showCategoriesList(MediaControllerChannelsFragment self) {
        self.clearSelection(false);
        self.categoriesList.setVisibility(View.VISIBLE);
    }

    public static void hideCategoriesList(MediaControllerChannelsFragment self) {
        self.categoriesList.setVisibility(View.INVISIBLE);
    }

    public static void hideChannelList(MediaControllerChannelsFragment self) {
        if (self.isAdded()) {
            self.channelListLayout.setVisibility(View.INVISIBLE);
            self.updateBackground();
            self.onHiddenChanged(true);
            self.panelHost.onHidden();
        }
    }

    /**
     * Picks backgrounds by state, and the final line clears the background of whichever view is
     * left in view. In schedule mode the root gets the floating colour and the categories list is
     * cleared. With the channel panel showing, the list gets the gradient, the categories get the
     * floating colour and the root is cleared. Otherwise the root, list and categories are all
     * cleared.
     */
    final void updateBackground() {
        View view = getView();
        if (view == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        if (viewModel.selectedTvg.getValue() != null) {
            view.setBackgroundResource(R.color.floating_panel_background);
            channelListLayout.setBackground(null);
            view = categoriesList;

        } else if (panelManager.getChannelPanel().isShowing()) {
            channelListLayout.setBackgroundResource(R.drawable.gradient_left);
            categoriesList.setBackgroundResource(R.color.floating_panel_background);

        } else {
            view.setBackgroundResource(0);
            channelListLayout.setBackground(null);
            view = categoriesList;
        }

        view.setBackground(null);
    }

    /**
     * Reacts only to a change of mode: a null value when the schedule is already hidden, or a
     * value when it is already shown, does nothing.
     */
    final class SelectionObserver implements Observer<VideoViewModel.SelectedTvg> {
        final MediaControllerChannelsFragment fragment = MediaControllerChannelsFragment.this;

        @Override
        public void onChanged(@Nullable VideoViewModel.SelectedTvg selected) {
            Context context = getContext();
            if (context == null) {
                return;
            }

            FragmentTransaction transaction;
            Runnable runnable;

            if (selected == null) {
                if (scheduleFragment.isHidden()) {
                    return;
                }

                transaction = getChildFragmentManager().beginTransaction()
                        .hide(scheduleFragment);
                runnable = new UiUpdateRunnable(this, context, 0);

            } else {
                if (!scheduleFragment.isHidden()) {
                    return;
                }

                transaction = getChildFragmentManager().beginTransaction();

                // Wide screens keep the channel list beside the schedule and snap the panels
                // without animation. Narrow screens hide the side menu and relayout; selectedTvg
                // is already set by then, so layoutPanels gives the player the full width.
                if (DialogUtils.isWideScreen(context)) {
                    SlidingPanel categoryPanel = panelManager.getCategoryPanel();
                    if (categoryPanel.isShowing()) {
                        categoryPanel.snapClosed();
                    }
                    channelsAndCategories.setVisibility(View.VISIBLE);

                    SlidingPanel channelPanel = panelManager.getChannelPanel();
                    if (channelPanel.isClosed()) {
                        channelPanel.snapOpen();
                    }

                } else {
                    channelsAndCategories.setVisibility(View.GONE);
                    relayout();
                }

                transaction = transaction.show(scheduleFragment);
                runnable = new PlayerDispatchRunnable(this, context, 0);
            }

            // The runnable fires once the show or hide transaction has been committed.
            transaction.runOnCommit(runnable).commit();
        }

    }

    /**
     * Setting the value reaches SelectionObserver, which opens the schedule. requireNonNull throws
     * if this is called before onViewCreated has set the view model.
     */
    public final void selectChannel(long start, long end, String title) {
        VideoViewModel viewModel = this.viewModel;
        Objects.requireNonNull(viewModel);
        VideoViewModel.SelectedTvg tvg = new VideoViewModel.SelectedTvg();
        tvg.start = start;
        tvg.end = end;
        tvg.title = title;
        viewModel.selectedTvg.setValue(tvg);
    }

    public final void resetPanels() {
        panelManager.openOne();
    }

    final ChannelListFragment getChannelsFragment() {
        return channelsFragment;
    }

    public final void setVisibilityListener(Consumer<Boolean> consumer) {
        this.visibilityListener = consumer;
    }

    /**
     * Leaves schedule mode and snaps both panels closed without animation, then relays out before
     * the host activity handles the target. The cast throws if the activity is not a
     * VideoActivity.
     */
    public final void onChannelPicked(PlaybackTarget target) {
        clearSelection(false);

        panelManager.getCategoryPanel().snapClosed();
        panelManager.getChannelPanel().snapClosed();
        relayout();

        VideoActivity activity = (VideoActivity) getActivity();
        if (activity != null) {
            activity.handleEvent(target);
        }
    }

    /**
     * A programme chosen in the schedule plays through the host activity, like a picked channel.
     */
    @Override
    public final void play(PlaybackTarget target) {
        VideoActivity activity = (VideoActivity) getActivity();
        if (activity != null) {
            activity.handleEvent(target);
        }
    }

    /**
     * Left from the schedule's days list closes the schedule and focuses the channel again.
     */
    @Override
    public final void onDaysLeft() {
        clearSelection(true);
    }

    @Override
    public final boolean isFilterEnabled() {
        return false;
    }

    @Override
    public final boolean isSelectionMode() {
        return true;
    }

    /**
     * Unlike onCategorySelected, this only updates the title and keeps the current channel list.
     */
    @Override
    public final void onCategoryShown(PageDesc category) {
        Context context = getContext();
        if (context != null) {
            categoriesTitle.setText(category.getPage().getTitle(context));
        }
    }

    public final void dismissSelection() {
        clearSelection(true);
    }

    /**
     * The categories selector receives VideoViewModel under the key viewModelClass. This is the
     * same class that channel lists get through putFragmentArguments, and it replaces any
     * arguments the selector already had.
     */
    @Override
    public final void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof CategoriesSelectorFragment) {
            Fragment fragment = (CategoriesSelectorFragment) childFragment;

            Bundle bundle = new Bundle();
            bundle.putSerializable("viewModelClass", VideoViewModel.class);
            fragment.setArguments(bundle);
        }
    }

    /**
     * Relays out for the new display size. With a schedule open, a wide screen snaps the channel
     * panel open and shows the side menu, while a narrow one hides it.
     */
    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        relayout();

        // If TVG is open, change the layout on wide screen.
        if (viewModel.selectedTvg.getValue() != null) {
            boolean wideScreen = DialogUtils.isWideScreen(requireContext());
            if (wideScreen) {
                panelManager.getChannelPanel().snapOpen();
            }
            channelsAndCategories.setVisibility(wideScreen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onDetach() {
        ComponentRegistry.unregisterFragment(this, this);
        super.onDetach();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Also reached directly from showChannelList and hideChannelList, not only from fragment
        // transactions.
        FragmentHiddenNotifier.notifyHiddenChanged(this, hidden);

        Consumer<Boolean> visibilityListener = this.visibilityListener;
        if (visibilityListener != null) {
            visibilityListener.accept(!hidden);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        playerLifecycle.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        playerLifecycle.resume();
    }

    /**
     * Needs panelManager, so it can only run after layoutPanels; relayout also calls it to capture
     * panel state.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle state) {
        super.onSaveInstanceState(state);
        panelManager.saveState(state);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Initialization depending on the container layout
        this.channelsLayout = view.findViewById(R.id.channels_layout);
        this.channelListLayout = view.findViewById(R.id.channel_list_layout);
        this.channelsAndCategories = view.findViewById(R.id.channels_and_categories);

        // Despite its name this is the child fragment manager. The schedule and categories
        // fragments are found in it by container id and must be present in the inflated layout.
        FragmentManager schedulerFragment = getChildFragmentManager();
        this.scheduleFragment = (PlayerScheduleFragment) schedulerFragment.findFragmentById(
                R.id.tvg_container);

        // The view model belongs to the activity, so it and its selectedTvg outlive this
        // fragment's view.
        this.viewModel = IptvApplication.getPlayerViewModel(requireActivity());
        viewModel.selectedTvg.observe(getViewLifecycleOwner(), selectionObserver);

        this.categoriesList = view.findViewById(R.id.categories_list);
        categoriesList.setBackgroundResource(R.color.floating_panel_background);
        categoriesFragment = (CategoriesSelectorFragment) schedulerFragment.findFragmentById(
                R.id.categories_list);
        categoriesFragment.enableCompactLayout();

        categoriesButton = view.findViewById(R.id.categories_button);
        TintUtils.setSelectableBackground(categoriesButton);
        categoriesButton.setOnClickListener(new FragmentActionClickListener(this, 1));
    }

    /**
     * Runs after onViewCreated, so the views layoutPanels needs are in place. It then calls
     * closeOne through showPanels and leaves any schedule mode without moving the focus.
     */
    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        layoutPanels(savedInstanceState);
        showPanels();
        clearSelection(false);
    }

    public final void restorePanels() {
        panelManager.closeWithPending();
    }

    public final void showPanels() {
        panelManager.closeOne();
    }

    /**
     * True when the channel panel is not closed or the schedule is shown.
     */
    public final boolean isChannelsVisible() {
        return !isChannelsOpen() || !scheduleFragment.isHidden();
    }

    public final boolean isCategoriesOpen() {
        return panelManager.getCategoryPanel().isShowing();
    }

    /**
     * Returns the channel panel's isClosed value; handleKey and isChannelsVisible negate it.
     */
    public final boolean isChannelsOpen() {
        return panelManager.getChannelPanel().isClosed();
    }
}

/*
 * Drives the player's on-screen controls: it shows and auto-hides the controller, channel panels
 * and unlock overlay, places the clock, and turns key, touch and menu input into channel switches,
 * playback commands and dialogs. A main-looper handler carries the delayed work under message
 * codes 1 (hide), 3 (close channels) and 4 (menu refresh). Most show paths end in scheduleHide, so
 * each interaction restarts the preference timeout. The saved screenLocked flag stops the controls
 * from showing, so only the unlock overlay appears. onViewCreated must bind the controller view,
 * view model and panels before input arrives, and onDestroy removes what was registered.
 */
package ru.bellevio.android.iptv.common.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.secuoia.player.R;

import app.cast.DispatchRunnable;
import app.ui.channels.ChannelListFragment;
import app.channel.dao.ChannelsViewModel;
import app.channel.dao.PlaybackServiceConsumer;
import app.player.internal.ClickDispatcher;
import app.player.internal.ControllerRunnable;
import app.player.internal.DigitPromptListener;
import app.player.internal.FragmentClickListener;
import app.player.internal.FragmentTapListener;
import app.player.internal.LookupCallable;
import app.player.internal.MediaControllerTask;
import app.player.internal.ServiceStarter;
import player.dialog.VideoSettingsDialog;
import events.PlaybackListener;
import events.PlayerState;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playlist.ChangeObserver;
import sleeptimer.SleepTimer;
import sleeptimer.SleepTimerDialogFragment;
import app.tasks2.Dispatcher;

import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.FragmentActionClickListener;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.PlaylistActions;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.util.AsyncRunner;
import ru.bellevio.android.iptv.common.util.ClockUpdater;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.PlayerUtils;
import ru.bellevio.android.iptv.common.util.Preferences;

public class MediaControllerFragment extends Fragment
        implements PlaybackListener,
        SharedPreferences.OnSharedPreferenceChangeListener, MediaControllerChannelsFragment.PanelHost {

    /**
     * Only whether a key code is present here matters: handleKeyEvent checks for a non-null entry
     * and never reads the string values.
     */
    private static final SparseArray<String> keyCommands = new SparseArray<>();

    // Initialize the command list.
    static {
        keyCommands.put(KeyEvent.KEYCODE_DPAD_DOWN, "down");
        keyCommands.put(KeyEvent.KEYCODE_DPAD_UP, "up");
        keyCommands.put(KeyEvent.KEYCODE_DPAD_LEFT, "left");
        keyCommands.put(KeyEvent.KEYCODE_DPAD_RIGHT, "right");
        keyCommands.put(KeyEvent.KEYCODE_CHANNEL_DOWN, "channel_down");
        keyCommands.put(KeyEvent.KEYCODE_CHANNEL_UP, "channel_up");
        keyCommands.put(KeyEvent.KEYCODE_PAGE_DOWN, "page_down");
        keyCommands.put(KeyEvent.KEYCODE_PAGE_UP, "page_up");
    }

    public static final int REQUEST_NONE = 0;

    /**
     * Runs the lookup callable posted for digit keys together with the listener paired with it.
     */
    private final AsyncRunner playerState = new AsyncRunner();

    /**
     * Handed to the controller view as its interaction callback in onViewCreated.
     */
    private final ControllerRunnable channelsRunnable = new ControllerRunnable(this, 0);

    /**
     * If screen is locked.
     */
    private boolean screenLocked;
    /**
     * Overlay shown while the screen is locked; showControllerFor makes it visible, and
     * unlockScreen or a hide message while locked takes it away.
     */
    private View screenUnlockView;

    @SuppressWarnings("NullableProblems")
    private MediaControllerChannelsFragment channelsFragment;

    @SuppressWarnings("NullableProblems")
    private @NonNull VideoViewModel viewModel;

    @SuppressWarnings("NullableProblems")
    private @NonNull MediaControllerView controllerView;

    @Nullable
    private TextView clockView;
    private ClockUpdater clockHelper;

    /**
     * Callers that schedule a hide or a channel reveal remove the pending message before posting,
     * so a new request restarts the delay instead of stacking.
     */
    private final Handler handler = new Handler(
            Looper.getMainLooper(),
            new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    boolean requestForceRefresh = false;

                    switch (msg.what) {
                        case 1 -> { // Hide controls
                            // While locked, a hide only removes the controls and the unlock
                            // overlay; the lock flag itself stays set.
                            if (screenLocked) {
                                tryHideControls();
                                screenUnlockView.setVisibility(View.GONE);
                            } else if (channelsFragment.isChannelsOpen() &&
                                    !viewModel.hasSelectedTvg()) {
                                // Controls are hidden only while something counts as playing: a
                                // connected cast session always does; otherwise the service's
                                // event-bus state must be 6 or 2. With no bound service, or any
                                // other state, the hide is retried after another full timeout.
                                boolean videoPlaying;
                                if (!ChromecastService.getInstance(getContext()).isConnected()) {
                                    PlaybackService service =
                                            PlaybackServiceConnector.getService();
                                    if (service != null) {
                                        int state = service.getEventBus().getState();
                                        videoPlaying = state == 6 || state == 2;
                                    } else {
                                        videoPlaying = false;
                                    }
                                } else {
                                    videoPlaying = true;
                                }

                                if (!videoPlaying) {
                                    scheduleHide(true); // try later
                                } else {
                                    tryHideControls();
                                }
                            }
                        }
                        case 3 -> closeChannels();
                        // Invalidates the options menu and re-posts itself every 1000 ms for as
                        // long as an activity is attached; once getActivity returns null the cycle
                        // stops.
                        case 4 -> { // Invalidate
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                activity.invalidateOptionsMenu();
                                requestForceRefresh = true;
                            }

                            if (requestForceRefresh)
                                handler.sendEmptyMessageDelayed(4, 1000L);
                        }
                    }
                    // Every message counts as handled, including codes this switch does not list.
                    return true;
                }
            });

    /**
     * Steps to the next or previous channel relative to the view model's current selection; with
     * no selection nothing happens. The switch itself is carried out by ServiceStarter, passed to
     * the service connector's request for this activity.
     */
    private void switchChannel(boolean next) {

        ChannelsViewModel.ChannelSelection selection = viewModel.selection.getValue();

        if (selection == null) {
            return;
        }

        PlaybackRequest selectedChannel = selection.channel;

        FragmentActivity activity = requireActivity();
        ChannelListFragment channelsController = getChannelsController();

        PlaybackServiceConnector.request(activity)
                .peek(new ServiceStarter(
                        selectedChannel,
                        channelsController,
                        next
                ));
    }

    /**
     * Cancels a pending channel close. When the list is open, it hides the controller without
     * entering fullscreen, scrolls to the selected channel and attaches the scroll listener.
     * Removing the listener before adding it keeps one registration even when this runs
     * repeatedly.
     */
    @MainThread
    final void prepareChannels() {
        handler.removeMessages(3);

        if (channelsFragment.isChannelsOpen()) {
            hideControllerView(false);

            ChannelListFragment channelsController = getChannelsController();

            channelsController.getPresenter().scrollToSelected(true, true);
            // This local channelsFragment is the list's RecyclerView, which shadows the field of
            // the same name.
            RecyclerView channelsFragment = channelsController.getRecyclerView();
            channelsFragment.removeOnScrollListener(scrollListener);
            channelsFragment.addOnScrollListener(scrollListener);
        }

        channelsFragment.resetPanels();
    }

    /**
     * During a scroll the controls are shown with delay 0, which cancels any pending hide and
     * keeps them up. When scrolling goes idle, the preference timeout is scheduled again.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE)
                showControllerAuto();
            else
                showControllerFor(0);
        }
    };

    /**
     * Sleep-timer listener added in onViewCreated and removed in onDestroy.
     */
    private final MediaControllerTask visibilityObserver =
            new MediaControllerTask(this, 2);

    /**
     * Re-shows the controls with the usual timeout unless the application is a PlayerApplication;
     * with no activity it returns without doing anything.
     */
    @Override
    public final void onHidden() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        var application = (IptvApplication) activity.getApplication();
        if (!(application instanceof PlayerApplication)) {
            showControllerAuto();
        }
    }

    /**
     * Returns true when the key is consumed. Back is handled first, on key-up only; after that
     * only key-down events go on. Digits open a channel-number prompt, mapped navigation keys go
     * to the filter, channel switching or the controls, and the remaining media keys are handled
     * in the final switch.
     */
    public final boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Back works through these in order: clear a channel selection, close the channels
                // when the list is not open, then hide the controls. Playback finishes only when
                // none of them applies, that is when the controller is disabled, the view is in
                // touch mode, the app is a PlayerApplication, or nothing was hidden. Both the down
                // and up events of back are consumed.
                if (channelsFragment.clearSelection(true)) {
                    // selection cleared
                } else if (!channelsFragment.isChannelsOpen()) {
                    closeChannels();
                } else if (!controllerView.isEnabled()
                        || (getView() != null && getView().isInTouchMode())
                        || IptvApplication.fromActivity(requireActivity()) instanceof PlayerApplication
                        || !tryHideControls()) {
                    finishPlayback();
                }
            }
            return true;
        }

        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        // Digit keys are consumed even when there is no playlist or playlist id. The activity must
        // implement PlaylistActions or the cast throws.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Check if digit key is pressed.

            PlaylistActions actions = (PlaylistActions) activity;
            var playlist = viewModel.activePlaylistMediator.getValue();

            if (playlist != null) {
                Long playlistId = playlist.getId();
                if (playlistId != null) {
                    var context = requireContext().getApplicationContext();
                    playerState.executeCallable(
                            new LookupCallable(context, playlistId),
                            new DigitPromptListener(actions, keyCode)
                    );
                }
            }
            return true;
        }

        // At first flag means "this is a mapped navigation key"; each branch below then replaces
        // it with whether the key was handled.
        boolean flag = keyCommands.get(keyCode) != null;
        if (flag) {
            if (channelsFragment.isFilterEnabled()) {
                // In channel filter handle arrows events.
                flag = channelsFragment.handleKey(keyCode);
            } else if (controllerView.getSeekProgress() == 1) {
                // Handle channel switches on arrows.
                Preferences.DpadSwitchMode arrowsSwitchChannels =
                        Preferences.getInstance(getContext()).getDpadSwitchMode();
                if (arrowsSwitchChannels == Preferences.DpadSwitchMode.DISABLED) {
                    flag = showControllerAuto();
                } else {
                    // handleKeyCode gives the switch direction for this key, or null when the
                    // current mode does not switch on it, in which case the controls are shown
                    // instead.
                    Boolean next = arrowsSwitchChannels.handleKeyCode(keyCode);

                    if (next != null) {
                        switchChannel(next);
                        showTemporarily();
                        flag = true;
                    } else {
                        flag = showControllerAuto();
                    }
                }
            } else {
                flag = showControllerAuto();
            }
        }

        if (flag) {
            return true;
        }

        // From here flag means a first press with no auto-repeat. Play/pause-style keys act once
        // while held but stay consumed on repeats. The action is always ACTION_DOWN at this point.
        flag = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;

        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (flag) {
                    controllerView.loadPlaybackState();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (flag) {
                    controllerView.loadAspectRatio(false);
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (flag) {
                    controllerView.loadAspectRatio(true);
                }
                return true;
            // Next and previous switch on every press, repeats included, and show the controls
            // briefly.
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                switchChannel(true);
                showTemporarily();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                switchChannel(false);
                showTemporarily();
                return true;
            // Fast-forward and rewind act on every press but return false, so the event is
            // reported as not consumed.
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                PlaybackService service = PlaybackServiceConnector.getService();
                if (service != null)
                    service.getPlayer().fastForward();
                flag = false;
                break;
            }
            case KeyEvent.KEYCODE_MEDIA_REWIND: {
                PlaybackService service = PlaybackServiceConnector.getService();
                if (service != null)
                    service.getPlayer().rewind();
                flag = false;
                break;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                flag = showControllerAuto();
                break;
            }
            // Applies only when the active playlist's id equals the saved previous playlist id.
            // The saved channel number then goes to the channel list on a first press, and the key
            // is consumed whether or not it was a first press.
            case KeyEvent.KEYCODE_LAST_CHANNEL: {
                Preferences preferences = Preferences.getInstance(getContext());
                Playlist playlist = viewModel.activePlaylistMediator.getValue();
                if (playlist != null && playlist.getId() == preferences.getPreviousPlaylistId()) {
                    if (flag) {
                        int previousChannelNumber = preferences.getPreviousChannelNumber();
                        ChannelListFragment channelListFragment =
                                getChannelsController();
                        channelListFragment.applyParentalControl(previousChannelNumber);
                        showControllerAuto();
                    }
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            }
            // Any other key is left unconsumed.
            default:
                return false;
        }
        return flag;
    }

    /**
     * Read from preferences on each call, so a changed timeout applies the next time a hide is
     * scheduled.
     */
    private long getHideDelay() {
        return Preferences.getInstance(getContext()).getVideoPlayerUiTimeout();
    }

    /**
     * Rebuilds the clock from the clock preference. The old view is hidden and its updater stopped
     * first. ALWAYS uses the on-screen clock, shown only while the controls are hidden; UI uses
     * the app-bar clock, shown only while they are showing; NO leaves no clock. With no view or
     * context, it stops after the cleanup.
     */
    private void updateClock() {
        View clockView = this.clockView;
        if (clockView != null) {
            clockView.setVisibility(View.GONE);
        }

        ClockUpdater clockHelper = this.clockHelper;
        if (clockHelper != null) {
            clockHelper.stop();
            this.clockHelper = null;
        }

        View view = getView();
        if (view == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        switch (Preferences.getInstance(context).getClockMode()) {
            case ALWAYS -> {
                this.clockView = view.findViewById(R.id.clock_always);
                this.clockHelper = new ClockUpdater(this.clockView);
                if (!controllerView.isShowing()) {
                    this.clockView.setVisibility(View.VISIBLE);
                }
            }
            case UI -> {
                this.clockView = view.findViewById(R.id.clock_appbar);
                this.clockHelper = new ClockUpdater(this.clockView);
                if (controllerView.isShowing()) {
                    this.clockView.setVisibility(View.VISIBLE);
                }
            }
            case NO -> this.clockView = null;
        }
    }

    /**
     * Registers the focus listener, leaves fullscreen and schedules the hide; the cast requires
     * the host to be a VideoActivity.
     */
    private void showControlsFor(long delayMillis) {
        controllerView.registerFocusListener(true);

        VideoActivity activity = (VideoActivity) requireActivity();
        activity.setFullscreen(false);

        // A zero delay keeps the controls shown without scheduling a hide.
        scheduleHide(delayMillis != 0L);
    }

    /**
     * Releases the player when the service is bound, then finishes the activity; each step is
     * skipped when its object is absent.
     */
    private void finishPlayback() {
        PlaybackService service = PlaybackServiceConnector.getService();
        if (service != null) {
            service.releasePlayer();
        }

        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The pending hide is always cancelled first, so true restarts the timeout and false keeps the
     * controls up until something hides them.
     */
    private void scheduleHide(boolean hide) {
        handler.removeMessages(1);
        if (hide) {
            handler.sendEmptyMessageDelayed(1, getHideDelay());
        }
    }

    /**
     * Moves the running clock between the app bar and the on-screen slot. It does nothing when no
     * clock is active. A move to the screen is dropped unless the preference is ALWAYS, and the
     * current clock is left hidden in that case. Unlike updateClock, the target clock is made
     * visible whether or not the controls are showing.
     */
    private void updateClockMode(@NonNull Preferences.ClockMode target) {
        TextView clockView = this.clockView;
        if (clockView == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        clockView.setVisibility(View.GONE);

        View view = getView();
        if (view != null) {
            int id;
            Preferences.ClockMode mode;

            if (target == Preferences.ClockMode.ALWAYS) {
                mode = Preferences.getInstance(context).getClockMode();
                if (mode != Preferences.ClockMode.ALWAYS) {
                    return;
                }
                id = R.id.clock_always;
            } else {
                id = R.id.clock_appbar;
            }

            clockView = view.findViewById(id);
            this.clockView = clockView;
        }

        ClockUpdater clockHelper = this.clockHelper;
        if (clockHelper != null) {
            clockHelper.stop();
        }
        clockHelper = new ClockUpdater(clockView);
        this.clockHelper = clockHelper;
        clockView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        controllerView.inflateMenu(inflater, menu);

        Context context = requireContext();

        // The lock-screen item is offered only off TV or leanback devices, and the
        // picture-in-picture item only where it is supported.
        menu.findItem(R.id.menu_lock_screen).setVisible(
                !Preferences.getInstance(context).isTvOrLeanback()
        );

        menu.findItem(R.id.menu_pip).setVisible(PlayerUtils.isPictureInPictureSupported(context));
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view =
                inflater.inflate(R.layout.fragment_video_player_controller, container, false);
        // Turns on options-menu calls, so onCreateOptionsMenu and onOptionsItemSelected reach this
        // fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public final void onDestroy() {
        // Passes the fragment to PlaybackServiceConsumer with kind 1 once the service is
        // available, before the fragment's own teardown below.
        PlaybackServiceConnector.whenAvailable(
                requireContext(),
                new PlaybackServiceConsumer(this, 1)
        );

        ClockUpdater clockHelper = this.clockHelper;
        if (clockHelper != null) {
            clockHelper.stop();
        }

        PreferenceManager
                .getDefaultSharedPreferences(requireContext())
                .unregisterOnSharedPreferenceChangeListener(this);

        // Drops every message code the handler acts on, so none of them runs against a destroyed
        // fragment.
        handler.removeMessages(1);
        handler.removeMessages(3);
        handler.removeMessages(4);

        SleepTimer.instance.removeListener(visibilityObserver);
        // Besides removing the listener, this cancels the sleep timer itself, so a running timer
        // ends when the player is destroyed.
        SleepTimer.instance.cancel();

        super.onDestroy();
    }

    /**
     * Static entry points used by listener classes that hold the fragment; this one switches
     * forward and shows the controls with the normal timeout.
     */
    public static void showNextChannel(MediaControllerFragment fragment) {
        fragment.switchChannel(true);
        fragment.showControllerAuto();
    }

    /**
     * Forwards the flag to the controller view's favorite state.
     */
    public static void setControllerLocked(MediaControllerFragment fragment, Boolean available) {
        fragment.controllerView.setFavorite(available);
    }

    /**
     * Shows the new target's channel and clears the list selection; it is ignored for a null
     * target or when the activity is gone or finishing.
     */
    public static void applyPlaylistState(MediaControllerFragment fragment, PlaybackTarget target) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || target == null) {
            return;
        }

        fragment.controllerView.setChannel(target.getRequest());
        fragment.channelsFragment.clearSelection(false);
    }

    public static void showPreviousChannel(MediaControllerFragment fragment) {
        fragment.switchChannel(false);
        fragment.showControllerAuto();
    }

    public static void moveClockToAppBar(MediaControllerFragment fragment) {
        fragment.updateClockMode(Preferences.ClockMode.UI);
    }

    public static void finishFromFragment(MediaControllerFragment fragment) {
        fragment.finishPlayback();
    }

    /**
     * Clears the lock, hides the overlay and shows the controls with the normal timeout.
     */
    public static void unlockScreen(MediaControllerFragment fragment) {
        fragment.screenLocked = false;
        fragment.screenUnlockView.setVisibility(View.GONE);
        fragment.showControllerAuto();
    }

    /**
     * Takes effect only when the clock preference is ALWAYS; see updateClockMode.
     */
    public static void moveClockToScreen(MediaControllerFragment fragment) {
        fragment.updateClockMode(Preferences.ClockMode.ALWAYS);
    }

    /**
     * Settings and sleep-timer dialogs open through the VideoActivity's repository. Items not
     * handled here go to the controller view.
     */
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_settings) {
            ((VideoActivity) requireActivity()).getRepository().showDialog(
                    new VideoSettingsDialog()
            );
            return true;
        }

        if (id == R.id.menu_lock_screen) {
            // The flag is set before hiding because tryHideControls hides during a connected cast
            // session only while locked.
            screenLocked = true;
            tryHideControls();
            return true;
        }

        if (id == R.id.menu_sleep_timer) {
            ((VideoActivity) requireActivity()).getRepository().showDialog(
                    new SleepTimerDialogFragment()
            );
            return true;
        }

        if (id == R.id.menu_pip) {
            PlaybackService service = PlaybackServiceConnector.getService();
            if (service != null) {
                service.enterPictureInPicture();
            }
            return true;
        }

        return controllerView.handleMenuItem(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume shows the controls and schedules their hide; a timeout preference of 0 keeps
        // them shown.
        showControlsFor(getHideDelay());
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onViewStateRestored.
        outState.putBoolean("lock_screen", screenLocked);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the clock preference is acted on, and the clock is rebuilt from scratch.
        if ("clock".equals(key)) {
            updateClock();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binds the fields that nearly every other method uses; this must happen before key events
        // or handler messages are processed.
        controllerView = view.findViewById(R.id.controller_view);

        FragmentActivity activity = requireActivity();
        viewModel = IptvApplication.getPlayerViewModel(activity);
        viewModel.channelAvailable.observe(
                getViewLifecycleOwner(),
                new ChangeObserver(this, 2)
        );

        channelsFragment = (MediaControllerChannelsFragment)
                getChildFragmentManager()
                        .findFragmentById(R.id.channels_list_container);

        controllerView.setNavigationListeners(
                new FragmentActionClickListener(this, 2),
                new ClickDispatcher(this, 0)
        );

        controllerView.setTouchListeners(
                new DispatchRunnable(this, 1),
                new ControllerRunnable(this, 1)
        );

        controllerView.setHomeClickListener(new FragmentClickListener(this));
        controllerView.setInteractionCallback(channelsRunnable);

        updateClock();

        SleepTimer.instance.addListener(visibilityObserver);

        Context context = requireContext();
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .registerOnSharedPreferenceChangeListener(this);

        // Each play command from the view model updates the shown channel through
        // applyPlaylistState.
        LiveDataUtils.distinctLiveData(viewModel.playCommand).observe(
                getViewLifecycleOwner(),
                target -> applyPlaylistState(this, (PlaybackTarget) target)
        );

        screenUnlockView = view.findViewById(R.id.screen_unlock);
        screenUnlockView.setOnClickListener(new FragmentTapListener(this));
    }

    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Queues a channel close once views are restored, then registers this fragment as a
        // playback listener through DispatchConsumer kind 1 when the service is available.
        handler.sendEmptyMessage(3);

        PlaybackServiceConnector.whenAvailable(
                requireContext(),
                new DispatchConsumer(this, 1)
        );

        if (savedInstanceState != null) {
            // Restores the lock and matches the overlay to it; without saved state the defaults
            // stay.
            screenLocked = savedInstanceState.getBoolean("lock_screen", false);
            screenUnlockView.setVisibility(screenLocked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onStateChanged(PlayerState playerState) {
        // Dispatch by ordinal of the player state.
        switch (playerState.ordinal()) {
            case 1 -> {
                controllerView.loadSubtitles(true);
            }
            case 3 -> {
                controllerView.loadSubtitles(false);
                controllerView.runWhenMenuReady(false);
                PlaybackService service = PlaybackServiceConnector.getService();
                if (service != null) {
                    controllerView.updateCodecMenu(service.getPlayer().getPlayerInfo());
                }
            }
            case 11 -> {
                // A pending hide is restarted so the full timeout runs from this change; no hide
                // is added when none was pending.
                if (handler.hasMessages(1)) {
                    scheduleHide(true);
                }
                controllerView.runWhenMenuReady(true);
            }
        }
    }

    public final MediaControllerChannelsFragment getChannelsFragment() {
        return channelsFragment;
    }

    final ChannelListFragment getChannelsController() {
        return channelsFragment.getChannelsFragment();
    }

    /**
     * Returns (channels, categories). Both need no selected TVG and an unlocked screen, and
     * channels also needs isChannelsOpen. Example: unlocked, nothing selected and the list open
     * gives (true, true); locked gives (false, false).
     */
    final Pair<Boolean, Boolean> getOverlayState() {
        boolean hasTvg = viewModel.selectedTvg.getValue() == null;

        boolean channels = channelsFragment.isChannelsOpen() && hasTvg && !screenLocked;
        boolean categories = hasTvg && !screenLocked;

        return new Pair<>(channels, categories);
    }

    @Deprecated
    public final MediaControllerView getControllerView() {
        return controllerView;
    }

    /**
     * Hides only when an activity exists and either no cast session is connected, the screen is
     * locked or picture-in-picture is on. Otherwise hideControllerView is not called. Returns
     * whether anything was visible and got hidden, and enters fullscreen when it hides.
     */
    @MainThread
    public final boolean tryHideControls() {
        VideoActivity activity = (VideoActivity) getActivity();
        return (
                activity != null &&
                        (
                                !ChromecastService.getInstance(getContext()).isConnected()
                                        || screenLocked
                                        || activity.isInPictureInPictureMode()
                        )
        ) && hideControllerView(true);
    }

    /**
     * Detaches the scroll listener only when neither panel is open, then restores the panels.
     */
    final void resetChannels() {
        if (!channelsFragment.isChannelsOpen() && !channelsFragment.isCategoriesOpen()) {
            ChannelListFragment channelsController = getChannelsController();
            RecyclerView channelsFragment = channelsController.getRecyclerView();
            channelsFragment.removeOnScrollListener(scrollListener);
        }
        channelsFragment.restorePanels();
    }

    /**
     * Runs for handler message 3. It detaches the scroll listener when neither panel is open,
     * shows the panels and clears the selection.
     */
    final void closeChannels() {
        if (!channelsFragment.isChannelsOpen() && !channelsFragment.isCategoriesOpen()) {
            ChannelListFragment channelsController = getChannelsController();
            RecyclerView channelsFragment = channelsController.getRecyclerView();
            channelsFragment.removeOnScrollListener(scrollListener);
        }
        channelsFragment.showPanels();

        channelsFragment.clearSelection(false);
    }

    /**
     * @return true if handled back press.
     */
    public final boolean onBackPressed() {
        // Returns false only while a TVG is selected. Otherwise it resets the channels if the list
        // is not open, hides the controls if the seek area is visible, or else shows them.
        boolean handled;
        if (viewModel.hasSelectedTvg()) {
            return false;
        }

        if (!channelsFragment.isChannelsOpen()) {
            resetChannels();
            handled = true;
        } else if (controllerView.isSeekVisible()) {
            tryHideControls();
            handled = true;
        } else {
            showControllerAuto();
            handled = true;
        }
        return handled;
    }

    /**
     * Schedule revealing of channels list.
     */
    public final void scheduleChannelsReveal() {
        // Acts only with the autohide preference. It restarts a 500 ms delay before message 3,
        // which runs closeChannels.
        if (Preferences
                .getInstance(getContext())
                .isAutohideChannelsList()) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 500L);
        }
    }

    /**
     * Hides the seek area (dropping its focus listener) and the controls separately, and returns
     * true if either was visible. releaseScreen enters fullscreen even when nothing was hidden.
     */
    @MainThread
    public final boolean hideControllerView(boolean releaseScreen) {
        boolean handled = false;
        if (controllerView.isSeekVisible()) {
            controllerView.registerFocusListener(false);
            controllerView.setAllVisible(false);
            handled = true;
        }

        if (controllerView.isShowing()) {
            controllerView.setControlsVisible(false);
            handled = true;
        }

        VideoActivity activity = (VideoActivity) getActivity();
        if (releaseScreen && activity != null) {
            activity.setFullscreen(true);
        }
        return handled;
    }

    @MainThread
    public final boolean showControllerAuto() {
        return this.showControllerFor(getHideDelay());
    }

    @MainThread
    public final boolean showControllerFor(long delay) {
        boolean returnValue = false;
        // While locked, the controls stay hidden and only the unlock overlay is shown, with a hide
        // scheduled so the overlay goes away again.
        if (screenLocked) {
            tryHideControls();
            screenUnlockView.setVisibility(View.VISIBLE);
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, getHideDelay());
            return true;
        }

        FragmentActivity activity = getActivity();
        if (activity != null)
            if (channelsFragment.isChannelsOpen() && !viewModel.hasSelectedTvg()) {
                // Below API 24 isInPictureInPictureMode is unavailable, so the check is skipped
                // there. Returns true only when the controller was disabled just before being made
                // visible.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                        || !activity.isInPictureInPictureMode()) {

                    if (!controllerView.isSeekVisible()) {
                        returnValue = !controllerView.isEnabled();
                        controllerView.setAllVisible(true);
                    }

                    showControlsFor(delay);
                }
            }
        return returnValue;
    }

    /**
     * Makes the controls visible and restarts the hide timeout, without the fullscreen and
     * focus-listener changes that showControlsFor makes.
     */
    public final void showTemporarily() {
        controllerView.setControlsVisible(true);
        scheduleHide(true);
    }
}

/*
 * MediaControllerView is an overlay of playback controls built over an inflated layout. That
 * layout holds a toolbar, which becomes the host activity's support action bar, plus play/pause,
 * previous/next, aspect-ratio and channel buttons, two progress bars, time labels and program
 * info. A self-rescheduling runnable polls the ProgressController near each second boundary and
 * refreshes program info. The ProgressListener callback updateProgress draws what that controller
 * reports. Player events from the playback service arrive through PlaybackListener and become icon
 * changes or UI tasks on the main thread. The options menu is filled in inflateMenu; its codec,
 * audio-track and subtitle submenus are later removed and rebuilt in place, and a menu action
 * requested before inflation waits in pendingMenuAction.
 */
package ru.bellevio.android.iptv.common.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.ImageViewCompat;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.secuoia.player.R;

import app.player.internal.ClickDispatcher;
import app.player.internal.ControllerRunnable;
import app.player.internal.FocusChangeListener;
import app.player.internal.MediaControllerTask;
import app.player.internal.MediaControllerUpdate;
import app.player.internal.MultiItemPredicate;
import app.player.internal.PlayerStateConsumer;
import app.player.internal.SecondaryMultiItemPredicate;
import app.player.internal.ServiceConnectedConsumer;
import app.events.ActionConsumer;
import app.events.CastActionConsumer;
import app.cast.DispatchRunnable;
import com.google.android.gms.cast.framework.CastButtonFactory;
import app.icons.IconLoaders;
import app.icons.IconRequest;
import app.playback2.PlaybackRequest;
import app.playback2.StreamSettings.DecoderType;
import events.PlayerState;
import playback.service.AdaptiveSelector;
import playback.service.PlaybackServiceSource;
import player.progress.CatchupProgressSource;
import player.progress.ProgressBinder;
import player.progress.ProgressController;
import progress.ProgressListener;
import progress.ProgressState;
import player.progress.TimeFormatter;
import schedule.Program;
import sleeptimer.SleepTimer;
import ui.widget.FadeToggle;

import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.util.ChannelNumberFormatter;
import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.PlayerUtils;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.TintUtils;

public class MediaControllerView extends FrameLayout implements ProgressListener {
    public static final int DEFAULT_FLAGS;

    private final ClickDispatcher pauseClickListener = new ClickDispatcher(this, 1);
    private final SeekListener seekListener = new SeekListener();
    /**
     * Progress loop. While dragging, or while the controls are hidden, it keeps rescheduling
     * without checking updateRequested. While visible it refreshes program info but ends itself
     * once updateRequested is false. The delay aims at the next whole second: a progress time of
     * 12345 ms gives 12345 % 1000 = 345, so the next run comes 655 ms later. While tracking,
     * progressTime is 0, so the delay is a full 1000 ms.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            long progressTime;
            if (seekListener.isTracking() || !isShowing()) {
                progressTime = seekListener.isTracking() ? 0 : timeController.updateProgress();
            } else {
                progressTime = timeController.updateProgress();
                if (!updateRequested.get())
                    return;
                updateInfo(timeController.getCurrentProgram());
            }

            postDelayed(progressUpdater, 1000 - progressTime % 1000);
        }
    };
    private final PlaybackListener playbackListener = new PlaybackListener();
    /**
     * True while the visible branch of the progress loop should keep running. scheduleUpdate sets
     * it; both stop helpers clear it before removing the posted runnable.
     */
    private final AtomicBoolean updateRequested = new AtomicBoolean();
    /**
     * Message 1 hides the transient seek message. Returning false leaves the message to the
     * handler's default handling.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(@NonNull Message message) {
            if (message.what == 1) {
                seekMessageView.setText(null);
                seekMessageView.setVisibility(GONE);
            }
            return false;
        }
    });

    private View.OnClickListener nextClickListener;
    private View.OnClickListener prevClickListener;
    private TextView timeCurrentView;
    private TextView timeEndView;
    private ImageButton pauseButton;
    private View progressContainer;
    private ProgressBar progressBar;
    private ProgressBar secondaryProgressBar;
    private DateFormat timeFormat;
    private TextView timeDescriptionView;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView iconView;
    private View rootView;
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private ActionBar actionBar;
    private FadeToggle toolbarVisibility;
    private View.OnClickListener homeClickListener;
    private CodecSelectListener codecSelectListener;
    private ChannelSource channelSource;

    private PlaybackServiceSource playbackServiceSource;

    private ProgressController timeController;
    private FadeToggle seekVisibility;
    private ProgressBinder playbackBinder;
    private TimeFormatter timeFormatter;
    private TextView seekMessageView;
    ImageButton aspectRatioButton;
    private FadeToggle playVisibility;
    private MenuItem.OnMenuItemClickListener audioTrackListener;
    private MenuItem.OnMenuItemClickListener subtitleListener;
    private View channelsButton;
    private FocusChangeListener focusChangeListener;
    private Runnable interactionCallback;

    /**
     * Created lazily by updateCodecMenu and kept across menu re-inflations, so the last decoder
     * choice can be rebuilt into a new menu.
     */
    private CodecState codecState;

    private Menu menu;
    private SubMenu audioTrackMenu;
    private SubMenu subtitleMenu;
    private MenuItem favoriteItem;
    private SubMenu codecMenu;
    /**
     * Null means the favorite item is hidden; true or false picks its icon, title and checked
     * state.
     */
    private Boolean favorite;
    /**
     * Holds only the most recent action requested through runWhenMenuReady before a menu existed;
     * inflateMenu runs it once and clears it.
     */
    private MediaControllerUpdate pendingMenuAction;

    public MediaControllerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        // The context must be an AppCompatActivity; the cast fails otherwise, and the support
        // action bar below depends on it.
        activity = (AppCompatActivity) context;
        playbackServiceSource = PlaybackServiceSource.create(context);
        playbackBinder = new ProgressBinder(activity, this);
        timeController = playbackBinder.getProgress();
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        // timeFormatter must exist before fixTimeWidth runs a few lines below, which formats text
        // with it.
        timeFormatter = new TimeFormatter();
        rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.widget_media_controller, null);

        View controlBar = rootView.findViewById(R.id.control_bar);
        pauseButton = rootView.findViewById(R.id.pause);
        pauseButton.setOnClickListener(pauseClickListener);
        nextButton = rootView.findViewById(R.id.next);
        prevButton = rootView.findViewById(R.id.prev);
        progressContainer = rootView.findViewById(R.id.media_controller_progress);
        // Shows the non-seekable bar at zero until the first ProgressState decides whether seeking
        // is allowed.
        selectProgressBar(false).setProgress(0);
        timeEndView = rootView.findViewById(R.id.time_end);
        fixTimeWidth(timeEndView);
        timeCurrentView = rootView.findViewById(R.id.time_current);
        fixTimeWidth(timeCurrentView);
        timeDescriptionView = rootView.findViewById(R.id.time_description);
        aspectRatioButton = rootView.findViewById(R.id.aspect_ratio);
        ColorStateList tint = ContextCompat.getColorStateList(context, R.color.media_button);
        ImageViewCompat.setImageTintList(aspectRatioButton, tint);
        channelsButton = rootView.findViewById(R.id.channels);

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setEnabled(false);

        activity.setSupportActionBar(toolbar);
        actionBar = activity.getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (DialogUtils.hasLargeLayout(activity))
            rootView.findViewById(R.id.appbar_header).setVisibility(View.VISIBLE);

        // Both navigation listeners are still null here, so previous and next start disabled until
        // setNavigationListeners supplies them.
        updateNavButtons();

        titleView = rootView.findViewById(androidx.media.R.id.title);
        descriptionView = rootView.findViewById(R.id.description);
        iconView = rootView.findViewById(androidx.media.R.id.icon);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, lp);

        // The three fade toggles start hidden when the application is a PlayerApplication and
        // visible otherwise.
        boolean visible = !(IptvApplication.fromActivity(activity) instanceof PlayerApplication);

        playVisibility = FadeToggle.attach(this, visible);
        toolbarVisibility = FadeToggle.attach(toolbar, visible);
        seekVisibility = FadeToggle.attach(controlBar, visible);

        // Each time the control bar is shown, focus is restored to the pause button if needed, and
        // the progress loop restarts.
        seekVisibility.setShowAction(() -> refreshFocus(this));
        seekVisibility.setHideAction(new DispatchRunnable(this, 2));

        seekMessageView = rootView.findViewById(R.id.seek_message);

        // Starts the progress loop; it runs on the view's message queue.
        scheduleUpdate();
    }

    /**
     * Fixes the label width to the bold, measured width of one formatted sample time, so the
     * layout does not shift as the displayed digits change.
     */
    private void fixTimeWidth(TextView timeView) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        String text = timeFormatter.formatTime((46799) * 1000L, false);

        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(timeView.getTextSize());
        paint.setTextScaleX(timeView.getTextScaleX());
        paint.setFakeBoldText(true);
        paint.getTextBounds(text, 0, text.length(), bounds);
        timeView.setWidth(bounds.width());
    }

    /**
     * userSet is true only while a codec submenu built for codecChoice and chromecastState is in
     * the menu; updateCodecMenu uses it to skip rebuilding.
     */
    private static final class CodecState {
        CodecState() {
        }

        DecoderType codecChoice;
        boolean chromecastState;
        boolean userSet;
    }

    /**
     * Drives seeking from the SeekBar. While tracking is true, updateProgress leaves the bar alone
     * and the progress loop skips its normal work.
     */
    private final class SeekListener implements SeekBar.OnSeekBarChangeListener {
        private final AdaptiveSelector seekSteps;
        private boolean tracking;

        SeekListener() {
            // select returns the key increment to use for a given progress, and reset returns the
            // increment to go back to after seeking ends.
            seekSteps = new AdaptiveSelector(new int[]{10 * 1000, 20, 30 * 1000, 50, 60 * 1000});
        }

        final boolean isTracking() {
            return tracking;
        }

        /**
         * Also called from player events, which may pass the plain ProgressBar; only a SeekBar
         * gets its key increment changed.
         */
        public final void resetSeekStep(ProgressBar seekBar) {
            tracking = false;
            if (seekBar instanceof SeekBar)
                ((SeekBar)seekBar).setKeyProgressIncrement(seekSteps.reset());
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            runInteractionCallback();
            tracking = true;
            // Stops the progress loop so the periodic update does not fight the user's drag.
            MediaControllerView.this.stopUpdatesQuietly(MediaControllerView.this);
            timeController.pause();
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
            // Programmatic setProgress calls from updateProgress also land here, and they are
            // ignored.
            if (!fromUser)
                return;

            newProgress = timeController.clampSeekProgress(seekBar, newProgress, System.currentTimeMillis());
            // Key-driven changes have no touch start, so the start logic runs here too. Every step
            // pauses the controller and stops the loop before seeking.
            onStartTrackingTouch(seekBar);
            tracking = true;
            seekBar.setKeyProgressIncrement(seekSteps.select(newProgress));
            timeController.seekTo(newProgress, System.currentTimeMillis());
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            resetSeekStep(seekBar);

            PlaybackService service = PlaybackServiceConnector.getService();

            if (service != null) {
                // Restores the play/pause icon from the real player state, because seeking paused
                // the controller. Skipped when the service is not connected.
                setPlayIcon(service.getPlayer().isPlaying());
            }
            runInteractionCallback();
            // Restarts the progress loop that onStartTrackingTouch stopped.
            scheduleUpdate();
        }
    }

    /**
     * Turns player state changes into UI work. Anything that touches views either goes through
     * runOnUi or posts to the view, since events may arrive off the main thread.
     */
    final class PlaybackListener implements events.PlaybackListener {
        final MediaControllerView view = MediaControllerView.this;
        @Override
        public final void onStateChanged(PlayerState playerState) {
            // Events are matched by their position in PlayerState
            switch (playerState.ordinal()) {
                case 4:
                    setPlayIcon(true);
                    break;
                case 5:
                    setPlayIcon(false);
                    break;
                case 6:
                    // Clears tracking as well, so a seek cut short by this event does not leave
                    // updateProgress ignoring the bar.
                    seekListener.resetSeekStep(progressBar);
                    setPlayIcon(false);
                    break;
                case 11:
                    runOnUi(new MediaControllerTask(MediaControllerView.this, 1));
                    setPlayIcon(true);
                    break;
                case 15:
                    runOnUi(new DisableControlRunnable(this));
                    break;
                case 16:
                    runOnUi(new ControlRunnable(this, 0));
                    break;
                // There is no break here: ordinal 18 resets the seek step, then falls into ordinal
                // 17, which restarts the progress loop and posts a UI refresh.
                case 18:
                    seekListener.resetSeekStep(progressBar);
                case 17:
                    post(progressUpdater);
                    postUiUpdate(MediaControllerView.this);
                    break;
            }
        }
    }

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Must be called for each new options menu. It stores the menu reference that later submenu
     * updates and runWhenMenuReady depend on.
     */
    public final void inflateMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.chromecast_menu, menu);
        this.menu = menu;

        CodecState state = codecState;
        if (state != null) {
            // Clearing userSet forces updateCodecMenu to rebuild the codec submenu in this new
            // menu, even if the decoder and cast state are unchanged.
            state.userSet = false;
            updateCodecMenu(state.codecChoice);
        }

        inflater.inflate(R.menu.video_player_menu, menu);

        // Settings are hidden while a Chromecast session is connected.
        menu.findItem(R.id.menu_settings).setVisible(!ChromecastService.getInstance(activity).isConnected());

        // Formats the remaining sleep time as [h:]mm:ss. For example, 3725 s gives 62 minutes, so
        // "1:", then "02", ":", "05", making "1:02:05". 125 s has no hour part and gives "02:05".
        // Zero leaves the title from the menu resource unchanged.
        long seconds = SleepTimer.instance.getRemainingSeconds();
        if (seconds != 0) {
            MenuItem menuItem = menu.findItem(R.id.menu_sleep_timer);

            long allMinutes = seconds / 60;

            long hours = allMinutes / 60;
            StringBuilder hoursAndMins = new StringBuilder();
            if (hours > 0)
                hoursAndMins.append(hours).append(':');

            long minutes = allMinutes % 60;
            if (minutes < 10)
                hoursAndMins.append('0');

            hoursAndMins.append(minutes);

            hoursAndMins.append(':');

            seconds = seconds % 60;
            if (seconds < 10)
                hoursAndMins.append('0');

            hoursAndMins.append(seconds);

            menuItem.setTitle(activity.getString(R.string.sleep_in,
                    hoursAndMins.toString()));
        }

        favoriteItem = menu.findItem(R.id.menu_favorite);
        updateFavoriteItem();

        // Runs an action deferred by runWhenMenuReady now that the menu exists.
        if (pendingMenuAction != null) {
            pendingMenuAction.run();
            pendingMenuAction = null;
        }

        Context context = getContext();
        // The cast route button is wired only when the cast service is available and the user has
        // enabled Chromecast.
        if (ChromecastService.getInstance(context).isAvailable() &&
                Preferences.getInstance(context).isChromecastEnabled())
            CastButtonFactory.setUpMediaRouteButton(((Activity)context).getApplicationContext(), menu, R.id.media_route_menu_item);
    }

    /**
     * Returns true when the item is consumed here. Codec, subtitle and audio items fall through to
     * false when their listener is missing.
     */
    public final boolean handleMenuItem(MenuItem menuItem) {
        int id = menuItem.getItemId();
        CodecSelectListener listener;

        // Codec items are handled only when a listener is set.
        if ((listener = codecSelectListener) != null) {
            DecoderType type;
            if (id == R.id.menu_codec_hardware) {
                type = DecoderType.HARDWARE;
                listener.onCodecSelected(type);
                return true;
            }

            if (id == R.id.menu_codec_hardware_plus) {
                type = DecoderType.HARDWARE_PLUS;
                listener.onCodecSelected(type);
                return true;
            }

            if (id == R.id.menu_codec_software) {
                type = DecoderType.SOFTWARE;
                listener.onCodecSelected(type);
                return true;
            }
        }

        // Subtitle and audio entries are matched by group, because their item ids are track
        // indexes.
        if (menuItem.getGroupId() == R.id.menu_subtitle) {

            if (subtitleListener != null) {
                subtitleListener.onMenuItemClick(menuItem);
                return true;
            }
        }

        if (menuItem.getGroupId() == R.id.menu_audio_track) {
            if (audioTrackListener != null) {
                audioTrackListener.onMenuItemClick(menuItem);
                return true;
            }
        }

        if (id == R.id.menu_favorite) {
            // The new value is the inverse of the item's current checked state. It is stored,
            // shown, and then applied through the channel source.
            boolean isFav = favorite = !menuItem.isChecked();
            updateFavoriteItem();
            // Requires setListeners to have supplied a MediaControllerListener as the channel
            // source; any other type fails this cast.
            VideoActivity activity = ((MediaControllerListener) channelSource).activity;

            VideoActivity.applyChannelSetting(activity, isFav);
            return true;
        }

        if (id == android.R.id.home) {
            if (homeClickListener != null)
                homeClickListener.onClick(this);
            // Consumed even with no home listener, so the default up navigation does not run.
            return true;
        }

        return false;
    }

    /**
     * Returns the current bar if it already matches the wanted kind. Otherwise it hides the old
     * bar and shows the other one, with max 1000. A SeekBar also gets the seek listener attached.
     */
    @MainThread
    private ProgressBar selectProgressBar(boolean isSeekBar) {
        if (progressBar != null) {
            if (progressBar instanceof SeekBar == isSeekBar)
                return progressBar;

            progressBar.setVisibility(View.GONE);
        }

        // The secondary bar is looked up and tinted only once, then stays invisible until
        // updateInfo has a program to show.
        if (secondaryProgressBar == null) {
            secondaryProgressBar = rootView.findViewById(R.id.mediacontroller_progress_secondary);
            TintUtils.tintProgressBar(secondaryProgressBar);
            secondaryProgressBar.setVisibility(View.INVISIBLE);
        }
        secondaryProgressBar.setMax(1000);

        progressBar = isSeekBar
                        ? rootView.findViewById(R.id.mediacontroller_progress_seek)
                        : rootView.findViewById(R.id.mediacontroller_progress);
        TintUtils.tintProgressBar(progressBar);
        progressBar.setMax(1000);
        if (progressBar instanceof SeekBar) {
            SeekBar seekBar = (SeekBar)progressBar;
            seekBar.setOnSeekBarChangeListener(seekListener);
            seekBar.setKeyProgressIncrement(10000);
        }
        progressBar.setVisibility(View.VISIBLE);
        return progressBar;
    }

    /**
     * A null listener disables its button, and setEnabled repeats the same rule.
     */
    private void updateNavButtons() {
        // Disable the buttons if there's nothing to step to.
        nextButton.setOnClickListener(nextClickListener);
        nextButton.setEnabled(nextClickListener != null);
        prevButton.setOnClickListener(prevClickListener);
        prevButton.setEnabled(prevClickListener != null);
    }

    private void runOnUi(Runnable runnable) {
        ((Activity)getContext()).runOnUiThread(runnable);
    }

    /**
     * Removes the old audio submenu and rebuilds it only when there are at least two tracks. For
     * names ["A", "B"], items 0 and 1 are added in group menu_audio_track at settings order 3.
     */
    private void updateAudioTracks(BasePlayer.Tracks tracks) {

        boolean isAudioTracksAvailable = tracks.names.size() > 1;

        if (audioTrackMenu != null) {
            menu.removeItem(R.id.menu_audio_track);
            audioTrackMenu = null;
        }

        if (isAudioTracksAvailable) {
            audioTrackMenu = menu.addSubMenu(R.id.group_settings, R.id.menu_audio_track, 3, R.string.audio_track);
            MenuItem menuItem = audioTrackMenu.getItem();
            MenuItemCompat.setShowAsAction(menuItem, 0);
            TintUtils.tintMenuItem(audioTrackMenu.getItem(), getContext(), getContext());

            for (int i = 0; i < tracks.names.size(); i++) {
                audioTrackMenu.add(R.id.menu_audio_track, i, i, tracks.names.get(i));
            }
        }
    }

    /**
     * Same rebuild pattern as the audio tracks, at settings order 4. A list of zero or one entries
     * leaves no subtitle submenu.
     */
    private void updateSubtitles(List<String> subtitles) {

        boolean isSubtitlesAvailable = subtitles.size() > 1;

        if (subtitleMenu != null) {
            menu.removeItem(R.id.menu_subtitle);
            subtitleMenu = null;
        }

        if (isSubtitlesAvailable) {
            subtitleMenu = menu.addSubMenu(R.id.group_settings, R.id.menu_subtitle, 4, R.string.subtitles);
            MenuItem menuItem = subtitleMenu.getItem();
            MenuItemCompat.setShowAsAction(menuItem, 0);
            TintUtils.tintMenuItem(subtitleMenu.getItem(), getContext(), getContext());

            for (int i = 0; i < subtitles.size(); i++) {
                subtitleMenu.add(R.id.menu_subtitle, i, i, subtitles.get(i));
            }
        }
    }

    /**
     * favoriteItem must be set; inflateMenu assigns it before calling this, and setFavorite checks
     * it.
     */
    @MainThread
    private void updateFavoriteItem() {
        boolean result;
        if (favorite != null) {
            favoriteItem.setIcon(favorite ? R.drawable.ic_star : R.drawable.ic_star_empty);
            favoriteItem.setTitle(favorite ? R.string.channel_option_remove_from_favorites : R.string.channel_option_add_to_favorites);
            favoriteItem.setChecked(favorite);
            result = true;
        } else
            result = false;

        favoriteItem.setVisible(result);
    }

    public static final void triggerInteraction(MediaControllerView mediaControllerView) {
        mediaControllerView.runInteractionCallback();
    }

    /**
     * Acts only when both the old and new focused views are non-null. interactionCallback is
     * called without a null check, so it must already be set.
     */
    public static final void runIfViewsPresent(MediaControllerView mediaControllerView, View previousFocus, View nextFocus) {
        boolean b = previousFocus != null && nextFocus != null;
        if (!b)
            return;

        mediaControllerView.interactionCallback.run();
    }

    /**
     * Moves focus to the pause button when the view lacks focus or focus sits in the toolbar, then
     * always restarts the progress loop.
     */
    public static final void refreshFocus(MediaControllerView mediaControllerView) {
        if (!mediaControllerView.hasFocus() || mediaControllerView.toolbar.hasFocus()) {
            mediaControllerView.setEnabled(true);
            mediaControllerView.pauseButton.requestFocus();
        }
        mediaControllerView.scheduleUpdate();
    }

    public static final void showControls(MediaControllerView mediaControllerView) {
        mediaControllerView.setEnabled(true);
        mediaControllerView.pauseButton.requestFocus();
        mediaControllerView.runInteractionCallback();
    }

    public static final void applyAudioTracks(MediaControllerView mediaControllerView, BasePlayer.Tracks tracks) {
        mediaControllerView.updateAudioTracks(tracks);
    }

    public static final void applySubtitles(MediaControllerView mediaControllerView, BasePlayer.Tracks tracks) {
        mediaControllerView.updateSubtitles(tracks.names);
    }

    public static final void registerPlaybackListener(MediaControllerView mediaControllerView, PlaybackService service) {
        service.addPlaybackListener(mediaControllerView.playbackListener);
        // Hands VisualPlaying (ordinal 11) to the new listener right after registering, so it runs
        // its case 11 handling at once instead of waiting for the next real event.
        mediaControllerView.playbackListener.onStateChanged(PlayerState.VisualPlaying);
    }

    public static final void unregisterPlaybackListener(MediaControllerView mediaControllerView, PlaybackService service) {
        service.removePlaybackListener(mediaControllerView.playbackListener);
    }

    /**
     * Same stop as stopUpdatesQuietly, but only while the control bar is visible.
     */
    public static final void stopUpdatesIfSeekVisible(MediaControllerView mediaControllerView) {
        if (mediaControllerView.isSeekVisible()) {
            mediaControllerView.updateRequested.set(false);
            try {
                mediaControllerView.removeCallbacks(mediaControllerView.progressUpdater);
            } catch (IllegalArgumentException e) {
                Log.w("MediaController", "already removed");
            }
        }
    }

    static final void postUiUpdate(MediaControllerView mediaControllerView) {
        mediaControllerView.runOnUi(new ControllerRunnable(mediaControllerView, 2));
    }

    static final void stopUpdatesQuietly(MediaControllerView mediaControllerView) {
        mediaControllerView.updateRequested.set(false);
        try {
            mediaControllerView.removeCallbacks(mediaControllerView.progressUpdater);
        } catch (IllegalArgumentException e) {
            Log.w("MediaController", "already removed");
        }
    }

    private void runInteractionCallback() {
        if (interactionCallback != null)
            interactionCallback.run();
    }

    /**
     * Removes before adding so repeated calls never register the listener twice. This does nothing
     * until setInteractionCallback has created the listener.
     */
    public final void registerFocusListener(boolean register) {
        if (focusChangeListener == null)
            return;

        ViewTreeObserver vto = getViewTreeObserver();
        vto.removeOnGlobalFocusChangeListener(focusChangeListener);
        if (register)
            vto.addOnGlobalFocusChangeListener(focusChangeListener);
    }

    public final boolean isShowing() {
        return playVisibility.isVisible();
    }

    public final boolean isSeekVisible() {
        return seekVisibility.isVisible();
    }

    @MainThread
    public final void setControlsVisible(boolean visible) {
        playVisibility.animateVisibility(visible);
    }

    @MainThread
    public final void setChannel(PlaybackRequest request) {
        // The same formatted title goes to the title view and, on small layouts, to the action
        // bar.
        String title = ChannelNumberFormatter.formatChannelName(activity, request);
        titleView.setText(title);

        // The icon request includes a catch-up URL whose form depends on whether a Chromecast
        // session is connected.
        IconLoaders.getDefaultLoader(getContext())
                .loadIcon(new IconRequest(
                        request.getName(),
                        request.getLogo(),
                        request.buildCatchupUrl(ChromecastService.getInstance(activity).isConnected())),
                        iconView);

        if (actionBar != null
                && DialogUtils.hasSmallLayout(activity))
            actionBar.setTitle(title);

        // Clears the previous channel's program details until the progress loop supplies a
        // program.
        updateInfo(null);
    }

    /**
     * A null program or one without a title clears all program text and hides the secondary bar.
     * Otherwise it shows the title and a "start - end" range in the locale's time format, such as
     * "20:00 - 21:30".
     */
    @MainThread
    private void updateInfo(@Nullable Program program) {
        if (program == null || CatchupProgressSource.isNoTitle(activity, program)) {
            descriptionView.setText(null);
            timeDescriptionView.setText(null);
            actionBar.setSubtitle(null);
            if (secondaryProgressBar != null) {
                secondaryProgressBar.setVisibility(View.INVISIBLE);
            }
            return;
        }

        String descr = program.getTitle();
        descriptionView.setText(descr);

        // The action bar subtitle repeats the program title only on compact screens.
        if (DialogUtils.hasCompactScreen(activity))
            actionBar.setSubtitle(descr);
        else
            actionBar.setSubtitle(null);

        String timeStart = timeFormat.format(new Date(program.getStartTime()));
        String timeEnd = timeFormat.format(new Date(program.getEndTime()));
        timeDescriptionView.setText(String.format("%s - %s", timeStart, timeEnd));
        if (secondaryProgressBar != null) {
            secondaryProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * channelSource is stored for the favorite menu action, which casts it to a
     * MediaControllerListener.
     */
    public final void setListeners(View.OnClickListener aspectListener, MenuItem.OnMenuItemClickListener audioTrackListener, CodecSelectListener codecSelectListener, MenuItem.OnMenuItemClickListener subtitleListener, OnClickListener channelListener, ChannelSource channelSource) {
        aspectRatioButton.setOnClickListener(aspectListener);
        this.audioTrackListener = audioTrackListener;
        this.codecSelectListener = codecSelectListener;
        this.subtitleListener = subtitleListener;
        channelsButton.setOnClickListener(channelListener);
        this.channelSource = channelSource;
    }

    public final void setInteractionCallback(Runnable interactionCallback) {
        this.interactionCallback = interactionCallback;

        // Creating the focus listener here is what lets registerFocusListener do anything.
        focusChangeListener = new FocusChangeListener(this);
    }

    /**
     * Rebuilds the codec submenu only when needed, and shows it only when a decoder is known and
     * either no cast session is connected or cast transcoding is enabled. Before the first menu
     * exists, it just records the state.
     */
    public final void updateCodecMenu(DecoderType decoderType) {
        boolean chromecastState = ChromecastService.getInstance(activity).isConnected();
        CodecState codecState = this.codecState;
        // The first call creates the state and skips the early exit; the local variable is
        // refreshed below, after the creation.
        if (codecState == null) {
            this.codecState = new CodecState();
        }
        else
        if (codecState.userSet && codecState.codecChoice == decoderType && codecState.chromecastState == chromecastState) {
            return;
        }

        codecState =  this.codecState;

        codecState.codecChoice = decoderType;
        codecState.chromecastState = chromecastState;

        // The choice is already recorded, so inflateMenu can build the submenu once the menu
        // exists.
        if (menu == null) {
            return;
        }

        boolean isVisible = decoderType != null && (!chromecastState || Preferences.getInstance(activity).isCastTranscodingEnabled());

        if (codecMenu != null) {
            menu.removeItem(R.id.menu_codec);
            codecMenu = null;
            codecState.userSet = false;
        }

        if (isVisible) {
            codecState.userSet = true;

            codecMenu = menu.addSubMenu(R.id.group_settings, R.id.menu_codec, 1, "");

            MenuItem menuItem = codecMenu.getItem();
            MenuItemCompat.setShowAsAction(menuItem, 0);
            codecMenu.add(0, R.id.menu_codec_hardware, 0, R.string.codec_hardware);
            // Hardware-plus is offered only when no cast session is connected.
            if (!chromecastState) {
                codecMenu.add(0, R.id.menu_codec_hardware_plus, 0, R.string.codec_hardware_plus);
            }
            codecMenu.add(0, R.id.menu_codec_software, 0, R.string.codec_software);
            // Group 0 is made single-choice; all items are unchecked first, so only the item
            // matching the decoder ends up checked.
            codecMenu.setGroupCheckable(0, true, true);
            TintUtils.tintMenuItem(codecMenu.getItem(), this.getContext(), this.getContext());
            MenuItem hardwareSubItem = codecMenu.findItem(R.id.menu_codec_hardware);
            MenuItem hardwarePlusSubItem = codecMenu.findItem(R.id.menu_codec_hardware_plus);
            MenuItem softwaresubItem = codecMenu.findItem(R.id.menu_codec_software);
            hardwareSubItem.setChecked(false);
            if (hardwarePlusSubItem != null) {
                hardwarePlusSubItem.setChecked(false);
            }
            softwaresubItem.setChecked(false);
            switch (decoderType) {
                case HARDWARE_PLUS: {
                    // While casting there is no hardware-plus item, so HARDWARE_PLUS is shown as
                    // software.
                    if (chromecastState) {
                        softwaresubItem.setChecked(true);
                        codecMenu.getItem().setTitle(R.string.codec_software);
                        break;
                    }
                    if (hardwarePlusSubItem != null) {
                        hardwarePlusSubItem.setChecked(true);
                    }
                    codecMenu.getItem().setTitle(R.string.codec_hardware_plus);
                    break;
                }
                case HARDWARE: {
                    hardwareSubItem.setChecked(true);
                    codecMenu.getItem().setTitle(R.string.codec_hardware);
                    break;
                }
                case SOFTWARE: {
                    softwaresubItem.setChecked(true);
                    codecMenu.getItem().setTitle(R.string.codec_software);
                    break;
                }
            }
        }
    }

    @MainThread
    public final void setFavorite(Boolean favorite) {
        // Changes are compared by reference. Before the menu exists, the value is only stored, and
        // inflateMenu applies it later.
        if (favorite != this.favorite) {
            this.favorite = favorite;
            if (favoriteItem != null)
                updateFavoriteItem();
        }
    }

    public final void setHomeClickListener(View.OnClickListener listener) {
        homeClickListener = listener;
    }

    /**
     * Both buttons become visible, but each is enabled only if its listener is non-null.
     */
    public final void setNavigationListeners(View.OnClickListener nextListener, View.OnClickListener prevListener) {
        nextClickListener = nextListener;
        prevClickListener = prevListener;
        updateNavButtons();
        nextButton.setVisibility(View.VISIBLE);
        prevButton.setVisibility(View.VISIBLE);
    }

    /**
     * Any pending hide is cancelled first, so each new message stays for a full 1500 ms after the
     * latest call.
     */
    public final void showSeekMessage(String message) {
        seekMessageView.setText(message);
        seekMessageView.setVisibility(View.VISIBLE);

        if (messageHandler.hasMessages(1))
            messageHandler.removeMessages(1);

        messageHandler.sendEmptyMessageDelayed(1, 1500L);
    }

    /**
     * Picks the seek or plain bar from the state, keeping a seek bar only when the progress is
     * visible and seekable. Time labels are updated even while dragging, but bar values are left
     * alone then.
     */
    @MainThread
    public final void updateProgress(ProgressState progressState) {
        selectProgressBar(progressState.visible && progressState.seekable);
        progressContainer.setVisibility(progressState.visible ? View.VISIBLE : View.INVISIBLE);

        if (!progressState.visible) {
            timeCurrentView.setText("");
            timeEndView.setText("");
            // When progress disappears while the control bar is shown but this view has no focus,
            // focus moves to the channels button so the remote still has a target.
            if (isSeekVisible() && !hasFocus())
                channelsButton.requestFocus();
        }

        timeCurrentView.setText(progressState.currentText);
        timeEndView.setText(progressState.totalText);

        if (seekListener.isTracking())
            return;

        progressBar.setMax(progressState.max);

        // Large ranges get a coarse D-pad step of 10000 units.
        if (progressState.max > 10000 && progressBar instanceof SeekBar)
            ((SeekBar)progressBar).setKeyProgressIncrement(10000);

        progressBar.setProgress(progressState.progress);
        progressBar.setVisibility(View.VISIBLE);
        // The secondary bar mirrors the main bar's range and position.
        if (secondaryProgressBar != null) {
            secondaryProgressBar.setMax(progressState.max);
            secondaryProgressBar.setProgress(progressState.progress);
        }
    }

    @MainThread
    public final void setAllVisible(boolean visible) {
        toolbarVisibility.animateVisibility(visible);
        seekVisibility.animateVisibility(visible);
        playVisibility.animateVisibility(visible);
    }

    public final void setTouchListeners(Runnable showAction, Runnable hideAction) {
        playVisibility.setShowAction(showAction);
        playVisibility.setHideAction(hideAction);
    }

    /**
     * Sets the flag before posting, so the visible branch of the loop does not end on its first
     * run.
     */
    @MainThread
    public final void scheduleUpdate() {
        updateRequested.set(true);
        post(progressUpdater);
    }

    public final void loadPlaybackState() {
        PlaybackServiceSource.create(getContext())
                .subscribeToPlayer(PlayerStateConsumer.TOGGLE)
                .post(new MediaControllerTask(this, 1));
    }

    /**
     * Runs the update now if the menu exists; otherwise it is stored, replacing any earlier
     * deferred action.
     */
    public final void runWhenMenuReady(boolean castAsAudio) {
        MediaControllerUpdate menuAction = new MediaControllerUpdate(this, castAsAudio);
        if (menu != null)
            menuAction.run();
        else
            pendingMenuAction = menuAction;
    }

    /**
     * true means the player is playing, so the button shows the pause icon. The change runs
     * through runOnUi, since callers include player callbacks.
     */
    public final void setPlayIcon(boolean play) {
        runOnUi(() -> pauseButton.setImageResource(play ? R.drawable.ic_pause : R.drawable.ic_play));
    }

    /**
     * false clears the subtitle submenu at once. true asks the player for its subtitle list and
     * applies it when it arrives.
     */
    public final void loadSubtitles(boolean loadSubtitles) {
        if (!loadSubtitles) {
            updateSubtitles(Collections.emptyList());
            return;
        }

        playbackServiceSource
                .flatMapPlayer(SecondaryMultiItemPredicate.mapping)
                .subscribe(new ControllerActionConsumer(this, 2));
    }

    /**
     * false rebuilds the audio menu from an empty Tracks object. true fetches the player's tracks
     * asynchronously.
     */
    public static final void loadAudioTracks(MediaControllerView mediaControllerView, boolean loadTracks) {
        if (!loadTracks) {
            mediaControllerView.updateAudioTracks(new BasePlayer.Tracks());
            return;
        }

        mediaControllerView.playbackServiceSource
                .flatMapPlayer(MultiItemPredicate.mapping)
                .subscribe(new CastActionConsumer(mediaControllerView, 4));
    }

    /**
     * Stops or restarts the player depending on stop, then posts a follow-up task to this view.
     */
    public final void loadAspectRatio(boolean stop) {
        Context context = getContext();

        PlaybackServiceSource.create(context)
                .subscribeToPlayer(stop ? BasePlayer::stop : BasePlayer::restart)
                .post(new MediaControllerTask(this, 0));
    }

    /**
     * Returns the state of the control bar's fade toggle, not the bar's progress.
     */
    public final int getSeekProgress() {
        return seekVisibility.getState();
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent motionEvent) {
        runInteractionCallback();
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Touches are never consumed here, so they pass on to other handlers.
        return false;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        // Only the first key-down of a press counts as interaction; volume, mute and camera keys
        // never do. The event is always passed on to normal handling.
        boolean pressed = keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        if (pressed) {
            if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                    && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                    && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
                    && keyCode != KeyEvent.KEYCODE_CAMERA)
                runInteractionCallback();
        }

        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Next and previous stay disabled without listeners, and the aspect-ratio button stays
     * disabled while casting. Enabling makes the buttons focusable, and also focusable in touch
     * mode on television. Disabling leaves focusability unchanged.
     */
    @Deprecated
    @Override
    public final void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        pauseButton.setEnabled(isEnabled);
        nextButton.setEnabled(isEnabled && nextClickListener != null);
        prevButton.setEnabled(isEnabled && prevClickListener != null);
        if (ChromecastService.getInstance(activity).isConnected())
            aspectRatioButton.setEnabled(false);
        else
            aspectRatioButton.setEnabled(isEnabled);

        if (isEnabled) {
            channelsButton.setFocusable(true);
            pauseButton.setFocusable(true);
            nextButton.setFocusable(true);
            prevButton.setFocusable(true);
            aspectRatioButton.setFocusable(true);
            if (PlayerUtils.isTelevision(activity)) {
                channelsButton.setFocusableInTouchMode(true);
                pauseButton.setFocusableInTouchMode(true);
                nextButton.setFocusableInTouchMode(true);
                prevButton.setFocusableInTouchMode(true);
                aspectRatioButton.setFocusableInTouchMode(true);
            }
        }
    }

    @Override
    public final CharSequence getAccessibilityClassName() {
        return MediaControllerView.class.getName();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        playbackBinder.attach();
        PlaybackServiceConnector.whenAvailable(activity, new ServiceConnectedConsumer(this, 2));
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Also drops a pending seek-message hide, so the handler does not touch views after
        // detach.
        super.onDetachedFromWindow();
        playbackBinder.detach();
        PlaybackServiceConnector.whenAvailable(activity, new ActionConsumer(this, 3));
        messageHandler.removeMessages(1);
    }

    /**
     * Re-reads the action bar height and the AppCompat toolbar title and subtitle appearances for
     * the new configuration. Each is applied only when it resolves to a non-zero value, and each
     * TypedArray is recycled after its single read.
     */
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (toolbar == null) {
            return;
        }

        Context context = toolbar.getContext();

        TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int h = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
        if (h != 0)
            toolbar.setMinimumHeight(h);

        typedArray = context.obtainStyledAttributes(androidx.appcompat.R.style.Widget_AppCompat_Toolbar, new int[] {androidx.appcompat.R.attr.titleTextAppearance});
        int styleResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        if (styleResId != 0) {
            toolbar.setTitleTextAppearance(context, styleResId);
        }

        typedArray = context.obtainStyledAttributes(androidx.appcompat.R.style.Widget_AppCompat_Toolbar, new int[] {androidx.appcompat.R.attr.subtitleTextAppearance});
        styleResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        if (styleResId != 0) {
            toolbar.setSubtitleTextAppearance(context, styleResId);
        }
    }

    interface ChannelSource {

    }

    public interface CodecSelectListener {
        void onCodecSelected(DecoderType type);
    }
}

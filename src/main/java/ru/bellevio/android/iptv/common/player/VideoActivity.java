/*
 * Runs the full-screen video player: each intent set on the activity is turned into a pending
 * PlaybackTarget, which is handed to PlaybackService once PlaybackServiceConnector delivers the
 * service and the active playlist has loaded. Player state callbacks drive a loading view, an
 * error title and an info overlay through a main-thread Handler. Its message codes are 2 to show
 * loading, 5 to hide the info overlay and 6 to clear the error. Cast sessions, picture-in-picture,
 * fullscreen flags, volume and brightness readouts and the storage permission needed for content
 * URIs are handled here too. The service reference is set by the static attach helpers, and most
 * service work waits on PlaybackServiceConnector.whenAvailable.
 */
package ru.bellevio.android.iptv.common.player;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.snackbar.Snackbar;
import com.secuoia.player.R;

import app.action.ActionCodes;
import com.squareup.picasso.Picasso;
import app.catchup.CatchupHelper;
import app.channel.dao.CachedCategories;
import app.channel.dao.ChannelBatch;
import app.channel.dao.ChannelDetails;
import app.channel.dao.ChannelsViewModel;
import app.channel.dao.DispatchConsumer;
import app.channel.dao.Page;
import app.channel.dao.PageDesc;
import app.channel.dao.PlaybackServiceConsumer;
import player.dialog.ChannelNumberDialog;
import player.dialog.VideoSettingsDialog;
import app.events.ActionConsumer;
import app.events.CastActionConsumer;
import app.events.SimplePlayerListener;
import app.dialog.DeferredDialogManager;
import guide.ChannelCurrentProgram;
import app.icons.IconLoaders;
import app.icons.IconMap;
import app.player.AcestreamLauncher;
import app.player.ExternalLauncher;
import logging.Logger;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;
import app.playback2.StreamSettings;
import app.player.internal.CutoutInsetsListener;
import app.player.internal.IntegerMappingFunction;
import app.player.internal.MenuItemIdFunction;
import app.player.internal.MultiItemPredicate;
import app.player.internal.NonNullEventPredicate;
import app.player.internal.DispatchConsumer2;
import app.player.internal.PassThroughPredicate;
import app.player.internal.PlaybackCommands;
import app.player.internal.PlaybackStatusReporter;
import app.player.internal.IntConsumer;
import app.player.internal.SecondaryMultiItemPredicate;
import app.player.internal.ServiceConnectedConsumer;
import app.player.internal.VideoActivityTask;
import app.player.internal.VideoControllerListener;
import app.player.internal.VideoMenuClickListener;
import app.player.internal.VideoOptionsClickListener;
import app.player.internal.VideoSurfaceManager;
import app.playlist.PlaylistUpdateTask;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import events.PlaybackListener;
import events.PlayerEventBus;
import events.PlayerState;
import ui.widget.FadeToggle;
import ui.widget.UiHelper;
import chromecast.vlc.RendererConnector;
import chromecast.vlc.VlcPlayback;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Objects;

import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.CurrentProgramManager;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.LauncherActivity;
import ru.bellevio.android.iptv.common.PlaylistActions;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.data.Playlist;
import androidx.lifecycle.Observer;
import ru.bellevio.android.iptv.common.leanback.ActionClickListener;
import ru.bellevio.android.iptv.common.util.BrightnessUtils;
import ru.bellevio.android.iptv.common.util.ComponentRegistry;
import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.InetReceiver;
import ru.bellevio.android.iptv.common.util.LocaleUtils;
import ru.bellevio.android.iptv.common.util.PlayerUtils;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.StoragePermissionBase;
import ru.bellevio.android.iptv.common.util.ToastUtils;

public class VideoActivity extends AppCompatActivity implements PlaylistActions, VideoHost, ChannelNumberDialog.ChannelSelector, VideoHost.ControlsVisibilityListener, PlaybackListener {
    public static final int NONE = 0;
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_STATE = 0;
    /**
     * Set by attachService, attachPlaybackService, attachAndRegister and the picture-in-picture
     * callback. It is null until one of them runs, so code reached earlier must check it.
     */
    private PlaybackService playbackService;
    private PlaybackStatusReporter overlayController;
    /**
     * The target from the most recent intent (set in setIntent), or the target last passed to
     * startPlayback. applyChannelSetting falls back to it when the service has no current channel.
     */
    private PlaybackTarget pendingItem;
    /**
     * An intent with a content URI, kept here while storage permission is requested;
     * StoragePermissionHelper replays it through onNewIntent once permission is granted.
     */
    private Intent permissionIntent;
    /**
     * Set when the activity leaves picture-in-picture, so the next finish() removes the task and
     * restarts the launcher instead of finishing normally.
     */
    private boolean finishAndRestart;
    /**
     * Guards against adding a second playlist observer while startPlaybackIfRequested is already
     * waiting for the active playlist.
     */
    private boolean waitingForPlaylist;
    VideoViewModel playerViewModel;
    private VideoSurfaceManager surfaceController;
    private SurfaceView subtitlesSurface;
    private TextView subtitlesText;
    private View progressContainer;
    protected MediaControllerFragment controllerFragment;
    @Nullable
    private View overlayInfo;
    @Nullable
    private TextView infoText;
    private TextView overlayTitle;
    private TextView errorTitle;

    @Nullable
    private ProgressBar progressOverlay;
    private ImageView overlayBackgroundImage;
    private FrameLayout overlayBackground;
    private FadeToggle leftCutout;
    private FadeToggle rightCutout;
    private PlayerGestureHandler playerLayout;
    private FrameLayout container;
    private FrameLayout surfacesFrame;
    private ChromecastService chromecastService;
    private final DeferredDialogManager fragmentHelper = new DeferredDialogManager(getSupportFragmentManager());
    /**
     * Changed only in showOverlayText and hideOverlayControls. Because showOverlayText inflates
     * the info stub before setting a mode, a value other than NONE implies that overlayInfo is
     * non-null, which the message-2 handler and hideOverlay rely on.
     */
    private OverlayMode overlayMode = VideoActivity.OverlayMode.NONE;
    /**
     * All messages are handled on the main looper and reported as consumed. Message 2 (posted by
     * setOverlayVisible) shows the loading view and hides an INFO overlay so text doesn't cover
     * it. Message 5 (posted by showOverlayText) fades the info overlay out. Message 6 clears the
     * error title.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper(), message -> {
        switch (message.what) {
            case 2:
                // A queued message 6 means an error clear is already scheduled, so the error stays
                // visible until then rather than vanishing when loading starts.
                clearErrorUnlessPending();
                Objects.requireNonNull(IptvApplication.fromActivity(this));
                progressContainer.setVisibility(View.VISIBLE);
                if (VideoActivity.this.overlayMode == VideoActivity.OverlayMode.INFO) {
                    overlayInfo.setVisibility(View.GONE);
                }
                break;
            case 6:
                errorTitle.setVisibility(View.GONE);
                errorTitle.setText("");
                break;
            case 5:
                hideOverlayControls();
                break;
        }
        return true;
    });
    /**
     * Reacts to cast session events: an event shows the cast overlay and a player change hides it.
     * Both re-apply the orientation, because applyOrientation unlocks it while a cast device is
     * connected, and both rebuild the options menu.
     */
    private final SessionManagerListener<Session> chromecastListener = new SimplePlayerListener() {
        @Override
        protected void onPlayerEvent(Session session) {
            VideoActivity.this.onControlsVisibilityChanged(true);
            VideoActivity.this.applyOrientation();
            VideoActivity.this.supportInvalidateOptionsMenu();
        }

        @Override
        protected void onPlayerChanged() {
            VideoActivity.this.onControlsVisibilityChanged(false);
            VideoActivity.this.applyOrientation();
            VideoActivity.this.supportInvalidateOptionsMenu();
        }
    };
    /**
     * Backs the video settings dialog, registered under VideoSettingsDialog.VideoSettings in
     * onCreate. Each setter writes to the current channel's StreamSettings, applies the value to
     * the live player, then persists it through the repository keyed by the request's db url. With
     * no current channel, getters return defaults (null ratio, scale 100) and setters do nothing.
     */
    private final VideoSettingsDialog.VideoSettings volumeListener = new VideoSettingsDialog.VideoSettings() {
        @Override
        public StreamSettings.AspectRatio getAspectRatio() {
            PlaybackTarget currentItem = VideoActivity.this.playbackService.getCurrentChannel();
            if (currentItem == null) {
                return null;
            }
            return currentItem.getRequest().getVideoOptions().getAspectRatio();
        }

        @Override
        public void setAspectRatio(@NonNull StreamSettings.AspectRatio aspectRatio) {
            PlaybackTarget currentItem = VideoActivity.this.playbackService.getCurrentChannel();
            if (currentItem == null) {
                return;
            }
            PlaybackRequest request = currentItem.getRequest();
            StreamSettings videoOptions = request.getVideoOptions();
            // An unchanged ratio returns early, so the scale isn't reset and nothing is persisted.
            if (aspectRatio == videoOptions.getAspectRatio()) {
                return;
            }
            // Resets zoom to 100 before switching ratio, so a new ratio starts unscaled; this runs
            // setScale's own persist step as well.
            setScale(100);

            videoOptions.setAspectRatio(aspectRatio);
            VideoActivity.this.playbackService.getPlayer().setVideoFormat(aspectRatio);
            VideoActivity.this.playerViewModel.getRepository().fetchItems(
                    request.getDbUrl(), new ControllerActionConsumer(aspectRatio, 1));
        }

        @NonNull
        @Override
        public Preferences.ClockMode getClockFormat() {
            return Preferences.getInstance(VideoActivity.this).getClockMode();
        }

        @Override
        public int getScale() {
            PlaybackTarget currentItem = VideoActivity.this.playbackService.getCurrentChannel();
            if (currentItem == null) {
                return 100;
            }
            return currentItem.getRequest().getVideoOptions().getScale();
        }

        @Override
        public void setScale(int scale) {
            PlaybackTarget currentItem = VideoActivity.this.playbackService.getCurrentChannel();
            if (currentItem == null) {
                return;
            }
            PlaybackRequest request = currentItem.getRequest();
            StreamSettings videoOptions = request.getVideoOptions();
            // Skips both the player call and the persist when the value is unchanged.
            if (scale == videoOptions.getScale()) {
                return;
            }
            videoOptions.setScale(scale);
            // The stored value is a percentage; the player takes a factor, so a scale of 150
            // becomes 1.5f.
            VideoActivity.this.playbackService.getPlayer().setScale((float) scale / 100);
            VideoActivity.this.playerViewModel.getRepository().fetchItems(
                    request.getDbUrl(), new IntConsumer(scale, 0));
        }

        @Override
        public void setClockFormat(@NonNull Preferences.ClockMode mode) {
            Preferences.getInstance(VideoActivity.this).setClockMode(mode);
        }
    };
    /**
     * Registered with InetReceiver in attachAndRegister and removed in onStop.
     */
    private final PlayerConsumer connectivityReceiver = new PlayerConsumer(this, 0);
    private final StoragePermissionHelper permissionHelper = new StoragePermissionHelper();


    /**
     * Writes the current selection to the repository with flag b. It does nothing unless some
     * target exists (the service's current channel, or else pendingItem) and the view model has a
     * selection. A selection with a program adds that program's channel to a ChannelBatch for
     * updateFavorites; without one, the channel's db url goes into a CachedCategories for
     * updateCategories.
     */
    public static void applyChannelSetting(VideoActivity activity, boolean b) {
        PlaybackService playbackService = activity.playbackService;
        PlaybackTarget currentItem;
        if (playbackService == null || (currentItem = playbackService.getCurrentChannel()) == null) {
            currentItem = activity.pendingItem;
        }
        if (currentItem != null) {
            ChannelsViewModel.ChannelSelection selection = activity.playerViewModel.selection.getValue();
            if (selection != null) {
                ChannelDetails program = selection.program;
                if (program != null) {
                    ChannelBatch batch = new ChannelBatch(selection.channel.getPlaylistId(), b);
                    batch.addChannel(program.getChannel());
                    activity.playerViewModel.getRepository().updateFavorites(batch);
                } else {
                    CachedCategories cached = new CachedCategories(selection.channel.getPlaylistId(), b);
                    String url = selection.channel.getDbUrl();
                    cached.items.add(url);
                    activity.playerViewModel.getRepository().updateCategories(cached);
                }
            }
        }
    }

    /**
     * Picks an audio track from a menu item. The track list is filtered, the item is mapped to an
     * index and resolved asynchronously, then applied to the current target, with the result
     * reported on the main thread. With no current channel the chain starts from a completed null
     * value, so the same non-null filter ends it. The controller is shown either way.
     */
    public static void applyMenuChoice(VideoActivity activity, MenuItem menuItem) {
        BasePlayer player = activity.playbackService.getPlayer();
        MenuItemIdFunction menuItemIdFunction = new MenuItemIdFunction(menuItem);
        PlaybackTarget currentItem = player.service.getCurrentChannel();
        (currentItem == null ? player.lifecycleTracker.completedWith(null) : player
                .getAudioTracks()
                .filter(MultiItemPredicate.filtering)
                .map(new IntegerMappingFunction(menuItemIdFunction))
                .filterAsync(new PlaybackItemFunction(
                        player))
                .map(new SelectTrackFunction(player, currentItem)))
                .filter(NonNullEventPredicate.INSTANCE)
                .peekOnMain(new ServiceConnectedConsumer(activity, 1));
        activity.controllerFragment.showControllerAuto();
    }

    /**
     * Order matters: the service reference is stored before the player is attached and the
     * listeners wired, because those callbacks read playbackService. The loading view is then
     * scheduled 500 ms out, so a fast start never shows it.
     */
    public static void attachService(VideoActivity activity, PlaybackService playbackService) {
        activity.playbackService = playbackService;
        playbackService.attachPlayer(activity);
        activity.playbackService.addPlaybackListener(activity);
        activity.controllerFragment.getControllerView().setListeners(new ActionClickListener(
                        activity,
                        2),
                new VideoMenuClickListener(activity),
                new VideoControllerListener(activity), new VideoOptionsClickListener(activity),
                new ControlClickListener(activity),
                new MediaControllerListener(activity));
        activity.setOverlayVisible(true, 500);
    }

    /**
     * Same flow as applyMenuChoice, but it reads the subtitle tracks and applies the choice with
     * SelectTrackConsumer before the non-null filter and the main-thread report.
     */
    public static void applyAudioMenuChoice(VideoActivity activity, MenuItem item) {
        BasePlayer player = activity.playbackService.getPlayer();
        MenuItemIdFunction menuItemSelector = new MenuItemIdFunction(item);
        PlaybackTarget currentItem = player.service.getCurrentChannel();
        (currentItem == null ?
                player.lifecycleTracker.completedWith(null)
                :
                player
                        .getSubtitleTracks()
                        .filter(SecondaryMultiItemPredicate.filtering)
                        .map(new IntegerMappingFunction(menuItemSelector))
                        .filterAsync(new ChannelPairFunction(player))
                        .peekOnMain(new SelectTrackConsumer(player, currentItem)))
                .filter(PassThroughPredicate.nonNull)
                .peekOnMain(new PlayerConsumer(activity, 1));
        activity.controllerFragment.showControllerAuto();
    }

    /**
     * Starts the pending target once both the service and the active playlist exist, then always
     * tells the service the player started. The playOnStart extra defaults to true and is set to
     * false after one start, so re-entry with the same intent doesn't restart. It is removed when
     * the target isn't the current channel, so a stale false only suppresses a restart of the
     * channel already playing.
     */
    public static void startPlaybackIfRequested(VideoActivity activity, PlaybackService service) {
        PlaybackTarget playbackItem = activity.pendingItem;
        if (playbackItem != null && CurrentProgramManager.getInstance().getPlaylist() == null) {
            // The service takes a channel only once CurrentProgramManager knows the active
            // playlist, which the view model loads. On a cold start it is still loading, so the
            // start waits for it.
            if (!activity.waitingForPlaylist) {
                activity.waitingForPlaylist = true;
                // The observer removes itself at the first non-null playlist, clears the flag and
                // re-enters this method, which then takes the normal path. Null values keep it
                // waiting.
                activity.playerViewModel.activePlaylistMediator.observe(activity, new Observer<Playlist>() {
                    @Override
                    public void onChanged(Playlist playlist) {
                        if (playlist != null) {
                            activity.playerViewModel.activePlaylistMediator.removeObserver(this);
                            activity.waitingForPlaylist = false;
                            startPlaybackIfRequested(activity, service);
                        }
                    }
                });
            }
            // Reported even while waiting, so the service learns of the player without waiting for
            // the playlist.
            service.notifyPlayerStarted(activity);
            return;
        }
        if (playbackItem != null) {
            Intent intent = activity.getIntent();
            if (!CurrentProgramManager.getInstance().isCurrentChannel(playbackItem)) {
                activity.getIntent().removeExtra("playOnStart");
            }
            if (intent.getBooleanExtra("playOnStart", true)) {
                intent.putExtra("playOnStart", false);
                activity.startPlayback(playbackItem);
                int defaultValue = IptvApplication.DEFAULT_VALUE;
                // The controller pops up after a start only when the application is not a
                // PlayerApplication.
                if (!(Objects.requireNonNull((IptvApplication) activity.getApplication()) instanceof PlayerApplication)) {
                    activity.controllerFragment.showControllerAuto();
                }
            }
        }
        service.notifyPlayerStarted(activity);
    }

    /**
     * Records the target as the last channel and the service's current channel as the previous
     * one. This must happen before startChannel, which replaces the current channel. An external
     * player or Acestream launch returns early and the internal service never starts; otherwise
     * the overlay is hidden, pendingItem and the view-model selection are updated, and the service
     * starts the channel.
     */
    private void startPlayback(@NonNull PlaybackTarget playbackItem) {
        Uri uri = playbackItem.getUri();

        // Remember the last request and the previous channel.
        Preferences preferences = Preferences.getInstance(this);
        preferences.setLastChannel(playbackItem.getRequest());
        PlaybackTarget currentItem = playbackService.getCurrentChannel();
        if (currentItem != null) {
            PlaybackRequest request = currentItem.getRequest();
            if (request != null) {
                preferences.setPreviousChannel(request.getNumber(), request.getPlaylistId());
            }
        }

        // External player case.
        if (ExternalLauncher.isSupported(uri)) {
            // A failed external launch shows the error flow in place of the player; a successful
            // one still schedules the channel list.
            if (!ExternalLauncher.launch(this, playbackItem)) {
                setOverlayVisible(false, 0);
                runOnUi(new PlaybackErrorTask());
            }
            controllerFragment.scheduleChannelsReveal();
            return;
        }

        // Acestream case.
        if (AcestreamLauncher.playAcestream(this, playbackItem)) {
            controllerFragment.scheduleChannelsReveal();
            return;
        }

        hideOverlayControls();

        controllerFragment.scheduleChannelsReveal();

        pendingItem = playbackItem;
        playerViewModel.selectChannelInfo(playbackItem.getRequest());

        playbackService.startChannel(playbackItem, true);
    }

    /**
     * Shared tail of the error helpers: it shows the error, cancels loading, clears any cast title
     * and brings up the controller. It drops a queued message 6 so an earlier scheduled clear
     * can't erase this new error.
     */
    private void showErrorOverlayAndHide() {
        errorTitle.setVisibility(View.VISIBLE);
        setOverlayVisible(false, 0);
        overlayTitle.setText("");
        overlayTitle.setVisibility(View.GONE);
        controllerFragment.showControllerAuto();
        uiHandler.removeMessages(6);
    }

    /**
     * The image is loaded into the cast overlay background with no callback.
     */
    public static void loadOverlayImage(VideoActivity activity, String url, Picasso imageLoader) {
        imageLoader.load(url).into(activity.overlayBackgroundImage, null);
    }

    /**
     * Resolves a typed channel number within the active playlist across the categories page, and
     * the result goes to the consumer through MultiActionConsumer. With no active playlist it
     * returns without calling the consumer.
     */
    @Override
    public final void selectChannel(int n, Consumer<Boolean> consumer) {
        Playlist value = playerViewModel.activePlaylistMediator.getValue();
        if (value == null) {
            return;
        }
        // load the channel with the given number
        playbackService.loadChannel(
                value.getId(),
                n,
                Page.categories(),
                new MultiActionConsumer(
                        this,
                        consumer,
                        2));
        controllerFragment.showTemporarily();
    }

    /**
     * Forwards the id and string to the channels fragment under the active playlist's id; with no
     * playlist it does nothing.
     */
    @Override
    public final void addItem(long l, int n, String s, boolean b) {
        Playlist value = playerViewModel.activePlaylistMediator.getValue();
        if (value != null) {
            controllerFragment.getChannelsFragment().selectChannel(value.getId(), l, s);
        }
    }

    /**
     * Targets matched by StreamResolver.isLaLiga take a separate path: the player stops at once,
     * the service applies the channel, and a UI runnable is posted even when no service is bound.
     * Any other target that is already current only reveals the channel list. Everything else is
     * handed to the service once it is available.
     */
    @Override
    public final void handleEvent(PlaybackTarget playbackItem) {
        boolean shouldLaunchPlayer = false;
        if (StreamResolver.isLaLiga(playbackItem)) {
            if (playbackService != null) {
                playbackService.getPlayer().stopNow();
                playbackService.applyChannel(playbackItem);
            }
            runOnUi(new VideoActivityRunnable(this, 0));
            shouldLaunchPlayer = true;
        }
        if (shouldLaunchPlayer) {
            return;
        }
        // nothing to start if the request is already playing
        if (CurrentProgramManager.getInstance().isCurrentChannel(playbackItem)) {
            controllerFragment.scheduleChannelsReveal();
            return;
        }
        PlaybackServiceConnector.whenAvailable(this, new MultiActionConsumer(
                this,
                playbackItem,
                1));
    }

    /**
     * In picture-in-picture only the small progress indicator shows; outside it, the large one and
     * its text show. Screen metrics are passed as long side and short side, so a 1080x2340 display
     * gives 2340 and 1080 in either orientation, alongside the new orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Do not react on changes in finishing Activity.
        if (isFinishing()) {
            return;
        }

        boolean isInPip = isInPictureInPictureMode();
        int typicalVisibility = isInPip ? View.GONE : View.VISIBLE;
        int pipVisibility = isInPip ? View.VISIBLE : View.GONE;

        container.findViewById(R.id.progress).setVisibility(typicalVisibility);
        container.findViewById(R.id.progress_text).setVisibility(typicalVisibility);
        container.findViewById(R.id.progress_small).setVisibility(pipVisibility);

        if (playerLayout != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            PlayerGestureHandler.ScreenConfig screenConfig = new PlayerGestureHandler.ScreenConfig(metrics, Math.max(metrics.widthPixels, metrics.heightPixels), Math.min(metrics.widthPixels, metrics.heightPixels), newConfig.orientation);
            playerLayout.setScreenConfig(screenConfig);
        }

        if (overlayInfo != null) {
            overlayInfo.requestLayout();
        }
    }


    /**
     * Builds the player UI and starts the service handshake. chromecastService must be set before
     * applyOrientation, which reads it, and both run before super.onCreate. Calling onNewIntent
     * with the launch intent makes the first intent go through the same permission check and
     * pendingItem setup as later ones. The cutout toggles are attached last, and setFullscreen,
     * which animates them, runs only after that.
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        chromecastService = ChromecastService.getInstance(this);

        applyOrientation();

        super.onCreate(savedInstanceState);

        playerViewModel = IptvApplication.getPlayerViewModel(this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        PlayerGestureHandler.ScreenConfig config = new PlayerGestureHandler.ScreenConfig(metrics, Math.max(metrics.widthPixels, metrics.heightPixels), Math.min(metrics.widthPixels, metrics.heightPixels), getResources().getConfiguration().orientation);
        playerLayout = new PlayerGestureHandler(this, this, config, UiHelper.isRtl());
        // Registered so the settings dialog can find these implementations; onDestroy unregisters
        // both.
        ComponentRegistry.register(this, VideoSettingsDialog.VideoSettings.class, volumeListener);
        ComponentRegistry.register(this, VideoSettingsDialog.BrightnessControl.class, playerLayout);

        float videoPlayerBrightness = Preferences.getInstance(this).getVideoPlayerBrightness();
        // A saved brightness equal to BRIGHTNESS_OVERRIDE_NONE leaves the system brightness alone.
        if (Float.compare(videoPlayerBrightness, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) != 0) {
            BrightnessUtils.setScreenBrightness(this, videoPlayerBrightness);
        }

        setContentView(R.layout.activity_video_player);

        overlayController = new PlaybackStatusReporter(this);

        overlayTitle = findViewById(R.id.overlay_title);
        errorTitle = findViewById(R.id.error_title);
        overlayBackgroundImage = findViewById(R.id.overlay_background_image);
        overlayBackground = findViewById(R.id.overlay_background);
        container = findViewById(R.id.container);
        surfacesFrame = findViewById(R.id.surfaces_frame);

        surfaceController = new VideoSurfaceManager(this, surfacesFrame);
        controllerFragment = (MediaControllerFragment) getSupportFragmentManager().findFragmentById(R.id.player_ui_container);
        subtitlesSurface = (SurfaceView) findViewById(R.id.subtitles_surface);
        // Puts the subtitle surface above the video surface, with a translucent pixel format so
        // the video shows through its empty areas.
        subtitlesSurface.setZOrderMediaOverlay(true);
        subtitlesSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        subtitlesText = (TextView) findViewById(R.id.subtitles_text);
        progressContainer = findViewById(R.id.progress_container);

        // Each play command refreshes the logo shown behind the cast overlay.
        playerViewModel.playCommand.observe(this, target -> loadChannelIcon(target));

        PlaybackServiceConnector.whenAvailable(this, new PlaybackActionConsumer(this, 1));

        onNewIntent(getIntent());

        FrameLayout leftCutoutFrame = container.findViewById(R.id.left_cutout_decor);
        FrameLayout rightCutoutFrame = container.findViewById(R.id.right_cutout_decor);

        boolean isNotPlayerApp = !(Objects.requireNonNull((IptvApplication) getApplication()) instanceof PlayerApplication);

        leftCutout = FadeToggle.attach(leftCutoutFrame, isNotPlayerApp);
        rightCutout = FadeToggle.attach(rightCutoutFrame, isNotPlayerApp);

        ViewCompat.setOnApplyWindowInsetsListener(container, new CutoutInsetsListener(leftCutoutFrame,
                rightCutoutFrame));
        // Only a PlayerApplication starts in fullscreen; other apps keep the cutout decor visible.
        if (!isNotPlayerApp) {
            setFullscreen(true);
        }
    }

    /**
     * Handles pointer scroll events (source class pointer, ACTION_SCROLL) only when brightness is
     * not automatic. A negative vertical scroll calls decreaseVolume(); other values run ControlRunnable.
     * The event counts as handled even if the service is not bound yet.
     */
    @Override
    public final boolean onGenericMotionEvent(MotionEvent motionEvent) {
        boolean handled = false;
        if (!playerLayout.isBrightnessAuto() && (motionEvent.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0 && motionEvent.getAction() == MotionEvent.ACTION_SCROLL) {
            PlaybackService playbackService = PlaybackServiceConnector.getService();
            if (playbackService != null) {
                BasePlayer playbackManager = playbackService.getPlayer();
                if (motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                    // The timestamps are read and discarded; the result comes only from the volume
                    // call or ControlRunnable.
                    System.currentTimeMillis();
                    playbackManager.decreaseVolume();
                } else {
                    ControlRunnable controlRunnable = new ControlRunnable(playbackManager, 2);
                    System.currentTimeMillis();
                    controlRunnable.run();
                }
                System.currentTimeMillis();
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Shows text in the info overlay, inflating its stub on first use. The overlay is made visible
     * unless loading is showing and the mode is INFO, so plain messages don't cover the loading
     * view. The progress bar is hidden here; the volume and brightness callers show it again
     * afterwards. A positive n schedules message 5 to hide after n ms; zero or less leaves it up
     * until something else hides it.
     */
    protected void showOverlayText(String overlayTextString, int n, OverlayMode overlayMode) {
        if (infoText == null) {
            ((ViewStubCompat) findViewById(R.id.player_info_stub)).inflate();
            infoText = findViewById(R.id.player_overlay_textinfo);
            overlayInfo = findViewById(R.id.player_overlay_info);
            progressOverlay = findViewById(R.id.progress_overlay);
        }
        if (progressContainer.getVisibility() != View.VISIBLE || overlayMode != OverlayMode.INFO) {
            overlayInfo.setVisibility(View.VISIBLE);
        }
        // hide progress overlay displayed for brightness/volume
        progressOverlay.setVisibility(View.GONE);
        infoText.setTextSize(36);
        infoText.setText(overlayTextString);
        this.overlayMode = overlayMode;
        uiHandler.removeMessages(5);
        if (n > 0) {
            uiHandler.sendEmptyMessageDelayed(5, n);
        }
    }

    /**
     * Branches on the state's ordinal, so reordering PlayerState constants changes which branch
     * runs. Showing the loading view at once (3) or after 500 ms (8) goes through
     * setOverlayVisible. The error path (9) hides loading, runs PlaybackErrorTask and reports a
     * timeout. The started path (11) clears errors, hides the pause frame and refreshes
     * picture-in-picture actions.
     */
    @Override
    public void onStateChanged(PlayerState state) {
        switch (state.ordinal()) {
            case 3:
                setOverlayVisible(true, 0);
                clearErrorUnlessPending();
                runOnUiThread(new VideoActivityTask(this, 0));
                break;
            case 5:
                setOverlayVisible(false, 0);
                runOnUi(new ChannelsRunnable(this, 1));
                updatePipParams();
                break;
            case 6:
                setOverlayVisible(false, 0);
                updatePipParams();
                break;
            case 8:
                setOverlayVisible(true, 500);
                break;
            case 9:
                setOverlayVisible(false, 0);
                runOnUi(new PlaybackErrorTask());
                overlayController.onTimeout();
                break;
            case 11:
                clearErrorUnlessPending();
                overlayController.markStarted();
                updatePipParams();
                surfaceController.hidePauseFrame();
                setOverlayVisible(false, 0);
                updatePipParams();
                break;
            case 16:
                hideOverlayControls();
                showCastHint();
                break;
            case 15:
            case 17:
            case 18:
                showCastHint();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless the overlay is showing. Resetting the mode to NONE stops hideOverlay
     * from showing it again later.
     */
    public final void hideOverlayControls() {
        if (overlayInfo != null && overlayInfo.getVisibility() == View.VISIBLE) {
            overlayMode = OverlayMode.NONE;
            overlayInfo.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            overlayInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Cycles to the next aspect ratio and wraps with the modulo, so the last value goes back to
     * the one at ordinal 0. The change goes through volumeListener, which also resets scale and
     * persists the ratio. The ratio's label is then posted for display.
     */
    public static void handleButtonClick(VideoActivity activity) {
        PlaybackTarget currentTarget = activity.playbackService.getCurrentChannel();
        if (currentTarget != null) {
            StreamSettings.AspectRatio ratio = StreamSettings.AspectRatio.fromValue((currentTarget.getRequest().getVideoOptions().getAspectRatio().ordinal() + 1) % StreamSettings.AspectRatio.values().length);
            activity.volumeListener.setAspectRatio(ratio);
            activity.controllerFragment.showControllerAuto();
            String label = ratio.getLabel(activity);
            activity.uiHandler.post(new PlayerDispatchRunnable(activity, label, 3));
        }
    }

    public static void showInfoText(VideoActivity activity, String text) {
        activity.showInfo(text);
    }

    @Override
    public final DeferredDialogManager getRepository() {
        return fragmentHelper;
    }

    @Override
    protected final void attachBaseContext(Context context) {
        // Wraps the base context so resources resolve in the app's chosen locale.
        super.attachBaseContext(LocaleUtils.localizeContext(context));
    }

    @Override
    public final VideoHost.ControlsVisibilityListener getGestureHandler() {
        return this;
    }

    @Override
    public final boolean isInPictureInPictureMode() {
        // The framework method exists only from API 24, so older devices always report false.
        return Build.VERSION.SDK_INT >= 24 && super.isInPictureInPictureMode();
    }

    @Override
    public final VideoSurfaceManager getPlayerState() {
        return surfaceController;
    }

    /**
     * Codes 25 and 24 are KeyEvent's volume-down and volume-up keys, and action 0 is ACTION_DOWN.
     * They are consumed only when a service is bound and its player reports canSeek; the change
     * happens on key down, and key up is still consumed. Otherwise the key goes to the controller
     * fragment and then to the default dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        PlaybackService playbackService;
        switch (keyEvent.getKeyCode()) {
            case 25:
                playbackService = this.playbackService;
                if (playbackService != null && playbackService.getPlayer().canSeek()) {
                    if (keyEvent.getAction() == 0) {
                        playbackService.getPlayer().decreaseVolume();
                    }
                    return true;
                }
                // falls through to the volume up handling
            case 24:
                playbackService = this.playbackService;
                if (playbackService != null && playbackService.getPlayer().canSeek()) {
                    if (keyEvent.getAction() == 0) {
                        playbackService.getPlayer().increaseVolume();
                    }
                    return true;
                }
                break;
        }

        if (controllerFragment.handleKeyEvent(keyEvent)) {
            return true;
        }

        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * After leaving picture-in-picture, or when this is the task root, API 24+ removes the whole
     * task and relaunches LauncherActivity in a new task. The flag is cleared first so it affects
     * only one finish. Older APIs fall through to a normal finish.
     */
    @Override
    public final void finish() {
        if (finishAndRestart || isTaskRoot()) {
            finishAndRestart = false;
            if (Build.VERSION.SDK_INT >= 24) {
                finishAndRemoveTask();
                startActivity(Intent.makeRestartActivityTask(new ComponentName(this, LauncherActivity.class)));
                return;
            }
        }
        super.finish();
    }

    public final void showTrackInfo(StreamSettings.DecoderType playerType) {
        runOnUi(new SelectionRunnable(this, playerType));
    }

    @Override
    @Nullable
    public final SurfaceView getSurfaceView() {
        // Returns the subtitle surface unless it is GONE; a hidden but not GONE surface still
        // counts.
        return subtitlesSurface.getVisibility() != View.GONE ? subtitlesSurface : null;
    }

    /**
     * Enters picture-in-picture, but only when the device supports it and the activity is at least
     * STARTED. API 26+ passes params carrying a play/pause action. On API 24 and 25 it enters
     * without params. Any failure shows a toast and leaves the controls alone.
     */
    @Override
    public final void hideControls() {

        Lifecycle.State state = getLifecycle().getCurrentState();

        if (!PlayerUtils.isPictureInPictureSupported(this) || !state.isAtLeast(Lifecycle.State.STARTED)) {
            // Picture in picture isn't supported or VideoActivity is not yet visible
            return;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    enterPictureInPictureMode(buildPipParams());
                } else {
                    enterPictureInPictureMode();
                }
                controllerFragment.tryHideControls();
                controllerFragment.resetChannels();
            } catch (Exception exception) {
                ToastUtils.showToast(this, R.string.pip_error);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Pair<Boolean, Boolean> overlayState = controllerFragment.getOverlayState();
        // The gesture handler gets the touch first. Otherwise, on finger up the result comes from
        // the controller's back handling, so a tap can close an open panel.
        return (playerLayout.handleTouch(motionEvent, overlayState.first, overlayState.second) || motionEvent.getAction() == MotionEvent.ACTION_UP && controllerFragment.onBackPressed());
    }

    /**
     * True shows the cast overlay with the device name, the channel logo and the cast hint; false
     * clears the logo and hides the overlay. Spaces become narrow no-break spaces (U+202F), so the
     * name doesn't wrap across lines.
     */
    @Override
    public void onControlsVisibilityChanged(boolean visible) {
        if (visible) {
            String deviceName = chromecastService.getDeviceName();
            if (deviceName != null) {
                deviceName = deviceName.replace(' ', '\u202f');
            }
            overlayTitle.setText(
                    String.format(getString(R.string.cast_translation_in_progress),
                            deviceName != null ? deviceName : "Unknown\u202fDevice")
            );
            loadChannelIcon(playerViewModel.playCommand.getValue());
            overlayTitle.setVisibility(View.VISIBLE);
            overlayBackground.setVisibility(View.VISIBLE);
            showCastHint();
        } else {
            overlayBackgroundImage.setImageDrawable(null);
            overlayBackground.setVisibility(View.GONE);
            overlayTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionHelper.onSettingsResult(requestCode);
    }

    /**
     * The requested orientation is reset on API 27+. The service is told through a
     * DispatchConsumer, and the dialog registrations are removed. Messages 2 and 5 are dropped so
     * the handler doesn't touch this activity's views after it is destroyed.
     */
    @Override
    protected final void onDestroy() {
        if (Build.VERSION.SDK_INT >= 27) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        overlayController.reportStatus();
        controllerFragment.closeChannels();
        PlaybackServiceConnector.whenAvailable(this,
                new DispatchConsumer(this, 3));
        ComponentRegistry.unregisterActivity(this, volumeListener);
        ComponentRegistry.unregisterActivity(this, playerLayout);
        uiHandler.removeMessages(2);
        uiHandler.removeMessages(5);
        super.onDestroy();
    }

    /**
     * A content URI without storage permission is stashed and a permission request made; nothing
     * else changes until the permission helper replays it. Any other intent becomes the current
     * intent, which sets pendingItem, and is handed to the service. When the list isn't showing
     * all content, the matching category or favorites page and the channel are selected.
     */
    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri dataUri = intent.getData();
        if (dataUri != null && URLUtil.isContentUrl(dataUri.toString()) && !permissionHelper.hasPermission()) {
            permissionIntent = intent;
            permissionHelper.checkAndRequestPermissions();
        } else {
            setIntent(intent);
            PlaybackServiceConnector.whenAvailable(this, new CastActionConsumer(this, 5));
            if (!Preferences.getInstance(this).isChannelListContentAll() && pendingItem != null) {
                PlaybackRequest request = pendingItem.getRequest();
                playerViewModel.setSelectedPage(new PageDesc(Page.ofLegacy(request.getCategory(), request.isFavorites()), false, -1));
                playerViewModel.selectChannelInfo(request);
            }
        }
    }

    /**
     * UI updates from service callbacks go through this; the runnable is wrapped in a
     * PlaylistUpdateTask in mode 1 before being posted to the UI thread.
     */
    private void runOnUi(Runnable runnable) {
        runOnUiThread(new PlaylistUpdateTask(this, runnable, 1));
    }

    @Override
    protected final void onPause() {
        PlaybackServiceConnector.whenAvailable(this, new ServiceConnectedConsumer(this, 0));
        // Dialog requests made while paused are held by the deferred manager until resume.
        fragmentHelper.pause();
        super.onPause();
    }

    /**
     * Leaving picture-in-picture arms the restart in finish(). Entering it refreshes the
     * play/pause action. In both cases the service reference is refreshed and the service decides
     * whether the activity should finish.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean inPip, Configuration configuration) {
        super.onPictureInPictureModeChanged(inPip, configuration);
        if (!inPip) {
            finishAndRestart = true;
        } else {
            updatePipParams();
        }

        PlaybackServiceConnector.whenAvailable(this, service -> {
            playbackService = service;
            service.finishActivityIfHidden(inPip, this);
        });
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult2(requestCode, grantResults);
    }

    @Override
    protected final void onResume() {
        PlaybackServiceConnector.whenAvailable(this, new PlaybackServiceConsumer(this, 2));
        fragmentHelper.resume();
        permissionHelper.onResume3();
        super.onResume();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        PlaybackServiceConnector.whenAvailable(this, new ActionConsumer(this, 4));
        // Paired with the removal in onStop, so cast events reach the activity only while it is
        // started.
        ChromecastService.getInstance(this).addSessionListener(chromecastListener);
    }

    @Override
    protected final void onStop() {
        ChromecastService.getInstance(this).removeSessionListener(chromecastListener);
        PlaybackServiceConnector.whenAvailable(this, service -> service.notifyPlayerStopped(this));
        InetReceiver.removeListener(connectivityReceiver);
        super.onStop();
    }

    /**
     * Called on state changes so the picture-in-picture action matches play or pause; it has no
     * effect outside picture-in-picture or below API 26.
     */
    private void updatePipParams() {
        if (Build.VERSION.SDK_INT >= 26 && isInPictureInPictureMode()) {
            setPictureInPictureParams(buildPipParams());
        }
    }

    /**
     * Needs a bound service. A player state of 4 offers pause (command 2); any other state offers
     * play (command 1).
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private PictureInPictureParams buildPipParams() {
        boolean isPlaying = playbackService.getPlayer().getState() == 4;
        int icon;
        int title;
        int action;
        if (isPlaying) {
            icon = R.drawable.cast_ic_notification_pause;
            title = R.string.cast_pause;
            action = 2;
        } else {
            icon = R.drawable.cast_ic_notification_play;
            title = R.string.cast_play;
            action = 1;
        }
        RemoteAction remoteAction = this.createPipAction(icon, title, title, action);
        return new PictureInPictureParams.Builder().setActions(Collections.singletonList(remoteAction)).build();
    }

    /**
     * Builds an action that sends a command straight to PlaybackService through an immutable
     * PendingIntent. The intent's action name differs per command, so the play and pause intents
     * stay distinct even though both use request code 1. The title string also serves as the
     * description.
     */
    @RequiresApi(api = 26)
    private RemoteAction createPipAction(int iconId, int titleId, int descriptionId, int action) {
        Intent intent = new Intent(playbackService, PlaybackService.class);
        intent.setAction(PlaybackCommands.nameOf(action));
        PendingIntent pendingIntent = PendingIntent.getService(playbackService, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        Resources resources = getResources();
        Icon icon = Icon.createWithResource(this, iconId);
        String title = resources.getString(titleId);
        String description = resources.getString(descriptionId);
        return new RemoteAction(icon, title, description, pendingIntent);
    }

    /**
     * Builds system UI flags. The layout flags are used only when FOCUS_FIX_ENABLED. Fullscreen
     * adds low-profile and hide-navigation, immersive when animations are enabled, and
     * SYSTEM_UI_FLAG_FULLSCREEN with the layout flags. When IS_NOT_HTC_ONE is false, every
     * navigation flag is dropped, including the layout hide-navigation one. On API 28+ the cutout
     * decor fades in when fullscreen ends and out when it starts.
     */
    public final void setFullscreen(boolean isFullscreen) {
        boolean layoutFlagsEnabled = UiHelper.FOCUS_FIX_ENABLED;
        int flags;
        int navigationFlags;
        if (layoutFlagsEnabled) {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            navigationFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        } else {
            flags = 0;
            navigationFlags = 0;
        }
        if (isFullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            navigationFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (UiHelper.ANIMATIONS_ENABLED) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
            if (layoutFlagsEnabled) {
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (UiHelper.IS_NOT_HTC_ONE) {
            flags |= navigationFlags;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
        if (Build.VERSION.SDK_INT >= 28) {
            leftCutout.animateVisibility(!isFullscreen);
            rightCutout.animateVisibility(!isFullscreen);
        }
    }

    @Override
    public final boolean isBusy() {
        return false;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final void updateItem(long id, String value) {
    }

    /**
     * n is a percentage that may exceed 100. Up to 100 it fills the secondary bar; above 100 the
     * secondary bar is full and the primary shows the excess. For example, 130 gives progress 30
     * and secondary 100. The readout hides after 2000 ms.
     */
    public final void showVolume(int n) {
        String overlayString = getString(R.string.volume) + "\n" + DialogUtils.formatPercent(n);
        runOnUi(() -> {
            showOverlayText(overlayString, 2000, OverlayMode.VERTICAL_BAR);
            if (n <= 100) {
                progressOverlay.setProgress(0);
                progressOverlay.setSecondaryProgress(n);
            } else {
                progressOverlay.setProgress(n - 100);
                progressOverlay.setSecondaryProgress(100);
            }
            progressOverlay.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Every intent set here, including from onNewIntent, replaces pendingItem with the target
     * resolved from that intent.
     */
    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        pendingItem = StreamResolver.extractUserAgent(StreamResolver.fromIntent(this, intent));
    }

    /**
     * Same bar layout as showVolume: 80 gives progress 0 and secondary 80, and 120 gives progress
     * 20 and secondary 100.
     */
    public final void showBrightness(int n) {
        String overlayString = getString(R.string.brightness) + "\n" + DialogUtils.formatPercent(n);
        runOnUi(() -> {
            showOverlayText(overlayString, 2000, OverlayMode.VERTICAL_BAR);
            if (n <= 100) {
                progressOverlay.setProgress(0);
                progressOverlay.setSecondaryProgress(n);
            } else {
                progressOverlay.setProgress(n - 100);
                progressOverlay.setSecondaryProgress(100);
            }
            progressOverlay.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public final TextView getInfoView() {
        return subtitlesText;
    }

    public final void showCastHint() {
        runOnUi(new VideoActivityRunnable(this, 1));
    }

    /**
     * Asks IconMap for a 480-sized logo url and loads it through the image loader, which ends in
     * loadOverlayImage via DispatchConsumer2. A target without a logo clears the previous image,
     * and a malformed logo URI is logged and ignored.
     */
    private void loadChannelIcon(PlaybackTarget playbackItem) {
        if (overlayBackgroundImage != null && playbackItem != null) {
            try {
                String selectedChannelLogo = playbackItem.getRequest().getLogo();
                // if logo not null try to load it
                if (selectedChannelLogo != null) {
                    IconMap iconMap = IconMap.getInstance(this);
                    String logoUrl = iconMap.getSizedIconUrl(selectedChannelLogo, 480);
                    IconLoaders.runWithImageLoader(new DispatchConsumer2(
                            this,
                            logoUrl,
                            0));
                } else {
                    // remove old image if no logo defined
                    overlayBackgroundImage.setImageDrawable(null);
                }
            } catch (URISyntaxException e) {
                Logger.getInstance().logError("VideoActivity", "Error retrieve icon", e);
            }
        }
    }

    /**
     * Showing with a delay restarts the timer, so 500 ms counts from the latest call. Showing with
     * no delay keeps any message already queued, so it won't cut short or duplicate a pending
     * show. Hiding cancels the queued show before hiding.
     */
    private void setOverlayVisible(boolean show, int delayMillis) {
        if (show) {
            if (delayMillis > 0) {
                uiHandler.removeMessages(2);
            }
            if (!uiHandler.hasMessages(2)) {
                uiHandler.sendEmptyMessageDelayed(2, delayMillis);
            }
        } else {
            uiHandler.removeMessages(2);
            runOnUi(new VideoActivityTask(this, 1));
        }
    }

    /**
     * With a cast device connected the orientation is left free. Otherwise the saved preference
     * picks landscape (0) or sensor (1), and any other value leaves the current request unchanged.
     */
    private void applyOrientation() {
        if (chromecastService.isConnected()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            switch (ActionCodes.ordinal(Preferences.getInstance(this).getVideoScreenOrientation())) {
                case 0:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
            }
        }
    }

    private void clearErrorUnlessPending() {
        if (!uiHandler.hasMessages(6)) {
            errorTitle.setVisibility(View.GONE);
            errorTitle.setText("");
        }
    }

    /**
     * Plain messages stay up for 1000 ms in INFO mode, which the loading view can hide.
     */
    private void showInfo(String text) {
        showOverlayText(text, 1000, OverlayMode.INFO);
    }

    /**
     * Ends loading and brings back an info overlay that message 2 hid. A mode other than NONE
     * guarantees the overlay was inflated.
     */
    public static void hideOverlay(VideoActivity activity) {
        activity.progressContainer.setVisibility(View.GONE);
        if (activity.overlayMode != OverlayMode.NONE) {
            activity.overlayInfo.setVisibility(View.VISIBLE);
        }
    }

    public static void updateCastState(VideoActivity activity) {
        activity.onControlsVisibilityChanged(activity.chromecastService.isConnected());
    }

    /**
     * Restarts the player only when its controller reports the stopped state and the connectivity
     * flag is true.
     */
    public static void resumeIfConnected(VideoActivity activity, Boolean connected) {
        if (activity.playbackService.getPlayer().getController().getState() == PlayerEventBus.STATE_STOPPED && connected) {
            activity.playbackService.getPlayer().restart();
        }
    }

    public static void showPlayerEventMessage(VideoActivity activity, BasePlayer.TrackEntry entry) {
        activity.showInfo(entry.getName());
    }

    public static void showContentBlocked(VideoActivity activity) {
        activity.errorTitle.setText(R.string.content_blocked);
        activity.showErrorOverlayAndHide();
    }

    public static void attachPlaybackService(VideoActivity activity, PlaybackService playbackService) {
        activity.playbackService = playbackService;
    }

    /**
     * The service's start parameters are cleared before the target is started.
     */
    public static void startPlaybackOnService(VideoActivity activity, PlaybackTarget playbackTarget, PlaybackService service) {
        service.clearStartParams();
        activity.startPlayback(playbackTarget);
    }

    public static void showPlayerEventInfo(VideoActivity activity, BasePlayer.TrackEntry entry) {
        activity.showInfo(entry.getName());
    }

    /**
     * Also registers the connectivity listener, which onStop removes.
     */
    public static void attachAndRegister(VideoActivity activity, PlaybackService playbackService) {
        activity.playbackService = playbackService;
        playbackService.notifyPlayerCreated(activity);
        InetReceiver.addListener(activity, activity.connectivityReceiver);
    }

    /**
     * Skipped while finishing. Otherwise the decoder type is stored in the service, shown to the
     * user, and the controller is brought up.
     */
    public static void applySelection(VideoActivity activity, StreamSettings.DecoderType playerType) {
        if (!activity.isFinishing()) {
            activity.playbackService.storePlaybackTypeAndSync(playerType);
            activity.showTrackInfo(playerType);
            activity.controllerFragment.showControllerAuto();
        }
    }

    static void showErrorResource(VideoActivity activity, int titleId) {
        activity.errorTitle.setText(titleId);
        activity.showErrorOverlayAndHide();
    }

    static void showErrorText(VideoActivity activity, String titleText) {
        activity.errorTitle.setText(titleText);
        activity.showErrorOverlayAndHide();
    }

    static void clearErrorTitle(VideoActivity activity) {
        activity.errorTitle.setVisibility(View.GONE);
        activity.errorTitle.setText("");
    }

    /**
     * Storage permission flow for content URIs, with request code 1. The permission and settings
     * results are forwarded from the activity's callbacks.
     */
    private final class StoragePermissionHelper extends StoragePermissionBase {
        StoragePermissionHelper() {
            super(VideoActivity.this, 1);
        }

        @Override
        protected final void onPermissionGranted() {
            super.onPermissionGranted();
            // Replays the stashed intent, or the current one if none was stashed; clearing the
            // stash first prevents a second replay.
            Intent intent = permissionIntent != null ? permissionIntent : getIntent();
            permissionIntent = null;
            onNewIntent(intent);
        }

        @Override
        protected final Snackbar createSnackbar() {
            // The snackbar stays until dismissed, because files can't be read until the permission
            // is granted.
            return Snackbar.make(
                    container,
                    R.string.storage_permission_required_to_access_files,
                    Snackbar.LENGTH_INDEFINITE);
        }
    }

    /**
     * Chooses the error shown after playback fails, and runs on the UI thread through runOnUi.
     */
    private final class PlaybackErrorTask implements Runnable {
        @Override
        public final void run() {
            // Catchup case
            if (CatchupHelper.isCatchupAvailable(playbackService)) {
                // When catch-up applies, seeking is cancelled and the current program's live
                // session is restarted; the cast connection decides which session is used. No
                // restart happens when no program is known.
                playbackService.getPlayer().cancelSeek();
                showErrorResource(VideoActivity.this, R.string.error_playing_archive_to_live);
                boolean isChromecastConnected = ChromecastService.getInstance(VideoActivity.this).isConnected();
                ChannelCurrentProgram currentProgram = CurrentProgramManager.getInstance().getProgramHolder().getValue();
                if (currentProgram != null) {
                    PlaybackTarget playbackSession = currentProgram.getPlaybackSession(isChromecastConnected);
                    playbackService.startChannel(playbackSession, false);
                }
                // Cast error case.
            } else if (playbackService != null
                    && playbackService.getPlayer() instanceof VlcPlayback
                    && chromecastService.isConnected()
                    && RendererConnector.getInstance().getSelectedRenderer() == null) {

                // VLC playback with a cast session but no selected renderer means the device can't
                // be reached, so the session is ended and the device is named in the error.
                String deviceName = chromecastService.getDeviceName();
                chromecastService.endSession();

                if (deviceName != null) {
                    deviceName = deviceName.replace(' ', '\u202f');
                }

                showErrorText(VideoActivity.this, String.format(
                        getString(R.string.error_connecting_device),
                        deviceName != null ? deviceName : "Unknown\u202fDevice"));
                // Other cases
            } else {
                // The fallback path stops the player, hides the pause frame and shows the
                // controller so another channel can be picked.
                showErrorResource(VideoActivity.this, R.string.error_playing_channel);
                if (playbackService != null) {
                    playbackService.getPlayer().stopNow();
                }
                surfaceController.hidePauseFrame();
                controllerFragment.showControllerAuto();
            }
        }
    }

    /**
     * NONE means the info overlay is not in use. INFO marks short text messages, which the loading
     * view may hide. VERTICAL_BAR marks the volume and brightness readouts, which stay visible
     * over loading.
     */
    public enum OverlayMode {
        NONE,
        INFO,
        VERTICAL_BAR
    }
}

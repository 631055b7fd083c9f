/*
 * Runs IPTV playback through a libVLC MediaPlayer on the device, and defers to the inherited
 * cast-session behaviour whenever isSessionActive() is true. The single MediaPlayer lives in
 * playerRef and is shared with the VlcEventHandler built in the constructor. ensurePlayer creates
 * it lazily, and StartTask, whose run() only posts itself, builds an IptvMedia from the current
 * channel and plays it. Surfaces are attached through requestVideoView and attachVideoView.
 * Teardown clears playerRef first, then detaches listeners and views, then frees the native player
 * on a helper thread that is waited on for at most five seconds. Most static helpers take the
 * instance as their first argument and are run from actions posted to the scheduler in numbered
 * slots, so their order follows the posting order.
 */
package chromecast.vlc;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;

import app.player.internal.ActionConsumer;
import app.player.internal.DispatchConsumer;

import callbacks.PlayerEventAction;
import callbacks.TrackListCallable;

import app.cast.CastPlayer;
import app.cast.DispatchRunnable;

import app.catchup.CatchupHelper;

import app.action.ActionCodes;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import app.channel.dao.SettingsConsumer;
import app.channel.dao.ValueSupplier;
import app.channel.dao.ViewModelConsumer;

import app.deferred.DeferredAction;

import events.PlaybackListener;
import events.PlayerEventBus;
import events.PlayerState;

import guide.ChannelCurrentProgram;

import com.google.android.gms.common.internal.Preconditions;

import logging.Logger;

import app.playback2.PlaybackTarget;
import app.playback2.StreamSettings;

import app.playlist.BoundRunnable;

import playback.service.PlaybackState;

import app.tasks2.Task;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.videolan.libvlc.Dialog;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.RendererItem;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCObject;
import org.videolan.libvlc.interfaces.IVLCVout;

import ru.bellevio.android.iptv.common.CurrentProgramManager;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.leanback.LeanbackAction;
import ru.bellevio.android.iptv.common.player.BasePlayer;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.PlayerStartParams;
import ru.bellevio.android.iptv.common.player.VideoActivity;
import ru.bellevio.android.iptv.common.player.VideoHost;
import ru.bellevio.android.iptv.common.player.libvlc.IptvMedia;
import ru.bellevio.android.iptv.common.util.LocaleUtils;
import ru.bellevio.android.iptv.common.util.PlayerUtils;
import ru.bellevio.android.iptv.common.util.ThreadLog;

public final class VlcPlayback extends CastPlayer implements PlaybackListener {
    /**
     * Assigned 0 in the static initializer; getVideoTrack starts its track scan at this index.
     */
    public static final int defaultIndex;
    /**
     * Shared by every instance: releaseWithTimeout sets it before starting the release, and
     * releasePlayerNow clears it once the native release returns.
     */
    private static volatile Thread releaseThread;
    /**
     * One reusable task: releasePlayer stores the pending start parameters in it, and
     * StartTask.accept reads them later.
     */
    private final StartTask startTask = new StartTask();
    /**
     * Registered on the shared LibVLC instance in the constructor and again in onResume.
     */
    private final Dialog.Callbacks dialogCallbacks = new ControllerCallbacks();

    /**
     * Handles the dialogs libVLC raises while it plays.
     */
    final class ControllerCallbacks implements Dialog.Callbacks {
        /**
         * Shows nothing to the user; the error text is only logged as an analytics event.
         */
        @Override
        public void onDisplay(final Dialog.ErrorMessage error) {
            final Bundle params = new Bundle();
            params.putString("message", error.getText());
            Logger.getInstance().logEvent("error_vlc", params);
        }

        /**
         * Login requests get no reply and no UI.
         */
        @Override
        public void onDisplay(final Dialog.LoginDialog dialog) {
        }

        /**
         * Question dialogs are forwarded through postEvent rather than handled on libVLC's calling
         * thread.
         */
        @Override
        public void onDisplay(final Dialog.QuestionDialog dialog) {
            postEvent(new DialogConsumer(this, dialog, 0));
        }

        @Override
        public void onDisplay(final Dialog.ProgressDialog dialog) {
        }

        @Override
        public void onProgressUpdate(final Dialog.ProgressDialog dialog) {
        }

        /**
         * Any context set on the dialog is assumed to be a DialogFragment; a context of another
         * type would throw ClassCastException.
         */
        @Override
        public void onCanceled(final Dialog dialog) {
            if (dialog != null && dialog.getContext() != null) {
                ((DialogFragment) dialog.getContext()).dismiss();
            }
        }
    }
    /**
     * Also handed out as the PlaybackState in getPlaybackState. doSeek resets its warmup and
     * StartTask resets it after play().
     */
    private final PositionTracker progressTracker2;
    /**
     * Registered on the event bus, used as the IVLCVout callback and as the attachViews target,
     * and holds the surface, aspect and zoom state.
     */
    private final VlcVideoLayout vlcEventHandler;
    /**
     * null means no local player exists. Teardown paths use getAndSet(null), so at most one of
     * them obtains a given player to release.
     */
    private final AtomicReference<MediaPlayer> playerRef = new AtomicReference<>();
    /**
     * One-shot listener that removes itself at the first Opening state. While it is still on the
     * bus, the current player has not reached Opening, and releasePlayer may then reuse that
     * player instead of recreating it.
     */
    private final PlaybackListener playerListener = new PlaybackListener() {
        @Override
        public void onStateChanged(final PlayerState state) {
            if (state == PlayerState.Opening) {
                getController().removeListener(this);
            }
        }
    };
    /**
     * Source of the renderer selected for output; it is compared against renderer to decide
     * whether the player must be rebuilt.
     */
    @NonNull
    private final RendererConnector rendererSource;
    /**
     * Gets playerRef itself, so it sees the same player this class creates and clears. It also
     * carries the paused and media-changed flags.
     */
    @NonNull
    private final VlcEventHandler stateController;
    /**
     * Handle returned by createSurface, later passed back to removeSurface in applyPendingTrack.
     */
    private int pendingTrack;
    /**
     * Renderer the current player was created with; null when no renderer was used or after
     * detachPlayer.
     */
    private RendererItem renderer;

    static {
        defaultIndex = 0;
    }

    /**
     * vlcEventHandler must exist before it is added to the bus and passed to VlcEventHandler, and
     * the dialog callbacks are bound to the shared LibVLC instance here.
     */
    public VlcPlayback(final PlaybackService service) {
        super(service, ChromecastService.NO_OP_LISTENER);
        vlcEventHandler = new VlcVideoLayout(this);
        rendererSource = RendererConnector.getInstance();
        progressTracker2 = new PositionTracker();
        final PlayerEventBus eventBus = getController();
        eventBus.addListener(vlcEventHandler);
        eventBus.addListener(this);
        stateController = new VlcEventHandler(context, vlcEventHandler, getController(), progressTracker2, playerRef);
        Dialog.setCallbacks(VlcHolder.getInstance(context), dialogCallbacks);
    }

    @Override
    protected PlaybackListener createMediaSource() {
        return new PlayerEventBus();
    }

    /**
     * Local seeking is offered only while no cast session is active.
     */
    @Override
    public boolean canSeek() {
        return !isSessionActive();
    }

    /**
     * Only the video output is detached; the player and its media stay in playerRef.
     */
    @Override
    public void onStart() {
        final MediaPlayer player = playerRef.get();
        if (player != null) {
            detachVideoOutput(player);
        }
    }

    /**
     * The posted consumer gets a null callback, unlike the start path in ensurePlayer, which
     * passes startTask.
     */
    @Override
    public void onStop() {
        final MediaPlayer player = playerRef.get();
        if (player != null) {
            postEvent(new PlayerStartConsumer(this, player, null, 0));
        }
    }

    @Override
    public void onResume() {
        Dialog.setCallbacks(VlcHolder.getInstance(context), dialogCallbacks);
    }

    @Override
    public void onListenerChanged(final VideoHost listener) {
        vlcEventHandler.attachHost(listener);
        vlcEventHandler.setSecondSurfaceView(listener.getSurfaceView());
    }

    /**
     * The stop happens only when both flags are false and PlayerUtils agrees. The player stays in
     * playerRef. The paused flag is set before stop(), and detachPlayer reads that flag to skip
     * its Stopped event. The activity intent is refreshed only if playback was paused or playing.
     */
    @Override
    public void onVisibilityChanged(final boolean becomeVisible, final boolean becomeInvisible) {
        final boolean shouldStop = !becomeVisible && !becomeInvisible
                && PlayerUtils.shouldStopPlayback(context);
        if (shouldStop) {
            final MediaPlayer player = playerRef.get();
            if (player != null) {
                stateController.setPaused(true);
                if (isPaused() || isPlaying()) {
                    this.service.updateActivityIntent();
                }
                player.stop();
            }
        }
    }

    /**
     * Unlike onVisibilityChanged, the player is removed from playerRef and torn down. The views
     * are detached first, then the holder is released and the player is unhooked, and only then is
     * the final release posted to slot 8.
     */
    @Override
    public void onConfigChanged(final boolean becomeVisible, final boolean becomeInvisible) {
        VlcHolder.withVlc(VlcCallbackClearer.INSTANCE);
        final boolean shouldRelease = !becomeVisible && !becomeInvisible
                && PlayerUtils.shouldStopPlayback(context);
        if (shouldRelease) {
            final MediaPlayer player = playerRef.getAndSet(null);
            if (player != null) {
                detachVideoOutput(player);
                VlcHolder.release();
                detachPlayer(player);
                getScheduler().post(8, new MultiActionConsumer(this, player, 1));
            }
        }
    }

    /**
     * Ignored during a cast session; locally it stops playback and clears the service's channel.
     */
    @Override
    public void onEnded() {
        if (!isSessionActive()) {
            stopNow();
            this.service.applyChannel(null);
        }
    }

    @Override
    public void release() {
        super.release();
        postEvent(new ViewModelConsumer(this, 1));
        VlcHolder.withVlc(VlcCallbackResetter.INSTANCE);
    }

    @Override
    public void onReady() {
        vlcEventHandler.attachHost(null);
    }

    /**
     * The warmup is reset before setTime so the tracker does not mix progress from before the
     * jump.
     */
    @Override
    protected void doSeek(final long position) {
        final MediaPlayer player = getPlayer();
        if (player != null) {
            progressTracker2.resetWarmup();
            player.setTime(position);
        }
    }

    /**
     * Nothing starts without a current channel; otherwise the start runs later from slot 5.
     */
    @Override
    public void startInternal(final PlayerStartParams params) {
        final PlaybackTarget target = service.getCurrentChannel();
        if (target != null) {
            getScheduler().post(5, new ActionConsumer(this, params, 1));
        }
    }

    /**
     * The slot-7 action is queued before the layout is enabled.
     */
    public static void startPlayback(final VlcPlayback playback, final PlayerStartParams params) {
        playback.getScheduler().post(7, new DialogConsumer(playback, params, 1));
        playback.postEvent(new LeanbackAction(playback, 2));
        playback.vlcEventHandler.enableLayout();
    }

    /**
     * Returns at once if the player is already released. If views are already attached, only the
     * callback runs. Otherwise the video view is set, the host's second surface is set for
     * subtitles when present, and the callback runs only after attachViews succeeds. Attach
     * failures raise the Error state unless the player was released in the meantime. The surface
     * is invalidated even after a failure.
     */
    public static void attachVideoView(final VlcPlayback playback, final MediaPlayer player,
                                       final Runnable startCallback,
                                       final VideoHost host, final SurfaceView surfaceView) {
        if (!player.isReleased()) {
            final IVLCVout vlcVout = player.getVLCVout();
            if (vlcVout.areViewsAttached()) {
                if (startCallback != null) {
                    startCallback.run();
                }
                return;
            }
            playback.vlcEventHandler.attachSurfaceView(surfaceView);
            vlcVout.setVideoView(surfaceView);
            final SurfaceView subtitlesSurface = host.getSurfaceView();
            if (subtitlesSurface != null) {
                vlcVout.setSubtitlesView(subtitlesSurface);
            }

            vlcVout.addCallback(playback.vlcEventHandler);
            try {
                vlcVout.attachViews(playback.vlcEventHandler);
                if (startCallback != null) {
                    startCallback.run();
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                if (!player.isReleased()) {
                    playback.getController().onStateChanged(PlayerState.Error);
                    Logger.getInstance().logError("u", "Error attach view", e);
                }
            }
            surfaceView.invalidate();
        }
    }

    /**
     * The existing player is rebuilt when it has already reached Opening (playerListener gone) or
     * when the selected renderer differs from the one it was built with. In that case the old
     * player is torn down and the method returns without calling ensurePlayer. Otherwise
     * ensurePlayer reuses or creates a player. Any exception is logged and ensurePlayer still
     * runs.
     */
    public static void releasePlayer(final VlcPlayback playback, final PlayerStartParams startParams) {
        try {
            playback.startTask.params = startParams;
            final boolean needRestart = !playback.getController().hasListener(playback.playerListener) ||
                    (playback.renderer != playback.rendererSource.getSelectedRenderer());
            if (needRestart) {
                final MediaPlayer player = playback.playerRef.getAndSet(null);
                if (player != null) {
                    // Read before detachPlayer, because the detach may move the bus into the
                    // Stopped state.
                    final boolean playing = playback.isPlaying();
                    playback.detachPlayer(player);
                    final Runnable afterReleaseCallback = new BoundRunnable(playback, player, 1);
                    playback.vlcEventHandler.detachSurfaceView();
                    final IVLCVout vlcVout = player.getVLCVout();
                    if (!player.isReleased()) {
                        // While playing, detaching the views is posted to the host's executor
                        // rather than done here. Otherwise the views are detached and the
                        // callback run straight away.
                        if (playing) {
                            playback.postEvent(new ru.bellevio.android.iptv.common.ActionConsumer(vlcVout, afterReleaseCallback, 2));
                        } else {
                            vlcVout.detachViews();
                            afterReleaseCallback.run();
                        }
                    }
                    // The callback is removed in both branches, even when the views were not
                    // detached because the player was already released.
                    vlcVout.removeCallback(playback.vlcEventHandler);
                    return;
                }
            }
            playback.ensurePlayer();
        } catch (Exception e) {
            Logger.getInstance().logError("u", "Error when releasing player", e);
            playback.ensurePlayer();
        }
    }

    public static void resetVideoView(final VlcPlayback playback) {
        playback.vlcEventHandler.attachHost(null);
    }

    /**
     * A new ProxyMediaPlayer is wired to the bus and the state controller, then bound to the
     * selected renderer. With no renderer while a Chromecast is connected, it reports Error and
     * stops instead of starting. An existing but released player is left alone. Playback starts at
     * once when a stop is requested, a cast is connected or views are already attached. Only a
     * fresh player waits for its surface through the posted consumer; an existing player without
     * views starts nothing here.
     */
    private void ensurePlayer() {
        MediaPlayer player = playerRef.get();

        boolean createPlayer = player == null;
        if (createPlayer) {
            player = new ProxyMediaPlayer();
            playerRef.set(player);
            final PlayerEventBus eventBus = getController();
            eventBus.addListener(playerListener);
            player.setEventListener(stateController);
            renderer = rendererSource.getSelectedRenderer();
            if (renderer != null) {
                ThreadLog.logDebug("u", "create player with renderer " + renderer);
                player.setRenderer(renderer);
            } else if (ChromecastService.getInstance(context).isConnected()) {
                eventBus.onStateChanged(PlayerState.Error);
                stopNow();
                return;
            } else {
                ThreadLog.logDebug("u", "create player no renderer");
            }
        } else if (player.isReleased()) {
            return;
        }

        if (service.isStopRequested()
                || ChromecastService.getInstance(service).isConnected()
                || player.getVLCVout().areViewsAttached()) {
            // run() does not start playback inline; it posts the task to slot 6.
            startTask.run();
        } else if (createPlayer) {
            postEvent(new PlayerStartConsumer(this, player, startTask, 0));
        }
    }

    /**
     * The player's event listener is cleared first so late events no longer reach the state
     * controller. Stopped is emitted only if the bus state is neither 1 nor 2 and the paused flag
     * is not set. renderer is cleared so the next releasePlayer sees a change.
     */
    private void detachPlayer(final MediaPlayer player) {
        player.setEventListener(null);
        final PlayerEventBus eventBus = getController();
        final int state = eventBus.getState();
        final boolean shouldStop = state != 1 && state != 2;
        if (shouldStop && !stateController.isPaused()) {
            eventBus.onStateChanged(PlayerState.Stopped);
        }
        renderer = null;
    }

    /**
     * Views are detached only on a live native player, but the IVLCVout callback is removed either
     * way.
     */
    private void detachVideoOutput(final MediaPlayer player) {
        vlcEventHandler.detachSurfaceView();
        final IVLCVout vlcVout = player.getVLCVout();
        if (!player.isReleased()) {
            vlcVout.detachViews();
        }
        vlcVout.removeCallback(vlcEventHandler);
        postEvent(new SettingsConsumer(this, 2));
    }

    /**
     * Any old media loses its listener, is detached from the player and is released before the new
     * media is set. The caller's reference to the new media is released right after setMedia. The
     * media-changed flag is true for null→media, for media→null and for a different URI, and false
     * when the same URI is set again.
     */
    private void setMediaSafely(final MediaPlayer player, final @Nullable Media media) {
        final IMedia oldMedia = player.getMedia();
        if (oldMedia != null) {
            oldMedia.setEventListener(null);
            player.setMedia(null);
            oldMedia.release();
        }
        if (media != null) {
            player.setMedia(media);
            media.release();
        }
        stateController.setMediaChanged(oldMedia == null ? media != null
                : media == null || !oldMedia.getUri().equals(media.getUri()));
    }

    @Override
    public void setVideoFormat(final StreamSettings.AspectRatio aspectRatio) {
        vlcEventHandler.setAspectMode(aspectRatio);
    }

    /**
     * Applied later from slot 16.
     */
    @Override
    public void setVideoSize(final VideoFormat format) {
        getScheduler().post(16, new DispatchConsumer(this, format, 1));
    }

    @Override
    public void setScale(final float scale) {
        vlcEventHandler.setZoom(scale);
    }

    /**
     * Runs asynchronously through the lifecycle tracker, like increaseVolume.
     */
    @Override
    public void decreaseVolume() {
        lifecycleTracker.runAsync(new DeferredAction(this, 2));
    }

    @Override
    public void increaseVolume() {
        lifecycleTracker.runAsync(new PlayerEventAction(this, 4));
    }

    /**
     * Slot 9, the delayed task queued by stopInternal, is cancelled and the paused flag cleared
     * first. With no player the callback runs immediately; otherwise it is passed to the posted
     * release action.
     */
    @Override
    public void stopWithCallback(@NonNull final Runnable notifyStop) {
        getScheduler().cancel(9);
        stateController.setPaused(false);
        final MediaPlayer player = playerRef.getAndSet(null);
        if (player == null) {
            notifyStop.run();
        } else {
            detachPlayer(player);
            postEvent(new PlayerStartConsumer(this, player, notifyStop, 1));
        }
    }

    /**
     * Index -1 means there is no channel, no player, or no configured or locale-matched track, and
     * nothing is changed.
     */
    public static void selectAudioTrack(final VlcPlayback vlcPlayback, final PlaybackTarget channel) {
        final MediaPlayer player = vlcPlayback.getPlayer();
        final int index = vlcPlayback.resolveAudioTrack(player, channel);
        if (index != -1) {
            setAudioTrackIfChanged(index, player);
        }
    }

    /**
     * The native release runs on its own named thread, and the caller waits at most 5000 ms. If
     * the release hangs, the caller continues while that thread keeps running. The field is copied
     * to a local because releasePlayerNow may null it before the join.
     */
    private void releaseWithTimeout(final MediaPlayer player) {
        try {
            releaseThread = new Thread(() -> releasePlayerNow(player),
                    "ReleasePlayer-" + System.currentTimeMillis());
            releaseThread.start();
            final Thread currentThread = releaseThread;
            if (currentThread != null) {
                currentThread.join(5000);
            }
        } catch (InterruptedException e) {
            Logger.getInstance().logError("u", "Error releasing player", e);
        }
    }

    /**
     * index is a position in the filtered audio list, not a track id. Example: ids [3, 5] with
     * index 1 selects id 5; if 5 is already active nothing changes and false is returned. An index
     * past the end also returns false.
     */
    private static boolean setAudioTrackIfChanged(final int index, final MediaPlayer player) {
        final List<MediaPlayer.TrackDescription> audioTracks = AudioTrackFilter.listAudioTracks(player);
        if (index < audioTracks.size()) {
            final int id = audioTracks.get(index).id;
            if (player.getAudioTrack() != id) {
                player.setAudioTrack(id);
                return true;
            }
        }
        return false;
    }

    /**
     * The player is read once on the calling thread, and the async lambda uses that instance.
     */
    @Override
    protected Task selectAudioTrack(final int index) {
        final MediaPlayer player = getPlayer();
        if (player == null) {
            return lifecycleTracker.completedWith(Boolean.FALSE);
        }
        return lifecycleTracker.supplyAsync(() -> setAudioTrackIfChanged(index, player));
    }

    /**
     * The channel's configured audio index wins; -1 there means not configured, and the locale
     * search runs instead, which may also return -1.
     */
    private int resolveAudioTrack(final MediaPlayer player, final PlaybackTarget channel) {
        if (channel == null || player == null) {
            return -1;
        }
        int audioTrack = channel.getRequest().getVideoOptions().getAudioTrack();
        if (audioTrack == -1) {
            audioTrack = findDefaultAudioTrack(player);
        }
        return audioTrack;
    }

    public static void pauseIfPlaying(final VlcPlayback vlcPlayback) {
        final MediaPlayer player = vlcPlayback.getPlayer();
        if (player != null && player.isPlaying()) {
            vlcPlayback.postEvent(new TrackSelectConsumer(player, 1));
        }
    }

    /**
     * Runs on the helper thread from releaseWithTimeout. The player is paused, the media is
     * unhooked and released, and only then is the player released.
     */
    public static void releasePlayerNow(final MediaPlayer player) {
        player.pause();
        final IMedia media = player.getMedia();
        if (media != null) {
            media.setEventListener(null);
            player.setMedia(null);
            media.release();
        }
        player.release();
        releaseThread = null;
    }

    /**
     * Clearing the media goes through setMediaSafely so the media-changed flag is updated, and the
     * cast state is then synced on the service.
     */
    public static void stopPlayback(final VlcPlayback playback) {
        final MediaPlayer player = playback.getPlayer();
        if (player != null && !player.isReleased()) {
            playback.setMediaSafely(player, null);
            playback.postToService(() -> syncCastStatus(playback));
        }
    }

    /**
     * index is not used; arg is the position in getSpuTracks(). A null array or an out-of-range
     * position yields FALSE.
     */
    @Override
    protected Task<Boolean> selectSubtitleTrack(final int index, final int arg) {
        return lifecycleTracker.supplyAsync(() -> {
            final MediaPlayer player = getPlayer();
            if (player != null) {
                final MediaPlayer.TrackDescription[] descriptions = player.getSpuTracks();
                if (descriptions != null && arg < descriptions.length) {
                    player.setSpuTrack(descriptions[arg].id);
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        });
    }

    @Nullable
    private MediaPlayer getPlayer() {
        return playerRef.get();
    }

    /**
     * The gesture handler is assumed to be a VideoActivity. Controls visibility is true only when
     * the player was built with a renderer.
     */
    public static void bindToActivity(final VlcPlayback vlcPlayback, final VideoHost videoHost) {
        final VideoHost.ControlsVisibilityListener gestureListener = videoHost.getGestureHandler();
        final StreamSettings.DecoderType playerInfo = vlcPlayback.getPlayerInfo();
        ((VideoActivity) gestureListener).showTrackInfo(playerInfo);
        gestureListener.onControlsVisibilityChanged(vlcPlayback.renderer != null);
    }

    public static void applyPendingTrack(final VlcPlayback vlcPlayback, final VideoHost videoHost) {
        videoHost.getPlayerState().removeSurface(vlcPlayback.pendingTrack, null);
    }

    /**
     * The handle is stored so applyPendingTrack can remove the same surface, and the lambda passes
     * the SurfaceView it receives to attachVideoView.
     */
    public static void requestVideoView(final VlcPlayback playback, final MediaPlayer player,
                                        final Runnable startCallback, final VideoHost host) {
        playback.pendingTrack = host.getPlayerState().createSurface(null,
                surfaceView -> attachVideoView(playback, player, startCallback, host, surfaceView));
    }

    /**
     * The saved app locale takes precedence over the system default. Track names are compared in
     * lower case against the language's display name in the default display locale and in English,
     * and the first match wins. Example: for a German locale shown on an English device, a track
     * named "German AC3" matches "german".
     */
    private int findDefaultAudioTrack(final MediaPlayer player) {
        final Locale savedLocale = LocaleUtils.getSavedLocale(context);
        Locale defaultLocale;
        if (savedLocale != null) {
            defaultLocale = savedLocale;
        } else {
            defaultLocale = Locale.getDefault();
        }
        final String currentLanguage = defaultLocale.getDisplayLanguage().toLowerCase();
        final String englishLanguage = defaultLocale.getDisplayLanguage(Locale.ENGLISH).toLowerCase();
        final List<MediaPlayer.TrackDescription> audioTracks = AudioTrackFilter.listAudioTracks(player);
        for (int i = 0; i < audioTracks.size(); i++) {
            final MediaPlayer.TrackDescription track = audioTracks.get(i);
            final String name = track.name.toLowerCase();
            if (name.contains(currentLanguage) || name.contains(englishLanguage)) {
                return i;
            }
        }
        return -1;
    }

    public static void syncCastStatus(final VlcPlayback playback) {
        if (playback.remoteMediaClient != null) {
            playback.getController().updateRemoteState(playback.remoteMediaClient.getIdleReason());
        }
    }

    /**
     * Returns the track names in list order and the position of the active track id, or -1 when
     * the active id is not in the filtered list.
     */
    public static BasePlayer.Tracks getAudioTrackSelection(final MediaPlayer player) {
        final List<String> audioTracksList = new ArrayList<>();
        final int activeAudioTrackId = player.getAudioTrack();
        int activeAudioTrackIndex = -1;

        final List<MediaPlayer.TrackDescription> audioTracks = AudioTrackFilter.listAudioTracks(player);
        final int size = audioTracks.size();
        for (int i = 0; i < size; i++) {
            final MediaPlayer.TrackDescription description = audioTracks.get(i);
            audioTracksList.add(description.name);
            if (description.id == activeAudioTrackId) {
                activeAudioTrackIndex = i;
            }
        }

        return new BasePlayer.Tracks(audioTracksList, activeAudioTrackIndex);
    }

    /**
     * The step is expressed as a fraction of the maximum of stream 3 (STREAM_MUSIC), so setVolume
     * turns it into one step down. Example: max 15 gives -1/15, times 15 is -1.
     */
    public static void decreaseVolume(final VlcPlayback vlcPlayback) {
        final AudioManager audioManager = vlcPlayback.getAudioManager();
        if (audioManager != null) {
            final float maxVolume = audioManager.getStreamMaxVolume(3);
            vlcPlayback.setVolume(-1.0f / maxVolume);
        }
    }

    public static void releasePlayerWithTimeout(final VlcPlayback vlcPlayback, final MediaPlayer player) {
        vlcPlayback.releaseWithTimeout(player);
    }

    /**
     * The callback runs after the bounded wait, whether or not the native release has finished.
     */
    public static void releasePlayer(final VlcPlayback vlcPlayback, final MediaPlayer player,
                                            final Runnable callback) {
        vlcPlayback.releaseWithTimeout(player);
        callback.run();
    }

    /**
     * An empty Tracks is returned when there is no player or libVLC reports no subtitle tracks.
     */
    public static BasePlayer.Tracks getSubtitleTrackSelection(final VlcPlayback vlcPlayback) {
        final MediaPlayer player = vlcPlayback.getPlayer();
        if (player != null) {
            int subtitleTrackId = player.getSpuTrack();
            int subtitleTrackIndex = -1;

            MediaPlayer.TrackDescription[] subtitleTracks = player.getSpuTracks();
            List<String> trackNames = null;
            if (subtitleTracks != null) {
                trackNames = new ArrayList<>();
                for (int i = 0; i < subtitleTracks.length; i++) {
                    final MediaPlayer.TrackDescription description = subtitleTracks[i];
                    trackNames.add(description.name);
                    if (description.id == subtitleTrackId) {
                        subtitleTrackIndex = i;
                    }
                }
                return new BasePlayer.Tracks(trackNames, subtitleTrackIndex);
            }
        }

        return new BasePlayer.Tracks();
    }

    public static void increaseVolume(final VlcPlayback vlcPlayback) {
        final AudioManager audioManager = vlcPlayback.getAudioManager();
        if (audioManager != null) {
            final float maxVolume = audioManager.getStreamMaxVolume(3);
            vlcPlayback.setVolume(1.0f / maxVolume);
        }
    }

    /**
     * A replacement player is created or started right after the old one is released.
     */
    public static void releasePlayerAndReset(final VlcPlayback playback, final MediaPlayer player) {
        playback.releaseWithTimeout(player);
        playback.ensurePlayer();
    }

    /**
     * The subtitle index comes from the channel and -1 means none. The returned Task's result is
     * not used.
     */
    public static void selectSubtitleTrack(final VlcPlayback playback,
                                           final PlaybackTarget channel) {
        final int subtitleTrackId = channel.getRequest().getVideoOptions().getSubtitlesTrack();
        if (subtitleTrackId != -1) {
            playback.lifecycleTracker.supplyAsync(() -> {
                final MediaPlayer player = playback.getPlayer();
                if (player != null) {
                    final MediaPlayer.TrackDescription[] trackDescriptions = player.getSpuTracks();
                    if (trackDescriptions != null && subtitleTrackId < trackDescriptions.length) {
                        player.setSpuTrack(trackDescriptions[subtitleTrackId].id);
                        return true;
                    }
                }
                return false;
            });
        }
    }

    /**
     * A format scale of exactly 1.0 is passed as 0, which libVLC treats as fit-to-window; any
     * other scale is applied as given.
     */
    public static void applyAspectRatio(final VlcPlayback vlcPlayback,
                                        final BasePlayer.VideoFormat format) {
        final MediaPlayer player = vlcPlayback.getPlayer();
        if (player != null) {
            player.setAspectRatio(format.aspectRatio);
            float scale = Float.compare(1.0f, format.scale) != 0 ? format.scale : 0.0f;
            player.setScale(scale);
            player.getVLCVout().setWindowSize(format.width, format.height);
        }
    }

    /**
     * During a cast session the stop goes to the main thread. Locally the player pauses. For live
     * streams the paused flag is set and a follow-up runs after 100 ms in slot 9, which
     * stopWithCallback and the ordinal-5 state cancel.
     */
    @Override
    protected void stopInternal() {
        if (isSessionActive()) {
            lifecycleTracker.postToMain(new DispatchRunnable(this, 0));
        } else {
            final MediaPlayer player = getPlayer();
            if (player != null) {
                player.pause();
                if (isLive()) {
                    stateController.setPaused(true);
                    getScheduler().postDelayed(9, new PlayerConsumer(this, 0), 100);
                }
            }
        }
    }

    /**
     * A live channel whose current program has catchup start options is always restarted with the
     * service's start params. During a cast session the remote side resumes. Locally, a paused
     * live stream is not resumed in place: the state is reset, start params are captured and the
     * player is stopped before a fresh start, unless there is no channel. Any other existing
     * player simply plays, and a missing player leads to a fresh start.
     */
    @Override
    protected void resumeInternal() {
        MediaPlayer player = getPlayer();
        if (player != null && isLive()) {
            final ChannelCurrentProgram program =
                    (ChannelCurrentProgram) CurrentProgramManager.getInstance().getProgramHolder().getValue();
            if (program != null && program.getStartingCatchupOptions() != null) {
                start(service.getStartParams());
                return;
            }
        }
        if (isSessionActive()) {
            lifecycleTracker.postToMain(() -> CastPlayer.resumeRemote(this));
        } else {
            if (player != null) {
                if (isPaused() && isLive()) {
                    if (service.getCurrentChannel() == null) {
                        return;
                    }
                    getController().resetState();
                    service.captureStartParams();
                    player.stop();
                } else {
                    player.play();
                    return;
                }
            }
            start(service.getStartParams());
        }
    }

    /**
     * Acts only on a live local player that has media while the bus state is 4 or 6. It must run
     * on the main thread. When the remote status has no current queue item and the idle reason is
     * not 3, an action is posted to slot 12.
     */
    @Override
    protected void onRemoteStateChanged() {
        final MediaPlayer player = getPlayer();
        if (player == null || player.isReleased() || !player.hasMedia()) {
            return;
        }
        final int state = getController().getState();
        final boolean hasControl = state == 4 || state == 6;
        if (hasControl) {
            Preconditions.checkMainThread("Must be called from the main thread.");
            final MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
            MediaQueueItem mediaQueueItem;
            if (mediaStatus != null) {
                mediaQueueItem = mediaStatus.getQueueItemById(mediaStatus.getCurrentItemId());
            } else {
                mediaQueueItem = null;
            }
            if (mediaQueueItem == null) {
                int remoteStatus = remoteMediaClient.getIdleReason();
                switch (remoteStatus) {
                    case 3: {
                        break;
                    }
                    default: {
                        final MediaPlayer player2 = getPlayer();
                        if (player2 != null && !player2.isReleased()) {
                            getScheduler().post(12, new PlayerConsumer(this, 1));
                            break;
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected boolean shouldKeepSeek(final BasePlayer.SeekState seekState) {
        return false;
    }

    /**
     * percents is a fraction of the stream maximum, so 1/max is one step. Player volume above 100
     * counts as extra steps, and boosting past the maximum is allowed only once the stream is
     * already at max. Example: max 15, stream 15, player 100 and +1/15 gives 16; inBounds is true
     * and the cap is 30, so the player is set to round(1600/15)=107. From 14 with +2/15, inBounds
     * is false, the result is capped at 15 and false is returned.
     */
    @Override
    public boolean setVolume(final float percents) {
        final MediaPlayer player = playerRef.get();
        if (player == null) {
            return false;
        }
        final AudioManager audioManager = getAudioManager();
        if (audioManager == null) {
            return false;
        }
        final int maxVolume = audioManager.getStreamMaxVolume(3);
        float currentVolume = audioManager.getStreamVolume(3);
        final float playerVolume = player.getVolume();
        // Player volume above 100% counts as extra steps over the stream maximum
        if (playerVolume > 100.0f) {
            currentVolume += (playerVolume - 100.0f) * maxVolume / 100.0f;
        }

        float newVolume = currentVolume + percents * maxVolume;
        final boolean nextOut = Float.compare(newVolume, maxVolume) > 0;
        final boolean currentOut = Float.compare(currentVolume, maxVolume) < 0;
        final boolean inBounds = !currentOut || !nextOut;
        final int maxPlayerVolumeFactor = nextOut && inBounds ? 2 : 1;

        final int maxPlayerVolume = maxVolume * maxPlayerVolumeFactor;
        newVolume = Math.min(Math.max(newVolume, 0), maxPlayerVolume);
        final int roundVolume = Math.round(newVolume);

        final int newVolumePercentage;
        // At or below the stream maximum only the system stream changes, retried with flag 1 (show
        // UI) if the silent set did not take, and player gain returns to 100.
        if (roundVolume <= maxVolume) {
            final int currentVolumeInt = audioManager.getStreamVolume(3);
            if (roundVolume != currentVolumeInt) {
                try {
                    audioManager.setStreamVolume(3, roundVolume, 0);
                    if (audioManager.getStreamVolume(3) != roundVolume) {
                        audioManager.setStreamVolume(3, roundVolume, 1);
                    }
                } catch (SecurityException e) {
                }
            }
            newVolumePercentage = Math.round(audioManager.getStreamVolume(3) * 100.0f / maxVolume);
            player.setVolume(100);
        } else {
            newVolumePercentage = Math.round(roundVolume * 100.0f / maxVolume);
            player.setVolume(newVolumePercentage);
        }

        postEvent(new IntActionConsumer(newVolumePercentage, 0));

        return inBounds;
    }

    @Override
    public PlaybackState getPlaybackState() {
        return progressTracker2;
    }

    /**
     * Local bus codes are translated to playback-state codes; any code not listed maps to 1. Cast
     * sessions use the inherited mapping.
     */
    @NonNull
    @Override
    public int getState() {
        if (!isSessionActive()) {
            final int s = ActionCodes.toPlaybackState(getController().getState());
            switch (s) {
                case 2:
                    return 2;
                case 3:
                    return 4;
                case 4:
                    return 3;
                case 5:
                    return 4;
            }
            return 1;
        }
        return super.getState();
    }

    /**
     * Dispatches on the enum's ordinal. Ordinal 0 schedules audio selection only when a track
     * resolves, ordinal 1 schedules subtitles only when the channel configures one, ordinal 5
     * cancels the delayed stop follow-up, ordinal 13 applies start params, and ordinal 15 detaches
     * the video output.
     */
    @Override
    public void onStateChanged(final PlayerState state) {
        final PlaybackTarget channel = this.service.getCurrentChannel();
        switch (state.ordinal()) {
            case 0: {
                if (channel != null) {
                    final int index = resolveAudioTrack(getPlayer(), channel);
                    if (index != -1) {
                        getScheduler().post(14, new MultiActionConsumer(this, channel, 0));
                        break;
                    }
                    break;
                }
                break;
            }
            case 1: {
                if (channel != null) {
                    final int subtitleTrackId = channel.getRequest().getVideoOptions().getSubtitlesTrack();
                    if (subtitleTrackId != -1) {
                        getScheduler().post(15, new ru.bellevio.android.iptv.common.ActionConsumer(this, channel, 1));
                        break;
                    }
                    break;
                }
                break;
            }
            case 5: {
                getScheduler().cancel(9);
                break;
            }
            case 13: {
                this.service.applyStartParams();
                break;
            }
            case 15: {
                final MediaPlayer player = playerRef.get();
                if (player != null) {
                    detachVideoOutput(player);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public Task<Tracks> getSubtitleTracks() {
        if (isSessionActive()) {
            return super.getSubtitleTracks();
        }
        return this.lifecycleTracker.supplyAsync(new ValueSupplier(this, 2));
    }

    /**
     * With no player an already completed empty Tracks is returned, and nothing is read
     * asynchronously.
     */
    @Override
    public Task<Tracks> getAudioTracks() {
        final MediaPlayer player = this.getPlayer();
        return (player == null) ? this.lifecycleTracker.completedWith(new Tracks()) : this.lifecycleTracker.supplyAsync(new TrackListCallable(player));
    }

    /**
     * Expects the media to be an IptvMedia, as set by StartTask. The reference from getMedia() is
     * released after the flag is read. A disabled hardware decoder maps to HARDWARE_PLUS, and
     * anything else to SOFTWARE.
     */
    @Override
    @Nullable
    public StreamSettings.DecoderType getPlayerInfo() {
        final MediaPlayer player = this.getPlayer();
        if (player == null) {
            return null;
        }
        final IptvMedia media = (IptvMedia) player.getMedia();
        if (media == null) {
            return null;
        }
        final boolean hardwareDecoderDisabled = media.isHardwareDecoderDisabled();
        media.release();
        return hardwareDecoderDisabled ? StreamSettings.DecoderType.HARDWARE_PLUS : StreamSettings.DecoderType.SOFTWARE;
    }

    /**
     * Reads the track list through reflection on Media and returns the first track of type Video,
     * or null when there is no player, media or video track, or the call fails.
     */
    @Nullable
    final IMedia.VideoTrack getVideoTrack() {
        final MediaPlayer player = this.getPlayer();
        if (player == null) {
            return null;
        }
        final IVLCObject media = (IVLCObject) player.getMedia();
        if (media == null) {
            return null;
        }
        try {
            // Track list is read through the non-public native accessor of Media
            final Method nativeGetTracks = Media.class.getDeclaredMethod("nativeGetTracks", new Class[0]);
            nativeGetTracks.setAccessible(true);
            final IMedia.Track[] tracks = (IMedia.Track[]) nativeGetTracks.invoke(media, new Object[0]);
            media.release();
            if (tracks == null) {
                return null;
            }
            IMedia.Track[] array;
            int i = (array = tracks).length;
            int j = defaultIndex;
            while (j < i) {
                final IMedia.Track track = array[j];
                if (track.type == IMedia.Track.Type.Video) {
                    return (IMedia.VideoTrack) track;
                }
                ++j;
            }
        } catch (Exception e) {
            Logger.getInstance().logError("u", "Error invocation Media.nativeGetTracks", e);
        }
        return null;
    }

    /**
     * Bound to the shared LibVLC instance. setVideoTrackEnabled only queues the change in slot 13;
     * setVideoTrackEnabledSafely is the path that reaches the real implementation, skips released
     * players and logs IllegalStateException.
     */
    final class ProxyMediaPlayer extends MediaPlayer {
        ProxyMediaPlayer() {
            super(VlcHolder.getInstance(context));
        }

        @Override
        public void setVideoTrackEnabled(final boolean enabled) {
            VlcPlayback.this.getScheduler().post(13, new ControllerStateConsumer(this, enabled));
        }

        public static void setVideoTrackEnabledSafely(final VlcPlayback.ProxyMediaPlayer player,
                                                      final boolean enable) {
            if (!player.isReleased()) {
                try {
                    player.superSetVideoTrackEnabled(enable);
                } catch (IllegalStateException e) {
                    int ignored = VlcPlayback.defaultIndex;
                    Log.e("u", "Error executing setVideoTrackEnabled", e);
                }
            }
        }

        private void superSetVideoTrackEnabled(final boolean enabled) {
            super.setVideoTrackEnabled(enabled);
        }
    }

    /**
     * run() posts the task to slot 6, and accept() performs the start when the scheduler delivers
     * it.
     */
    private final class StartTask implements Runnable, Consumer {
        /**
         * Set by releasePlayer; when null, the service's current start params are used, and no
         * onReady callback runs.
         */
        public PlayerStartParams params;

        @Override
        public void accept(final Object param1) {
            final BasePlayer bp = (BasePlayer) param1;
            final MediaPlayer player = VlcPlayback.this.getPlayer();
            final PlaybackTarget channel = VlcPlayback.this.service.getCurrentChannel();
            // Does nothing if the player was released or replaced or the channel cleared between
            // posting and running.
            if (player != null && !player.isReleased() && channel != null) {
                final boolean onCast = ChromecastService.getInstance(context).isConnected();
                final PlayerStartParams startParam;
                final PlayerStartParams params = this.params;
                if (params == null) {
                    startParam = VlcPlayback.this.service.getStartParams();
                } else {
                    startParam = params;
                }
                // Catchup start options are applied to the channel, taking into account whether a
                // Chromecast is connected, before the media is built.
                final PlaybackTarget target = CatchupHelper.applyCatchupStart(channel, startParam, onCast);
                final IptvMedia media = new IptvMedia(VlcHolder.getInstance(context), context, target);

                // Apply user agent and referer of the stream
                final String userAgent = target.getRequest().getUserAgent();
                // Set on the shared LibVLC after the media is created but before it is attached
                // and played. A null referer becomes an empty string.
                final LibVLC libVLC = VlcHolder.getInstance(service);
                libVLC.setUserAgent(userAgent, userAgent);
                final String referer = target.getRequest().getHttpReferer();
                libVLC.setHttpReferer(referer == null ? "" : referer);

                setMediaSafely(player, media);
                try {
                    // Waits 100 ms between attaching the media and play(); an interrupt only
                    // shortens the wait.
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                }
                player.play();

                // The start position, when present, is applied after play() starts.
                final Long startingPosition = target.getStartPosition();
                if (startingPosition != null) {
                    player.setTime(startingPosition);
                }

                // The tracker is reset after play() and the seek so progress counts from this
                // start, and onReady runs only for explicitly supplied params.
                progressTracker2.reset();
                if (params != null && params.onReady != null) {
                    params.onReady.run();
                }

                final StreamSettings.DecoderType decoderInfo = media.isHardwareDecoderDisabled() ?
                        StreamSettings.DecoderType.HARDWARE_PLUS : StreamSettings.DecoderType.SOFTWARE;
                VlcPlayback.this.postEvent(new TrackSelectConsumer(decoderInfo, 0));
            }
        }

        @Override
        public void run() {
            getScheduler().post(6, this);
        }
    }
}

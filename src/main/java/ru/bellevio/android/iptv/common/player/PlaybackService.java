/*
 * Runs media playback in the background: it holds the current player, picks and swaps the player
 * class according to the Cast connection and decoder type, and drives audio focus, the foreground
 * notification and start commands. Before a player is stopped or swapped, captureStartParams saves
 * position and pause state into startParams. The next player's startInternal receives them, and
 * applyStartParams applies and clears them. The on-screen video host is kept in activePlayer and
 * updated through attach/notify calls that PlayerEventReceiver forwards to the player's scheduler.
 * Cast session and media-queue callbacks move playback between the local and cast players. State
 * events from the service's own event bus drive audio focus and notification refreshes.
 */
package ru.bellevio.android.iptv.common.player;

import android.app.Activity;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.MediaQueue;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import app.cast.CastPlayer;
import app.catchup.CatchupHelper;
import app.catchup.CatchupOptions;
import app.action.ActionCodes;
import events.ControllerTask;
import events.PlaybackListener;
import events.PlayerEventBus;
import events.PlayerState;
import functions.Predicate;
import guide.ChannelCurrentProgram;
import app.events.NoOpPlayerListener;
import logging.Logger;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;
import app.playback2.StreamSettings;
import app.channel.dao.Page;
import app.player.internal.ActionConsumer;
import app.player.internal.NoOpConsumer;
import app.player.internal.PassThroughPredicate;
import app.player.internal.PlaybackCommands;
import app.player.internal.PlaybackHandlerCallback;
import app.player.internal.PlayerStateConsumer;
import app.player.internal.ProgramLoader;
import app.player.internal.SourceCallback;
import app.player.internal.StreamLoader;
import app.player.internal.ToggleConsumer;
import player.listeners.ChannelRepository;
import predicates.PlaybackMatchPredicate;
import player.progress.CatchupProgressSource;
import schedule.Program;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import playback.service.PlaybackState;
import app.catchup2.StreamType;
import chromecast.vlc.DialogConsumer;
import chromecast.vlc.RendererConnector;
import chromecast.vlc.VlcPlayback;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import ru.bellevio.android.iptv.common.CurrentProgramManager;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.parent.ParentalControlChannelPlayDecorator;
import ru.bellevio.android.iptv.common.util.AsyncRunner;
import ru.bellevio.android.iptv.common.util.LocaleUtils;
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * Listens to its own event bus for state changes and to the AudioManager for focus changes;
 * onCreate registers both routes.
 */
public class PlaybackService extends Service implements
        AudioManager.OnAudioFocusChangeListener,
        PlaybackListener {

    /**
     * One thread shared by every instance, started in the static block; onCreate attaches
     * PlaybackHandlerCallback to its looper.
     */
    private static final HandlerThread backgroundThread = new HandlerThread("PlaybackBackgroundThread");

    public static final int ZERO_VALUE = 0;

    /**
     * The same id is used by startForeground, notify and cancel, so all three act on one
     * notification.
     */
    private static final int PLAYBACK_NOTIFICATION = 101;
    /**
     * Registered for screen on/off in onCreate and unregistered in onDestroy; it also takes the
     * host lifecycle calls forwarded by the notify* methods.
     */
    private final PlayerEventReceiver screenReceiver = new PlayerEventReceiver();

    /**
     * onUnbind stops the player and the service only while this is false; the stop command and
     * finishActivityIfHidden reset it to false.
     */
    final AtomicBoolean stopRequested = new AtomicBoolean();
    final PlayerEventBus eventBus = new PlayerEventBus();
    /**
     * Three states: null means no focus loss is pending, and TRUE or FALSE records whether the
     * player was playing when focus was lost. A regain restarts playback only for TRUE, and
     * onStateChanged keeps focus registered while the value is non-null.
     */
    private final AtomicReference<Boolean> audioFocusLost = new AtomicReference<>(null);
    private final CastCallback castCallback = new CastCallback();

    /**
     * wasPlaying is set in onSessionStarting or onSessionEnding and consumed and reset to null by
     * onSessionStarted or onSessionStartFailed.
     */
    private final SessionManagerListener<Session> castListener = new NoOpPlayerListener() {

        private Boolean wasPlaying;

        @Override
        public void onSessionStarting(Session session) {
            // True when no player exists or the current one is idle; the name is used as it
            // stands.
            wasPlaying = player == null || player.isIdle();
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            // A cast start runs unless the flag is TRUE, so a null flag (no preceding
            // onSessionStarting) also starts the cast player.
            if (!Boolean.TRUE.equals(wasPlaying)) {
                CastCallback.startPlayerFromCast(castCallback);
            }
            eventBus.post(PlayerState.ChromecastSessionStart);
            wasPlaying = null;
            notifier.requestUpdate();
        }

        @Override
        public void onSessionStartFailed(Session session, int errorCode) {
            eventBus.post(PlayerState.ChromecastSessionEnd);
            // FALSE means a player existed and was not idle. With a host attached, playback
            // restarts with the channel's cast codec; without one, the saved params are queued
            // after a stop and a default player is chosen. Null or TRUE only picks the default
            // player.
            if (Boolean.FALSE.equals(wasPlaying)) {
                if (hasActivePlayer(PlaybackService.this)) {
                    PlaybackTarget channel = getCurrentChannel();
                    startPlaybackWithType(PlaybackService.this,
                            channel != null
                            ? channel.getChromecastCodec(PlaybackService.this)
                            : Preferences.getInstance(PlaybackService.this).getVideoDecoderMode());
                } else {
                    startPlaybackWithParams(PlaybackService.this, startParams);
                    startDefaultPlayback();
                }
            } else {
                startDefaultPlayback();
            }
            wasPlaying = null;
            notifier.requestUpdate();
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            castCallback.refreshCastPlayback();
        }

        @Override
        public void onSessionEnding(Session session) {
            // Saves position and pause state before the session goes away so local playback can
            // resume from them; the next line needs a non-null player.
            captureStartParams();
            wasPlaying = player.isIdle();
        }
    };

    /**
     * Attached in onCreate with addObserver and removed in onDestroy.
     */
    private final Observer<ChannelCurrentProgram> channelObserver = new StreamObserver();

    /**
     * Current player associated with View
     */
    volatile VideoHost activePlayer;

    /**
     * Changed through replacePlayer, which stops and releases the previous instance; getPlayer
     * creates one lazily.
     */
    BasePlayer player;
    /**
     * Snapshot written by captureStartParams and setStartParams; applyStartParams,
     * clearStartParams, releasePlayer and the ordinal 6 state event reset it to null.
     */
    PlayerStartParams startParams;

    private final AsyncRunner loader = new AsyncRunner();
    private AudioManager audioManager;
    /**
     * Set by releasePlayer and cleared by notifyPlayerStarted; while true, captureStartParams does
     * nothing and onPlayerPaused skips picture-in-picture.
     */
    boolean released;
    PlaybackNotification notifier;

    private Handler mainHandler;
    /**
     * Tracks whether startForeground succeeded, so it is attempted once and stopForeground runs
     * only after it.
     */
    private boolean foregroundStarted;

    /**
     * On success, an ActionConsumer is posted on the player's scheduler under code 10 with a 100
     * ms delay; on failure, Error then Stopped are posted, in that order, on the service bus.
     */
    public static void onStartResult(PlaybackService playbackService, StreamSettings.DecoderType decoder, Boolean result) {
        if (result) {
            playbackService.getPlayer().scheduler.postDelayed(10,
                    new ActionConsumer(playbackService, decoder, 0), 100L);
        } else {
            playbackService.eventBus.post(PlayerState.Error);
            playbackService.eventBus.post(PlayerState.Stopped);
        }
    }

    /**
     * startWithType may replace the player, so the player field is read only afterwards and the
     * new instance receives p through startInternal.
     */
    public static void startPlayback(PlaybackService playbackService,
                              StreamSettings.DecoderType decoder,
                              boolean startParams,
                              PlayerStartParams p) {
        playbackService.startWithType(decoder, startParams);
        playbackService.startParams = p;
        playbackService.player.startInternal(p);
    }

    /**
     * Runs inline on the main looper and posts otherwise; mainHandler is created in onCreate, so
     * this must not run before it.
     */
    private void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * Params are captured before the stop changes position and state, and held in a local because
     * other paths such as onStateChanged can null the field before the stop callback runs.
     */
    public static void scheduleStart(PlaybackService p, StreamSettings.DecoderType decoder) {
        p.captureStartParams();
        PlayerStartParams params = p.startParams;
        p.player.stopThen(()-> {
            startPlayback(p, decoder, true, params);
        });
    }

    /**
     * Handed to the ChannelRepository player. It moves playback to a VlcPlayback and afterwards
     * stores the decoder type that player reports.
     */
    class StartPlaybackTask implements Runnable {
        final PlaybackService service = PlaybackService.this;
        private final boolean startImmediately;

        StartPlaybackTask(boolean startImmediately) {
            this.startImmediately = startImmediately;
        }

        /**
         * Posts a DialogConsumer under code 7 with the current snapshot, then queues a
         * ControllerTask that checks the decoder type once the controller runs it.
         */
        @Override
        public void run() {
            captureStartParams();
            // May replace the player, so the player referenced inside the ControllerTask below is
            // the new instance.
            BasePlayer p = getOrCreateDefaultPlayer();
            PlayerStartParams params = startParams;
            p.scheduler.post(7, new DialogConsumer(p, params, 1));
            // The channel is captured now; the task compares it later and drops the result if the
            // channel has changed in the meantime.
            final PlaybackTarget c = getCurrentChannel();
            new ControllerTask(player.getController()) {
                @Override
                protected void execute() {
                    // Checked again because the player may have been replaced again before the
                    // task executes.
                    if (player instanceof VlcPlayback &&
                        getCurrentChannel() == c) {
                        final StreamSettings.DecoderType type = ((VlcPlayback) player).getPlayerInfo();
                        if (type != null) {
                            storePlaybackType(type);
                            if (startImmediately) {
                                runOnPlayer(new DispatchConsumer(type, 2));
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Handed to CastPlayer. A success clears the snapshot, and a failure falls back to the
     * renderer query or reports an error; both ignore callbacks for a channel that is no longer
     * current.
     */
    final class ChromecastStarter extends StartPlaybackTask implements ChromecastService.CastListener {
        ChromecastStarter(boolean startImmediately) {
            super(startImmediately);
        }

        @Override
        public void onSuccess(PlaybackTarget channel) {
            if (CurrentProgramManager.getInstance().isCurrentChannel(channel)) {
                clearStartParams();
            }
        }

        @Override
        public void onFailure(PlaybackTarget channel) {
            if (!CurrentProgramManager.getInstance().isCurrentChannel(channel)) {
                return;
            }
            // While still connected, the renderer is queried with a PlaybackCallback; otherwise
            // Error then Stopped are posted.
            if (ChromecastService.getInstance(PlaybackService.this).isConnected()) {
                RendererConnector.getInstance().queryRenderer(new PlaybackCallback(this, 0));
            } else {
                eventBus.post(PlayerState.Error);
                eventBus.post(PlayerState.Stopped);
            }
        }
    }

    /**
     * The old player is stopped (only when a channel is set), told onReady and released before the
     * new one's onCreate, so two players never run together.
     */
    private void replacePlayer(BasePlayer newPlayer) {
        BasePlayer oldPlayer = player;

        if (oldPlayer != null) {
            if (getCurrentChannel() != null) {
                oldPlayer.stopNow();
            }
            oldPlayer.onReady();
            oldPlayer.release();
        }
        newPlayer.onCreate();

        VideoHost activePlayer = this.activePlayer;
        // The host is attached only if it is not finishing; otherwise the new player starts
        // without a listener until attachPlayer runs.
        if (activePlayer != null && !activePlayer.isFinishing()) {
            newPlayer.onListenerChanged(activePlayer);
        }

        // Assigned only after setup, so code reading the field during setup still sees the old
        // instance.
        player = newPlayer;

        Logger.getInstance().logMessage("playback", newPlayer.getClass().getSimpleName());
    }

    /**
     * The params are read before the stop so the stop cannot change what is restarted;
     * startPlayback is called with false for its boolean argument.
     */
    static void startPlaybackWithType(PlaybackService playbackService, StreamSettings.DecoderType decoder) {
        PlayerStartParams params = playbackService.startParams;
        playbackService.player.stopThen(() -> {
            startPlayback(playbackService, decoder, false, params);
        });
    }

    /**
     * The UiUpdateRunnable restarts with the given params once the current player has stopped.
     */
    static void startPlaybackWithParams(PlaybackService playbackService, PlayerStartParams params) {
        playbackService.player.stopThen(new UiUpdateRunnable(playbackService, params, 1));
    }

    /**
     * Watches the cast media queue. Once a cast session has media, it reloads that media for the
     * current channel, and stopCastPlayback can silence it.
     */
    final class CastCallback extends MediaQueue.Callback {
        final PlaybackService service = PlaybackService.this;

        /**
         * Set by stopCastPlayback and cleared when refreshCastPlayback registers the callback
         * again.
         */
        private final AtomicBoolean stopping = new AtomicBoolean();

        /**
         * Once stopCastPlayback has set the flag, later calls on this instance return immediately
         * until refreshCastPlayback registers the callback again.
         */
        @Override
        public void mediaQueueChanged() {
            if (stopping.get()) return;
            RemoteMediaClient client =
                    ChromecastService.getInstance(PlaybackService.this).getRemoteMediaClient();
            if (client == null) {
                return;
            }

            // The callback unregisters before checking for media, so it handles a single queue
            // change per registration; if that change has no media, nothing re-registers it.
            client.getMediaQueue().unregisterCallback(this);
            MediaInfo info = client.getMediaInfo();

            if (info != null) {
                // The pass-through predicate accepts any target, and the no-op consumer ignores
                // the result.
                checkCastMedia(client, info, PASS_THROUGH_PREDICATE, NoOpConsumer.instance);
            }
        }

        /**
         * The flag is set first so a queue change that arrives while the stop is queued is
         * ignored.
         */
        void stopCastPlayback() {
            stopping.set(true);
            runOnPlayerThread(()-> getPlayer().stopNow());
        }

        /**
         * Reloads existing remote media checked against the channel; with no media yet, it clears
         * the flag and waits for the queue to change.
         */
        void refreshCastPlayback() {
            RemoteMediaClient client =
                    ChromecastService.getInstance(PlaybackService.this).getRemoteMediaClient();
            if (client == null) return;
            MediaInfo info = client.getMediaInfo();

            if (info != null) {
                checkCastMedia(client, info, new ChannelMatchPredicate(this), PlayerStateConsumer.NO_OP);
            } else {
                stopping.set(false);
                client.getMediaQueue().registerCallback(this);
            }
        }

        /**
         * onDone receives false when there is no client or no remote media, so the
         * ServiceStartConsumer always gets an outcome.
         */
        private void startCastPlayer(StreamSettings.DecoderType decoder, PlayerStartParams params) {
            final PlaybackTarget c = getCurrentChannel();
            Consumer<Boolean> onDone = new ServiceStartConsumer(this, decoder, params);
            RemoteMediaClient client =
                    ChromecastService.getInstance(PlaybackService.this).getRemoteMediaClient();
            if (client != null) {
                MediaInfo info = client.getMediaInfo();
                if (info != null) {
                    checkCastMedia(client, info, new PlaybackMatchPredicate(c), onDone);
                    return;
                }

            }
            onDone.accept(false);
        }

        /**
         * An idle remote player yields false without loading; otherwise the current channel is
         * loaded with the remote info and the predicate and consumer go to a ChromecastCallback.
         */
        private void checkCastMedia(@NonNull RemoteMediaClient client,
                                    @NonNull MediaInfo info,
                                    Predicate<PlaybackTarget> playbackMatchPredicate,
                                    Consumer<Boolean> onDone) {
            if (client.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
                onDone.accept(false);
            } else {
                ChromecastService.getInstance(PlaybackService.this).loadMedia(getCurrentChannel(), info,
                        new ChromecastCallback(this, playbackMatchPredicate, onDone));
            }
        }

        /**
         * The decoder is the channel's cast codec, or the preference when no channel is set.
         */
        static void startPlayerFromCast(CastCallback castCallback) {
            PlaybackService service = castCallback.getService();
            PlaybackTarget channel = service.getCurrentChannel();

            StreamSettings.DecoderType decoderType = channel != null
                    ? channel.getChromecastCodec(service)
                    : Preferences.getInstance(service).getVideoDecoderMode();

            // Fresh params are filled directly so the startParams field stays untouched.
            PlayerStartParams startParams = new PlayerStartParams();
            castCallback.getService().fillStartParams(startParams);

            // An existing CastPlayer starts right away; any other player is stopped first.
            if (castCallback.getService().player instanceof CastPlayer) {
                castCallback.startCastPlayer(decoderType, startParams);
            } else {
                castCallback.getService().player.stopThen(
                        ()->castCallback.startCastPlayer(decoderType, startParams)
                );
            }
        }

        private PlaybackService getService() {
            return PlaybackService.this;
        }
    }

    /**
     * onBind returns a new instance on each bind; callers reach the service through its field.
     */
    public final class LocalBinder extends Binder {
        final PlaybackService service = PlaybackService.this;
    }

    /**
     * Looper of the shared background thread, started in the static initializer before any
     * instance exists.
     */
    public static Looper getLooper() {
        return backgroundThread.getLooper();
    }

    static {
        backgroundThread.start();
    }

    /**
     * Predicate that accepts every target, used when any remote media counts as a match.
     */
    private static final PassThroughPredicate PASS_THROUGH_PREDICATE = PassThroughPredicate.alwaysTrue;

    /**
     * Wraps the base context so resources resolve in the app's chosen locale.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleUtils.localizeContext(base));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * Returning false means onRebind is not called. The player and service are stopped only when
     * no stop was requested and no cast session is connected, so cast playback continues after the
     * last unbind.
     */
    @Override
    public boolean onUnbind(Intent i) {
        if (!stopRequested.get()) {
            if (!ChromecastService.getInstance(this).isConnected()) {
                player.stopNow();
                stopSelf();
            }
        }

        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created on the thread that runs onCreate, the main thread, and used by runOnMainThread.
        mainHandler = new Handler();
        // Every player this service makes looks up the cast renderer, so discovery is set up
        // before the first player is created on the playback thread.
        RendererConnector.init(this);
        // Sends message 0 to PlaybackHandlerCallback on the shared background looper.
        new Handler(getLooper(), new PlaybackHandlerCallback(this)).sendEmptyMessage(0);

        ChromecastService.getInstance(this).addSessionListener(castListener);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        notifier = new PlaybackNotification(this);

        // The service hears its own state events, which drive audio focus and notification
        // refreshes.
        eventBus.addListener(this);
        eventBus.addListener(new EndReachedListener());

        // addObserver has no lifecycle owner, so onDestroy must remove the observer explicitly.
        CurrentProgramManager.getInstance().getProgramHolder().addObserver(channelObserver);

        final IntentFilter theFilter = new IntentFilter();
        /* System Defined Broadcast */
        theFilter.addAction(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, theFilter);
    }

    /**
     * Undoes the registrations from onCreate; the player must exist at this point because it is
     * stopped and released without a null check.
     */
    @Override
    public void onDestroy() {
        ChromecastService.getInstance(this).removeSessionListener(castListener);

        player.stopNow();
        player.release();
        notifier.cancelIconLoad();

        if (audioManager != null)
            audioManager.abandonAudioFocus(this);

        CurrentProgramManager.getInstance().getProgramHolder().removeObserver(channelObserver);
        unregisterReceiver(screenReceiver);

        super.onDestroy();
    }

    /**
     * With a live host, the task runs on that host's UI thread, and the host is checked again when
     * the task arrives because it may have finished meanwhile. Otherwise the task goes to the main
     * thread.
     */
    public void runOnPlayerThread(Runnable runnable) {
        VideoHost p = activePlayer;
        if (p != null && !p.isFinishing()) {
            p.runOnUiThread(()->{
                VideoHost a = activePlayer;
                if (a != null && !a.isFinishing()) {
                    runnable.run();
                } else {
                    runOnMainThread(runnable);
                }
            });
        } else {
            runOnMainThread(runnable);
        }
    }

    /**
     * The consumer is dropped when no live host exists; it receives activePlayer as read when it
     * runs, which may by then be another host or null.
     */
    public void runOnPlayer(Consumer<VideoHost> consumer) {
        VideoHost host = activePlayer;
        if (host != null && !host.isFinishing()) {
            host.runOnUiThread(() -> consumer.accept(activePlayer));
        }
    }

    /**
     * Runs on the calling thread, only when a host is attached and not finishing.
     */
    public static void acceptIfActive(PlaybackService service, Consumer<VideoHost> consumer) {
        VideoHost host = service.activePlayer;
        if (host != null && !host.isFinishing()) {
            consumer.accept(host);
        }
    }

    public void finishActivityIfHidden(boolean finishing, VideoActivity activity) {
        screenReceiver.finishActivityIfHidden(finishing, activity);
    }

    /**
     * Ignored while a cast session is connected, because playback then runs remotely.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (ChromecastService.getInstance(this).isConnected()) {
            return;
        }

        // Focus gain values are positive and loss values negative in AudioManager, so any gain,
        // transient or not, takes this branch.
        if (focusChange > 0) {
            // Gained focus, just play stream
            if (Boolean.TRUE.equals(audioFocusLost.get())) {
                player.restart();
            }
            audioFocusLost.set(null);
        } else {
            // Lost focus
            boolean currentPlaying = player.isPlaying();
            // Records the playing flag, so a later gain restarts only if playback was running at
            // the loss.
            audioFocusLost.set(currentPlaying);
            if (currentPlaying) {
                // Parsed as (VlcPlayback and full loss) or live. For example,
                // AUDIOFOCUS_LOSS_TRANSIENT on a non-live VLC stream only pauses with stop(), but
                // the same loss on a live stream restarts from a snapshot.
                if (player instanceof VlcPlayback && focusChange == AudioManager.AUDIOFOCUS_LOSS || player.isLive()) {
                    updateActivityIntent();
                    // The activity intent is updated first, which also captures startParams, then
                    // the player restarts from that snapshot after stopping.
                    player.stopThen(new UiUpdateRunnable(this, startParams, 1));
                } else {
                    player.stop();
                }
            }
        }
    }

    /**
     * Unknown or missing actions leave the command at 0 and are ignored; START_NOT_STICKY keeps
     * the system from restarting the service with a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = 0;
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                command = PlaybackCommands.codeOf(action);
            }
        }

        String.format("Id: [%s]. startId: [%d]",
                command != 0 ? PlaybackCommands.nameOf(command) : "N/A", startId);

        // ActionCodes.ordinal turns the command code into the case index used below.
        if (command != 0) {
            try {
                switch (ActionCodes.ordinal(command)) {
                    case 0:
                        player.restart();
                        break;
                    case 1:
                        player.stop();
                        break;
                    // Finishes the host, resets the stop flag, and stops the player at once.
                    case 2:
                        VideoHost p = activePlayer;
                        if (p != null) {
                            p.finish();
                        }
                        stopRequested.set(false);
                        player.stopNow();
                        break;
                    case 3:
                        startCurrentChannel(false);
                        break;
                    case 4:
                        startCurrentChannel(true);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception from a command is logged so one failing action does not crash the
                // service.
                Logger.getInstance().logError("PlaybackService", "onStartCommand", e);
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Re-resolves the current channel from its request through playChannel, so a fresh target goes
     * through openChannel; the flag is passed as its start argument.
     */
    private void startCurrentChannel(boolean self) {
        CurrentProgramManager manager = CurrentProgramManager.getInstance();

        PlaybackTarget channel = manager.getCurrentChannel();
        if (channel == null) return;

        PlaybackRequest request = channel.getRequest();
        playChannel(request.getPlaylistId(), request.getNumber(),
                Page.ofLegacy(request.getCategory(), request.isFavorites()), self);
    }

    /**
     * Takes a snapshot, then writes the channel, with catchup start applied from that snapshot and
     * the cast state, into the host activity's intent so a recreated activity reopens at the same
     * point.
     */
    public void updateActivityIntent() {
        captureStartParams();
        VideoHost videoHost = activePlayer;
        if (videoHost != null) {
            PlaybackTarget channel = getCurrentChannel();
            if (channel != null) {
                Activity activity = (Activity) videoHost;
                Intent intent = activity.getIntent();
                channel = CatchupHelper.applyCatchupStart(channel,
                        startParams,
                        ChromecastService.getInstance(this).isConnected());
                channel.putInto(intent);
                activity.setIntent(intent);
            }
        }
    }

    /**
     * startParams is replaced only when something was filled in; otherwise the previous snapshot
     * stays in place.
     */
    public void captureStartParams() {
        if (released) return;
        PlayerStartParams startParams = new PlayerStartParams();
        if (fillStartParams(startParams)) {
            this.startParams = startParams;
        }
    }

    /**
     * Returns whether position or pause state was set. A live stream yields -1 and a non-live one
     * at 0 ms yields 0, so in both cases only the pause state can be set.
     */
    private boolean fillStartParams(PlayerStartParams startParams) {
        boolean set = false;

        PlaybackState playbackState = getPlaybackProgress();
        long currentPosition = !getPlayer().isLive()
                ? playbackState.getPosition()
                : -1;

        if (currentPosition > 0) {
            startParams.position = currentPosition;
            set = true;
        }

        // State ordinal 2 records paused=true, ordinals 1 and 3 record false, and any other state
        // leaves paused unset.
        switch (ActionCodes.ordinal(player.getState())) {
            case 1:
                startParams.paused = false;
                set = true;
                break;
            case 2:
                startParams.paused = true;
                set = true;
                break;
            case 3:
                startParams.paused = false;
                set = true;
                break;
            default:
        }
        return set;
    }

    /**
     * While casting with any decoder other than HARDWARE, the renderer is queried with a
     * DispatchConsumer; otherwise the same delayed ActionConsumer as in onStartResult is posted.
     */
    public void storePlaybackTypeAndSync(StreamSettings.DecoderType decoderType) {
        storePlaybackType(decoderType);
        if (ChromecastService.getInstance(this).isConnected() && decoderType != StreamSettings.DecoderType.HARDWARE) {
            RendererConnector.getInstance().queryRenderer(
                    new app.player.internal.DispatchConsumer(this, decoderType, 0));
        } else {
            getPlayer().scheduler.postDelayed(10,
                    new ActionConsumer(this, decoderType, 0), 100L);
        }
    }

    /**
     * The class must match exactly, so a subclass of VlcPlayback is also replaced by a plain one.
     */
    private VlcPlayback getOrCreateDefaultPlayer() {
        BasePlayer player = this.player;
        if (player == null || !VlcPlayback.class.equals(player.getClass())) {
            player = new VlcPlayback(this);
            replacePlayer(player);
        }

        return (VlcPlayback) this.player;
    }

    /**
     * The codec is kept in separate slots for cast and local playback, and work is done only when
     * the stored value differs.
     */
    void storePlaybackType(StreamSettings.DecoderType codec) {
        PlaybackTarget c = getCurrentChannel();
        if (c == null) return;

        boolean cast = ChromecastService.getInstance(this).isConnected();
        StreamSettings streamSettings = c.getRequest().getVideoOptions();
        if (streamSettings.getCodec(cast) != codec) {
            streamSettings.setCodec(codec, cast);
            // The choice is persisted through DatabaseTasks only for requests without catchup.
            if (!c.getRequest().hasCatchup()) {
                new DatabaseTasks(this).fetchItems(c.getRequest().getDbUrl(), new ToggleConsumer(cast, codec));
            }

            // The host is told about the new codec with a DispatchConsumer under code 2.
            runOnPlayer(new DispatchConsumer(codec, 2));
        }
    }

    /**
     * Responds only to EndReached, continuing catchup by opening the program's catchup command
     * when the stream type needs it.
     */
    private final class EndReachedListener implements PlaybackListener {
        @Override
        public void onStateChanged(PlayerState state) {
            switch (state) {
                case EndReached:
                    handleEvent();
                    break;
                default:
                    // Do nothing
            }
        }

        private void handleEvent() {
            ChannelCurrentProgram s = CurrentProgramManager.getInstance().getProgramHolder().getValue();
            if (s == null) return;

            CatchupOptions options = s.getStartingCatchupOptions();
            // Only catchup that started away from live is handled; with no options, or options at
            // live, nothing happens.
            boolean endOfStream = options != null && !options.isAtLive();
            if (endOfStream) {
                // For flussonic past-start, XTREAM_CODES or APPEND catchup the command is
                // reopened; any other type leaves playback ended.
                boolean noCatchup = options.isFlussonicPastStart()
                        || options.getCatchupType() == StreamType.XTREAM_CODES
                        || options.getCatchupType() == StreamType.APPEND;

                if (noCatchup) {
                    PlaybackRequest command = s.getCatchupCommand();
                    if (command != null) {
                        openChannel(command);
                    }
                }
            }
        }
    }

    /**
     * Detects flussonic prolong catchup end of stream.
     */
    final class StreamObserver implements Observer<ChannelCurrentProgram> {

        /**
         * The source whose program observer is attached, kept so the observer can be detached when
         * the source changes.
         */
        private ChannelCurrentProgram currentSource;

        private final Observer<Program> sourceObserver = new Observer<Program>() {
            @Override
            public void onChanged(Program program) {
                // Null programs and programs that CatchupProgressSource marks as having no title
                // are skipped.
                if (program == null) return;
                if (CatchupProgressSource.isNoTitle(PlaybackService.this, program)) return;

                try {
                    PlaybackTarget currentChannel = CurrentProgramManager.getInstance().getCurrentChannel();
                    CatchupOptions options = currentSource.getStartingCatchupOptions();

                    // A program whose start time differs from the catchup program's, while
                    // flussonic past-start playback is not live, is treated as the end of the
                    // catchup stream.
                    if (options != null && options.isFlussonicPastStart()
                            && options.getProgram().getStartTime() != program.getStartTime()
                            && !getPlayer().isLive()) {

                        getPlayer().getController().post(PlayerState.EndReached);
                        // The channel is read before EndReached is posted and compared afterwards,
                        // so if handling that event switched channels, the stop-and-restart is
                        // skipped.
                        if (currentChannel == CurrentProgramManager.getInstance().getCurrentChannel()) {
                            getPlayer().stopThen(new PlayerDispatchRunnable(PlaybackService.this, options, 1));
                        }
                    }
                } catch (Exception e) {
                    Logger.getInstance().logError("PlaybackService", "Error stopping flussonic", e);
                }
            }
        };

        /**
         * The old source is detached before the new one is attached, so a single source is
         * observed at a time; a null source leaves nothing observed.
         */
        @Override
        public void onChanged(ChannelCurrentProgram source) {
            if (currentSource != null) {
                currentSource.removeProgramObserver(sourceObserver);
            }

            currentSource = source;
            if (source != null) {
                source.addProgramObserver(sourceObserver);
            }
        }
    }

    public void addPlaybackListener(PlaybackListener playerEventListener) {
        eventBus.addListener(playerEventListener);
    }

    public void removePlaybackListener(PlaybackListener playerEventListener) {
        eventBus.removeListener(playerEventListener);
    }

    public void removeEventListener(PlaybackListener playerEventListener) {
        removePlaybackListener(playerEventListener);
    }

    /**
     * Synchronized with syncPlayback. Every branch of startWithType creates a player when none
     * exists, so the result is not null.
     */
    @NonNull
    public synchronized BasePlayer getPlayer() {
        if (player == null) {
            startDefaultPlayback();
        }
        return player;
    }

    public PlayerStartParams getStartParams() {
        return startParams;
    }

    /**
     * Reads the player field directly, so a player must already exist.
     */
    public PlaybackState getPlaybackProgress() {
        return player.getPlaybackInfo();
    }

    /**
     * Leaves foreground only when it was entered, then cancels the notification and deletes its
     * channel.
     */
    public void removeNotification() {
        if (foregroundStarted) {
            stopForeground(true);
            foregroundStarted = false;
        }
        NotificationManagerCompat from = NotificationManagerCompat.from(this);
        from.cancel(PLAYBACK_NOTIFICATION);
        from.deleteNotificationChannel("iptv_playback");
    }

    public boolean isStopRequested() {
        return stopRequested.get();
    }

    /**
     * True only when a session is connected and the local player is a VlcPlayback.
     */
    public boolean isChromecastActive() {
        return ChromecastService.getInstance(this).isConnected() && player instanceof VlcPlayback;
    }

    public void detachActivity(VideoHost p) {
        screenReceiver.onPlayerDestroyed(p);
    }

    /**
     * The receiver is told first, then the player gets the finishing and picture-in-picture flags.
     */
    public void notifyPlayerPaused(VideoHost p) {
        screenReceiver.onPlayerPaused(p);
        player.onVisibilityChanged(p.isFinishing(), p.isInPictureInPictureMode());
    }

    /**
     * Clearing released lets captureStartParams and picture-in-picture work again.
     */
    public void notifyPlayerStarted(VideoHost p) {
        released = false;
        screenReceiver.onPlayerStarted(p);
    }

    public void notifyPlayerCreated(VideoHost player) {
        screenReceiver.onPlayerCreated(player);
    }

    /**
     * Cast-side playback is stopped before the channel changes; the notification is refreshed only
     * if the manager accepted the new channel.
     */
    public boolean applyChannel(PlaybackTarget channel) {
        castCallback.stopCastPlayback();

        boolean applied = CurrentProgramManager.getInstance().setCurrentChannel(this, channel);
        if (applied) {
            notifier.requestUpdate();
        }

        return applied;
    }

    public void notifyPlayerStopped(VideoHost p) {
        player.onConfigChanged(p.isFinishing(), p.isInPictureInPictureMode());

        PlaybackTarget c = getCurrentChannel();
        if (c != null) {
            PlaybackRequest request = c.getRequest();
            // Saves the channel number and playlist so they can be restored as the previous
            // channel.
            Preferences.getInstance(this).setPreviousChannel(request.getNumber(), request.getPlaylistId());
        }

        screenReceiver.onPlayerStopped(p);
    }

    public PlayerEventBus getEventBus() {
        return eventBus;
    }

    @Nullable
    public PlaybackTarget getCurrentChannel() {
        return CurrentProgramManager.getInstance().getCurrentChannel();
    }

    /**
     * The first call tries to enter foreground, with the media-playback type on Q and later. Later
     * calls only repost the notification to update it.
     */
    public void showNotification(Notification notification) {
        if (!foregroundStarted) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(PLAYBACK_NOTIFICATION, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } else {
                    startForeground(PLAYBACK_NOTIFICATION, notification);
                }

                foregroundStarted = true;
                return;
            } catch (Exception e) {
                // Below S, or for any other exception, the method returns without posting;
                // ForegroundServiceStartNotAllowedException on S or later falls through and posts
                // an ordinary notification.
                Log.e("PlaybackService", "Error update notification", e);
                // ForegroundServiceStartNotAllowedException will be thrown from api 31
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                        || !(e instanceof ForegroundServiceStartNotAllowedException)) {
                    return;
                }
            }
        }

        NotificationManagerCompat from2 = NotificationManagerCompat.from(this);
        from2.notify(PLAYBACK_NOTIFICATION, notification);
    }

    /**
     * Returns the resolved channel, or null when resolution fails.
     */
    @Nullable
    public PlaybackTarget openChannel(PlaybackRequest request) {
        VideoHost host = activePlayer;
        PlaybackTarget channel;
        // Without a host, the request is resolved with no fragment manager and played here; with a
        // host, the activity's fragment manager is used and the channel goes to
        // ParentalControlChannelPlayDecorator instead of being started here.
        if (host == null) {
            channel = StreamResolver.resolveStream(this, null, request);
            if (channel != null) {
                startChannel(channel, true);
            }
        } else {
            FragmentActivity activity = (FragmentActivity) host;
            channel = StreamResolver.resolveStream(activity, activity.getSupportFragmentManager(), request);
            if (channel != null) {
                new ParentalControlChannelPlayDecorator(host).handleEvent(channel);
            }
        }
        return channel;
    }

    /**
     * Uses the service's shared loader; SourceCallback passes the loaded target to the consumer.
     */
    public void loadChannel(long playlistId, int channelNumber, Page page, Consumer<PlaybackTarget> consumer) {
        loader.executeCallable(new ProgramLoader(this, playlistId, channelNumber, page), new SourceCallback(this, consumer));
    }

    /**
     * Each call gets its own AsyncRunner, and the loaded request is passed to openChannel.
     */
    public void playChannel(long playlistId, int number, Page page, boolean start) {
        AsyncRunner runner = new AsyncRunner();
        runner.executeCallable(new StreamLoader(this, page, start, playlistId, number), this::openChannel);
    }

    /**
     * Tests only for a non-null host, without checking isFinishing.
     */
    static boolean hasActivePlayer(PlaybackService playbackService) {
        return playbackService.activePlayer != null;
    }

    /**
     * Nothing happens without a current channel; otherwise a snapshot is taken and the current
     * player restarts from it.
     */
    public void resumePlayback() {
        PlaybackTarget channel = getCurrentChannel();
        if (channel != null) {
            captureStartParams();
            BasePlayer player = this.player;
            player.startInternal(startParams);
        }
    }

    /**
     * Applies the snapshot once, then clears it; state 0 stands for a state not read yet.
     */
    public void applyStartParams() {
        PlayerStartParams params = startParams;
        if (params == null) {
            return;
        }
        BasePlayer player = getPlayer();
        int state;
        // A saved position matters only when positive; otherwise state stays 0 and is read only if
        // paused is set.
        if (params.position > 0) {
            state = player.getState();
            // In state 4 a seek is done only when the length is known: the catchup program's
            // duration, or if that is 0, the playback progress duration. For example, position
            // 60000 with both durations 0 skips the seek.
            if (state == 4) {
                ChannelCurrentProgram program = CurrentProgramManager.getInstance().getProgramHolder().getValue();
                CatchupOptions options;
                long duration;
                if (program != null && (options = program.getStartingCatchupOptions()) != null) {
                    duration = options.getProgram().getDuration();
                } else {
                    duration = 0;
                }
                // Seek only when the stream has a known length
                if ((duration == 0 ? getPlaybackProgress().getDuration() : duration) > 0) {
                    player.startSeek(params.position, System.currentTimeMillis());
                }
            } else {
                // In any other state, the position is stored on the channel to be used when it
                // starts.
                PlaybackTarget channel = getCurrentChannel();
                if (channel != null) {
                    channel.setStartPosition(params.position);
                }
            }
        } else {
            state = 0;
        }
        // paused=true in state 4 stops the player; any state other than 4 or 2 restarts it; state
        // 2, or false in state 4, leaves it as is.
        if (params.paused != null) {
            if (state == 0) {
                state = player.getState();
            }
            if (params.paused && state == 4) {
                player.stop();
            } else if (state != 4 && state != 2) {
                player.restart();
            }
        }
        // Cleared in every path once the params are non-null, so a second call does nothing.
        startParams = null;
    }

    /**
     * Returns whether startWithType created a new player.
     */
    private boolean startDefaultPlayback() {
        PlaybackTarget c = getCurrentChannel();
        StreamSettings.DecoderType codec = c != null
                ? c.getChromecastCodec(this)
                : Preferences.getInstance(this).getVideoDecoderMode();

        return startWithType(codec, false);
    }

    /**
     * Connected with HARDWARE or AUTO: a CastPlayer; connected with any other type: a VlcPlayback;
     * not connected with HARDWARE or AUTO: a ChannelRepository; otherwise a VlcPlayback. For
     * example, AUTO with no session while a VlcPlayback is current makes a ChannelRepository and
     * returns true.
     */
    boolean startWithType(StreamSettings.DecoderType type, boolean startPlayer) {
        boolean newPlayerCreated = false;
        // An existing player of the exact target class is kept, and the result is then false.
        if (ChromecastService.getInstance(this).isConnected()) {
            if (type == StreamSettings.DecoderType.HARDWARE || type == StreamSettings.DecoderType.AUTO) {
                ChromecastStarter starter = new ChromecastStarter(startPlayer);
                BasePlayer p = player;
                if (p == null || !CastPlayer.class.equals(p.getClass())) {
                    newPlayerCreated = true;
                    replacePlayer(new CastPlayer(this, starter));
                }
            } else {
                BasePlayer p = player;
                newPlayerCreated = getOrCreateDefaultPlayer() != p;
            }
        } else if (type == StreamSettings.DecoderType.HARDWARE || type == StreamSettings.DecoderType.AUTO) {
            // startPlayer is passed to the task so it can dispatch the decoder type to the host
            // once VLC reports it.
            StartPlaybackTask s = new StartPlaybackTask(startPlayer);
            BasePlayer p = player;
            if (p == null || !ChannelRepository.class.equals(p.getClass())) {
                newPlayerCreated = true;
                replacePlayer(new ChannelRepository(this, s));
            }
        } else {
            // The result compares instances, so it is true only when getOrCreateDefaultPlayer
            // replaced the player.
            BasePlayer p = player;
            newPlayerCreated = getOrCreateDefaultPlayer() != p;
        }

        return newPlayerCreated;
    }

    public static void setStartParams(PlaybackService playbackService, PlayerStartParams startParams) {
        playbackService.startParams = startParams;
    }

    /**
     * Marking released first keeps any later captureStartParams from writing a new snapshot.
     */
    public void releasePlayer() {
        released = true;
        startParams = null;
        player.onEnded();
    }

    public boolean startChannel(@NonNull PlaybackTarget channel, boolean play) {
       return startChannelWithCallback(channel, play, null);
    }

    /**
     * Locks the same monitor as getPlayer, so the two cannot both create a player at once.
     */
    public static void syncPlayback(PlaybackService playbackService) {
        synchronized (playbackService) {
            playbackService.startDefaultPlayback();
        }
    }

    /**
     * With a previous host, pending scheduler work is cancelled and its destroy handling runs,
     * clearing the snapshot and host, before the new host is set and handed to the player.
     */
    public void attachPlayer(VideoHost videoHost) {
        if (this.activePlayer != null) {
            getPlayer().scheduler.cancelAllPending();
            screenReceiver.onPlayerDestroyed(this.activePlayer);
        }
        this.activePlayer = videoHost;
        getPlayer().onListenerChanged(videoHost);
    }

    /**
     * Same sequence as the focus-loss restart: the intent is updated, which captures a snapshot,
     * then the player restarts from it after stopping.
     */
    public void restartPlayer() {
        updateActivityIntent();
        player.stopThen(new UiUpdateRunnable(this, startParams, 1));
    }

    /**
     * Hides the host's controls, only when it is not already in picture-in-picture.
     */
    public void enterPictureInPicture() {
        VideoHost videoActivity = activePlayer;
        if (videoActivity != null) {
            if (!videoActivity.isInPictureInPictureMode()) {
                videoActivity.hideControls();
            }
        }
    }

    public void clearStartParams() {
        startParams = null;
    }

    /**
     * Returns false only when the channel, the player and catchup are all unchanged and the
     * player's state is 3 or 4; every other case starts the player and returns true.
     */
    public boolean startChannelWithCallback(@NonNull PlaybackTarget channel, boolean startDefaultPlayback, Runnable callback) {
        boolean channelChanged;
        boolean playerRestarted = false;
        channelChanged = applyChannel(channel);

        if (startDefaultPlayback) {
            playerRestarted = startDefaultPlayback();
        }

        if (!channelChanged && !playerRestarted && !channel.getRequest().hasCatchup()) {
            BasePlayer player = this.player;
            switch (player.getState()) {
                case 4:
                case 3:
                    return false;
                default:
                    // Do nothing
            }
        }

        // The callback is wrapped with the current snapshot into a new params object, so
        // startParams itself is not changed.
        PlayerStartParams params = startParams;
        if (callback != null) {
            params = new PlayerStartParams(params, callback);
        }

        // Reads the field again because startDefaultPlayback may have replaced the player.
        player.startInternal(params);

        return true;
    }

    @Override
    public final void onStateChanged(PlayerState state) {
        // The switch goes by ordinal: 4 requests focus, and 9 and 14 abandon it; casting skips
        // both, since remote playback needs no local focus.
        switch (state.ordinal()) {
            case 4:
                if (audioManager != null && !ChromecastService.getInstance(this).isConnected())
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                break;
            // Clears the snapshot. While a focus loss is pending, focus is kept so a later gain
            // can restart; otherwise it falls through and abandons focus.
            case 6:
                startParams = null;
                if (audioFocusLost.get() != null) {
                    break;
                }
                // fall through
            case 9:
            case 14:
                if (audioManager != null && !ChromecastService.getInstance(this).isConnected()) {
                    audioManager.abandonAudioFocus(PlaybackService.this);
                }
                break;
            default:
        }

        // The notification is refreshed for state ordinals 4, 5, 6, 7, 9 and 11 only.
        switch (state.ordinal()) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
                notifier.requestUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * On screen-on, a host in picture-in-picture gets its player stopped and restarted and the
     * snapshot dropped; screen-off needs no action here.
     */
    final class PlayerEventReceiver extends BroadcastReceiver {
        final PlaybackService service = PlaybackService.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                VideoHost videoActivity = activePlayer;
                if (videoActivity != null && videoActivity.isInPictureInPictureMode()) {
                    getPlayer().onStop();
                    getPlayer().restart();
                    clearStartParams();
                }
            }
        }

        /**
         * Calls for any host other than the current one are ignored; accepted calls are posted on
         * the player's scheduler under msgCode.
         */
        private void dispatchToPlayer(VideoHost videoHost, int msgCode, Consumer<VideoHost> consumer) {
            if (videoHost !=  activePlayer) return;
            getPlayer().scheduler.post(msgCode, new ActiveControllerConsumer(this, videoHost, consumer));
        }

        /**
         * A host that is not finishing but is below STARTED has its player stopped and the
         * activity finished, with the stop flag reset and the notification refreshed.
         */
        void finishActivityIfHidden(boolean finishing, VideoActivity activity) {
            if (!finishing) {
                if (!activity.getLifecycle().getCurrentState()
                        .isAtLeast(Lifecycle.State.STARTED) &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    stopRequested.set(false);
                    getPlayer().stopNow();
                    activity.finish();
                    notifier.requestUpdate();
                }
            }
        }

        /**
         * Stale hosts are ignored; otherwise the player is told onReady, the snapshot is cleared
         * and the host detached.
         */
        public void onPlayerDestroyed(VideoHost videoHost) {
            if (videoHost !=  activePlayer) return;
            player.onReady();
            clearStartParams();
            activePlayer = null;
        }

        /**
         * Posted under code 1; onPlayerStarted, onPlayerPaused and onPlayerStopped use codes 2, 3
         * and 4.
         */
        public void onPlayerCreated(VideoHost player) {
            dispatchToPlayer(player, 1, new PlaybackCallback(this, 1));
        }

        public void onPlayerStarted(VideoHost player) {
            dispatchToPlayer(player, 2, new PlaybackActionConsumer(this, 0));
        }

        /**
         * With background play type preference 2, no session, no picture-in-picture yet and not
         * released, the pause only hides the controls and is not dispatched to the player.
         */
        public void onPlayerPaused(VideoHost videoHost) {
            if (!ChromecastService.getInstance(PlaybackService.this).isConnected() &&
                    Preferences.getInstance(PlaybackService.this).getBackgroundPlayType() == 2 &&
                    !videoHost.isInPictureInPictureMode() &&
                    !released) {
                enterPictureInPicture();
                return;
            }
            dispatchToPlayer(videoHost, 3, new MultiActionConsumer(this, videoHost, 0));
        }

        /**
         * The stop is posted under code 4 with a PlaybackStateConsumer for this host.
         */
        public void onPlayerStopped(VideoHost videoHost) {
            dispatchToPlayer(videoHost, 4, new PlaybackStateConsumer(this, videoHost));
        }
    }
}

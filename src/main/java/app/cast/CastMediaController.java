/*
 * Turns the status of the current Cast session's remote media client into PlayerState events,
 * posted on a PlayerEventBus built around the given PlaybackListener. The constructor registers
 * sessionListener with ChromecastService on the player thread. When a CastSession appears, that
 * listener attaches remoteListener and pushes one status update at once; when the session changes,
 * it detaches the callback and drops the client. lastState holds the last raw MediaStatus player
 * state, which getState exposes, and onSessionEnded undoes both registrations.
 */
package app.cast;

import androidx.annotation.Nullable;

import app.events.SimplePlayerListener;
import events.PlaybackListener;
import events.PlayerEventBus;
import events.PlayerState;
import app.playlist.MainThreadAction;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.player.PlaybackService;

public final class CastMediaController {

    private final ChromecastService chromecastService;
    private final PlaybackService playbackService;
    private final PlayerEventBus bus;
    @Nullable
    private RemoteMediaClient remoteMediaClient;
    /**
     * -1 means no status has been seen yet; onStatusUpdated uses it to skip posting Stopped on the
     * very first idle report, and getState returns it unchanged before any update.
     */
    private int lastState = -1;

    // Follows the remote media client of the current cast session.
    private final SessionManagerListener<Session> sessionListener = new SimplePlayerListener() {
        @Override
        protected final void onPlayerEvent(Session session) {
            // Only a CastSession carries a remote media client; other session types are ignored
            // here.
            if (session instanceof CastSession) {
                remoteMediaClient = ((CastSession) session).getRemoteMediaClient();
                if (remoteMediaClient != null) {
                    remoteMediaClient.registerCallback(remoteListener);
                    // Called directly so that playback already running on the receiver is reported
                    // without waiting for the first status callback.
                    remoteListener.onStatusUpdated();
                }
            }
        }

        @Override
        protected final void onPlayerChanged() {
            if (remoteMediaClient != null) {
                // Unregistering before dropping the reference stops the old client from calling
                // back into this controller.
                remoteMediaClient.unregisterCallback(remoteListener);
                remoteMediaClient = null;
            }
        }
    };

    private final RemoteMediaClient.Callback remoteListener = new RemoteMediaClient.Callback() {
        // Set on every IDLE status and cleared on the next PLAYING status, so VisualStarted is
        // posted once per start of playback, not on every playing update.
        private boolean visualStartPending = true;
        @Override
        public final void onStatusUpdated() {
            RemoteMediaClient remoteClient = remoteMediaClient;
            MediaStatus status;
            // With no client, or a client that has no media status, the state counts as IDLE.
            int state = remoteClient != null && (status = remoteClient.getMediaStatus()) != null
                    ? status.getPlayerState() : MediaStatus.PLAYER_STATE_IDLE;

            int prevState = lastState;
            // lastState is replaced before the switch, so the early returns below still record the
            // new state.
            lastState = state;

            PlayerState playerState;
            switch (state) {
                case MediaStatus.PLAYER_STATE_IDLE: {
                    visualStartPending = true;
                    // A first report of IDLE, e.g. a session joined with nothing playing, posts
                    // nothing at all.
                    if (prevState == -1)
                        return;

                    // A finished or error idle reason adds one extra event before Stopped; any
                    // other reason posts only Stopped.
                    if (remoteClient != null)
                        switch (remoteClient.getIdleReason()) {
                            case MediaStatus.IDLE_REASON_FINISHED:
                                bus.post(PlayerState.EndReached);
                                break;
                            case MediaStatus.IDLE_REASON_ERROR:
                                bus.post(PlayerState.Error);
                                break;
                        }
                    playerState = PlayerState.Stopped;
                    break;
                }
                case MediaStatus.PLAYER_STATE_PAUSED:
                    playerState = PlayerState.Paused;
                    break;
                case MediaStatus.PLAYER_STATE_PLAYING:
                    // Entering PLAYING from any other state, including -1, announces the outputs,
                    // seekability and length once; later PLAYING updates post only Playing.
                    if (prevState != MediaStatus.PLAYER_STATE_PLAYING) {
                        bus.post(PlayerState.AudioOutputAttached);
                        bus.post(PlayerState.SubtitleOutputAttached);
                        bus.post(PlayerState.SeekableChanged);
                        bus.post(PlayerState.LengthChanged);
                    }
                    bus.post(PlayerState.Playing);
                    if (visualStartPending) {
                        visualStartPending = false;
                        bus.post(PlayerState.VisualStarted);
                    }
                    // Traced from IDLE to PLAYING, the posted order is AudioOutputAttached,
                    // SubtitleOutputAttached, SeekableChanged, LengthChanged, Playing,
                    // VisualStarted, VisualPlaying.
                    playerState = PlayerState.VisualPlaying;
                    break;
                case MediaStatus.PLAYER_STATE_LOADING:
                case MediaStatus.PLAYER_STATE_BUFFERING:
                    playerState = PlayerState.Buffering;
                    break;
                default:
                    // Unknown states update lastState but post no event.
                    return;
            }

            bus.post(playerState);
        }
    };

    CastMediaController(PlaybackService playbackService, PlaybackListener listener) {
        this.chromecastService = ChromecastService.getInstance(playbackService);
        this.playbackService = playbackService;

        this.bus = new PlayerEventBus(listener);

        // The session listener is added on the player thread, not the caller's thread.
        playbackService.runOnPlayerThread(() -> chromecastService.addSessionListener(sessionListener));
    }

    /**
     * remoteMediaClient is left set here; only the callback and the session listener are removed.
     */
    public static void onSessionEnded(CastMediaController controller) {
        if (controller.remoteMediaClient != null)
            controller.remoteMediaClient.unregisterCallback(controller.remoteListener);

        controller.chromecastService.removeSessionListener(controller.sessionListener);
    }

    public final void stop() {
        this.playbackService.runOnPlayerThread(new MainThreadAction(this, 1));
    }

    public final int getState() {
        // A raw MediaStatus player state or -1; CastPlayer.getState maps it to player state codes.
        return this.lastState;
    }
}

/*
 * A BasePlayer that plays on a Cast receiver instead of a local decoder. Start, pause, resume,
 * seek and stop are posted to the main thread through lifecycleTracker and act on
 * remoteMediaClient. The inner SessionCallback sets and clears that client as cast sessions come
 * and go, and it wires progressTracker to receive remote progress every 500 ms as the playback
 * state. CastMediaController, created in onCreate, turns remote status into events for the
 * listener from createMediaSource. Track selection, volume, video format and scale are not
 * supported and give fixed results.
 */
package app.cast;

import androidx.annotation.NonNull;

import callbacks.DelayedConsumerTask;
import app.events.SimplePlayerListener;
import events.PlaybackListener;
import app.playback2.StreamSettings;
import app.tasks2.Task;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import playback.service.PlaybackState;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.player.BasePlayer;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.PlayerStartParams;

public class CastPlayer extends BasePlayer {
    private CastMediaController controller;
    private final ChromecastService.CastListener chromecastCallback;
    /**
     * Reset on start, on stop and on session detach, so stale position and duration are not
     * reported.
     */
    private final ProgressTracker progressTracker = new ProgressTracker();
    private CastPlayer.SessionCallback sessionCallback;
    /**
     * Null while no cast session with a remote client exists; every command that uses it checks
     * for null and then does nothing.
     */
    protected RemoteMediaClient remoteMediaClient;

    public static void attachSessionCallback(final CastPlayer castPlayer) {
        // A new SessionCallback is made on each call; detachSessionCallback dereferences
        // sessionCallback, so it needs this to have run first.
        castPlayer.sessionCallback = castPlayer.new SessionCallback();
        ChromecastService.getInstance(castPlayer.context).addSessionListener(castPlayer.sessionCallback);
    }

    public static void detachSessionCallback(final CastPlayer castPlayer) {
        castPlayer.sessionCallback.unregister();
    }

    public static void resumeRemote(final CastPlayer castPlayer) {
        final RemoteMediaClient remoteMediaClient = castPlayer.remoteMediaClient;
        if (remoteMediaClient != null) {
            remoteMediaClient.play();
        }
    }

    public static void startRemote(final CastPlayer castPlayer, final PlayerStartParams playerStartParams) {
        // Casts the service's current channel with the given parameters; chromecastCallback
        // receives the cast results.
        ChromecastService.getInstance(castPlayer.context).startCast(castPlayer.context, castPlayer.service.getCurrentChannel(), playerStartParams, castPlayer.chromecastCallback, castPlayer.getController());
        // Lets the host show track info for hardware decoding, matching getPlayerInfo.
        castPlayer.postEvent(HardwareDecodeConsumer.INSTANCE);
    }

    public CastPlayer(PlaybackService service, ChromecastService.CastListener cast) {
        super(service);
        this.chromecastCallback = cast;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public final void onCreate() {
        this.controller = new CastMediaController(this.service, this.createMediaSource());
        // The session callback is attached on the main thread, after the controller exists.
        this.lifecycleTracker.postToMain(() -> attachSessionCallback(this));
    }

    @Override
    public void release() {
        final CastMediaController controller = this.controller;
        if (controller != null) {
            controller.stop();
        }
        // Detach is posted only when attach has run, since detachSessionCallback dereferences
        // sessionCallback.
        if (this.sessionCallback != null) {
            this.postToService(() -> detachSessionCallback(this));
        }

        // Cancels work still queued through lifecycleTracker; the detach above goes through
        // postToService instead.
        this.lifecycleTracker.cancelAll();
    }

    @Override
    protected void doSeek(final long n) {
        this.lifecycleTracker.postToMain(new SeekRunnable(this, n));
    }

    @Override
    protected Task selectAudioTrack(final int n) {
        return this.lifecycleTracker.completedWith(false);
    }

    @Override
    protected Task<Boolean> selectSubtitleTrack(final int n, final int n2) {
        return this.lifecycleTracker.completedWith(false);
    }

    @Override
    public void setVideoFormat(final StreamSettings.AspectRatio aspectRatio) {
    }

    @Override
    public void setVideoSize(final VideoFormat videoFormat) {
    }

    @Override
    public void setScale(final float n) {
    }

    @Override
    public void decreaseVolume() {
        this.setVolume(-0.01f);
    }

    @Override
    public boolean setVolume(final float n) {
        return false;
    }

    @Override
    public void increaseVolume() {
        this.setVolume(0.01f);
    }

    @Override
    protected void stopInternal() {
        // DispatchRunnable action 0 pauses the remote client on the main thread.
        this.lifecycleTracker.postToMain(new DispatchRunnable(this, 0));
    }

    @Override
    protected void resumeInternal() {
        this.lifecycleTracker.postToMain(() -> resumeRemote(this));
    }

    @Override
    public void startInternal(final PlayerStartParams playerStartParams) {
        // Progress is cleared before the start is posted, so the previous stream's position is not
        // reported while the new one loads.
        this.progressTracker.reset();
        this.lifecycleTracker.postToMain(new DelayedConsumerTask(this, playerStartParams, 2));
    }

    @Override
    public void stopWithCallback(@NonNull final Runnable runnable) {
        this.progressTracker.reset();
        // SequenceRunnable action 0 stops remote playback and runs the callback once the receiver
        // answers a status request, or at once when there is no session.
        this.lifecycleTracker.postToMain(new SequenceRunnable(this, runnable, 0));
    }

    @Override
    public Task<Tracks> getAudioTracks() {
        return this.lifecycleTracker.completedWith(new Tracks());
    }

    @Override
    public StreamSettings.DecoderType getPlayerInfo() {
        return StreamSettings.DecoderType.HARDWARE;
    }

    protected PlaybackListener createMediaSource() {
        // By default the controller listener receives the CastMediaController events; subclasses
        // may supply another listener.
        return this.getController();
    }

    protected final boolean isSessionActive() {
        return this.remoteMediaClient != null;
    }

    /**
     * Hook run on every remote status update and once when a client is attached; empty by default.
     */
    protected void onRemoteStateChanged() {
    }

    @Override
    protected PlaybackState getPlaybackState() {
        return this.progressTracker;
    }

    @Override
    public Task<Tracks> getSubtitleTracks() {
        return this.lifecycleTracker.completedWith(new Tracks());
    }

    @Override
    @NonNull
    public int getState() {
        final CastMediaController controller = this.controller;
        if (controller == null) {
            return 1;
        }
        final int state = controller.getState();
        // Maps MediaStatus player states to player state codes: PLAYING (2) to 4, PAUSED (3) to 3,
        // BUFFERING (4) and LOADING (5) to 2, and IDLE, UNKNOWN, -1 or anything else to 1.
        switch (state) {
            case 2:
                return 4;
            case 4:
            case 5:
                return 2;
            case 3:
                return 3;
            default:
                return 1;
        }
    }

    @Override
    protected boolean shouldKeepSeek(final SeekState seekState) {
        return seekState.getPosition() == seekState.getDuration();
    }

    private final class SessionCallback extends SimplePlayerListener {
        /**
         * Forwards each remote status update to onRemoteStateChanged.
         */
        private final RemoteMediaClient.Callback remoteListener = new RemoteMediaClient.Callback() {
            @Override
            public final void onStatusUpdated() {
                CastPlayer.this.onRemoteStateChanged();
            }
        };

        /**
         * Leaves remoteMediaClient set; onPlayerChanged clears it afterwards, while unregister
         * keeps the reference.
         */
        private void detachRemote() {
            if (CastPlayer.this.remoteMediaClient != null) {
                CastPlayer.this.remoteMediaClient.unregisterCallback(this.remoteListener);
                CastPlayer.this.remoteMediaClient.removeProgressListener(CastPlayer.this.progressTracker);
                CastPlayer.this.progressTracker.reset();
            }
        }

        @Override
        protected final void onPlayerEvent(final Session session) {
            if (session instanceof CastSession) {
                CastPlayer.this.remoteMediaClient = ((CastSession) session).getRemoteMediaClient();
                if (CastPlayer.this.remoteMediaClient != null) {
                    CastPlayer.this.remoteMediaClient.registerCallback(this.remoteListener);
                    // Remote position and duration reach progressTracker every 500 ms.
                    CastPlayer.this.remoteMediaClient.addProgressListener(CastPlayer.this.progressTracker, 500L);
                    this.remoteListener.onStatusUpdated();
                }
            }
        }

        @Override
        protected final void onPlayerChanged() {
            this.detachRemote();
            CastPlayer.this.remoteMediaClient = null;
        }

        public final void unregister() {
            ChromecastService.getInstance(CastPlayer.this.context).removeSessionListener(this);
            this.detachRemote();
        }
    }
}

/*
 * Wraps an Android MediaPlayer as a BasePlayer. Most entry points post their work on the
 * player-thread handler, so the fields player, display, prepared and startPending are read and
 * written there, while publish hands states to the event bus on the main thread. A start needs a
 * surface first: startPlayback opens at once when display is set, otherwise it parks the params
 * and asks the host for a surface, and attachSurface opens once that surface arrives. Each open
 * builds a fresh MediaPlayer and prepares it asynchronously; onPrepared then seeks and either
 * starts or stays paused. Failures release the player and run the fallback.
 */
package player.listeners;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.action.ActionCodes;
import app.channel.dao.ViewModelConsumer;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamSettings;
import app.player.internal.DispatchConsumer2;
import app.tasks2.Task;
import events.PlayerEventBus;
import events.PlayerState;
import playback.service.PlaybackState;
import ru.bellevio.android.iptv.common.player.BasePlayer;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.PlayerStartParams;
import ru.bellevio.android.iptv.common.player.VideoHost;

/**
 * The player for the AUTO and HARDWARE decoder types: Android's own MediaPlayer. It draws on a
 * surface of the video host and posts its states on the player event bus. A stream it can't play
 * is handed over to the default player through the fallback task.
 */
public final class ChannelRepository extends BasePlayer {
    /**
     * Handed to postToService when the MediaPlayer fails; onError is its only user here.
     */
    private final Runnable fallback;
    /**
     * MediaPlayer calls run on the player thread.
     */
    private final Handler handler = new Handler(PlaybackService.getLooper());
    /**
     * Player events reach the listeners on the main thread, as libVLC delivers its own.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reset on every open and served through getPlaybackState.
     */
    private final Progress progress = new Progress();
    /**
     * Replaced on every open and set to null by releasePlayer; onPrepared compares against it to
     * ignore a player that is no longer current.
     */
    private MediaPlayer player;
    /**
     * Kept across releases, so MediaChanged is published only when the opened URI differs from the
     * last one.
     */
    private Uri playerUri;
    /**
     * Null while the host has no surface; open attaches it when present, and attachSurface
     * attaches a new one to a running player.
     */
    private SurfaceHolder display;
    /**
     * A start waits for the host's surface while startPending is set.
     */
    private boolean startPending;
    /**
     * Read by attachSurface only while startPending is set.
     */
    private PlayerStartParams pendingParams;
    /**
     * True from onPrepared until the next release; pause, start, seek, track and duration calls
     * check it so they run only on a prepared player.
     */
    private boolean prepared;
    /**
     * Set on every open, so VisualStarted goes out once, on the first Playing that follows.
     */
    private boolean visualStartPending;

    public ChannelRepository(PlaybackService service, Runnable fallback) {
        super(service);
        this.fallback = fallback;
    }

    /**
     * Runs an action on the player thread.
     */
    public static void postAction(ChannelRepository repository, Runnable action) {
        // Queueing on the player looper keeps calls from any thread in order and off the caller's
        // thread.
        repository.handler.post(action);
    }

    /**
     * Asks the host for a video surface; attachSurface receives it once it exists.
     */
    public static void onVideoHostChanged(ChannelRepository repository, VideoHost host) {
        // createSurface is called on the host's UI thread.
        host.runOnUiThread(() -> host.getPlayerState().createSurface(null, new ViewModelConsumer(repository, 2)));
    }

    /**
     * The host went away: the player keeps playing without a picture.
     */
    public static void onVideoHostChanged(ChannelRepository repository) {
        // With display cleared, a later startPlayback waits for a new surface instead of opening.
        postAction(repository, () -> {
            repository.display = null;
            if (repository.player != null) {
                repository.player.setDisplay(null);
            }
        });
    }

    public static void onVideoHostReady(ChannelRepository repository, VideoHost host) {
        onVideoHostChanged(repository, host);
    }

    /**
     * Stores and attaches the host's new surface on the player thread. If a start was waiting, it
     * runs now with the saved params; startPending is cleared first so that start runs once.
     */
    public static void attachSurface(ChannelRepository repository, SurfaceView surface) {
        SurfaceHolder holder = surface.getHolder();
        postAction(repository, () -> {
            repository.display = holder;
            if (repository.player != null) {
                repository.player.setDisplay(holder);
            }
            if (repository.startPending) {
                repository.startPending = false;
                repository.open(repository.pendingParams);
            }
        });
    }

    /**
     * Starts the current channel once the host has given a surface.
     */
    public static void startPlayback(ChannelRepository repository, VideoHost host, PlayerStartParams params) {
        // Example: with no surface yet, display is null, so the params are parked and a surface is
        // requested; attachSurface later sees startPending and calls open with pendingParams.
        postAction(repository, () -> {
            if (repository.display != null) {
                repository.open(params);
            } else {
                repository.startPending = true;
                repository.pendingParams = params;
                onVideoHostChanged(repository, host);
            }
        });
    }

    /**
     * Same as startPlayback with the arguments in another order.
     */
    public static void startWithHost(ChannelRepository repository, PlayerStartParams params, VideoHost host) {
        startPlayback(repository, host, params);
    }

    @Override
    public void onListenerChanged(VideoHost host) {
        // A null host means the video output is gone, and playback goes on with display cleared.
        if (host != null) {
            onVideoHostChanged(this, host);
        } else {
            onVideoHostChanged(this);
        }
    }

    @Override
    protected void startInternal(PlayerStartParams params) {
        postEvent(new DispatchConsumer2(this, params, 1));
    }

    /**
     * Returns without change when the service has no current channel. Otherwise it drops the old
     * player before building the next, so one MediaPlayer is held at a time.
     */
    private void open(PlayerStartParams params) {
        PlaybackTarget target = service.getCurrentChannel();
        if (target == null) {
            return;
        }
        releasePlayer();
        Uri uri = target.getUri();
        // Reopening the same URI, for example when a parked start runs, skips MediaChanged and
        // posts only Opening.
        if (!uri.equals(playerUri)) {
            publish(PlayerState.MediaChanged);
        }
        playerUri = uri;
        prepared = false;
        visualStartPending = true;
        progress.reset();
        publish(PlayerState.Opening);

        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The params are captured per open, so onPrepared sees this start's own params.
        mediaPlayer.setOnPreparedListener(mp -> onPrepared(mp, params));
        // Completion posts EndReached, then Stopped, in that order.
        mediaPlayer.setOnCompletionListener(mp -> {
            publish(PlayerState.EndReached);
            publish(PlayerState.Stopped);
        });
        // Returning true marks the error as handled, so MediaPlayer does not call the completion
        // listener as well.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onError();
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                publish(PlayerState.Buffering);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // When buffering ends, the state goes back to Playing if the player runs, or to
                // Paused if it is prepared but halted. Before prepare, nothing is posted.
                if (mp.isPlaying()) {
                    postPlaying();
                } else if (prepared) {
                    publish(PlayerState.Paused);
                }
            }
            return false;
        });
        try {
            PlaybackRequest request = target.getRequest();
            Map<String, String> headers = new HashMap<>();
            // User-Agent is sent whenever it is set; Referer must also be non-empty.
            if (request.getUserAgent() != null) {
                headers.put("User-Agent", request.getUserAgent());
            }
            if (request.getHttpReferer() != null && !request.getHttpReferer().isEmpty()) {
                headers.put("Referer", request.getHttpReferer());
            }
            // Setting the source or preparing may throw; IOException and runtime failures take the
            // same path as a playback error.
            mediaPlayer.setDataSource(service, uri, headers);
            // Without a surface the stream is still prepared; attachSurface adds the picture
            // later.
            if (display != null) {
                mediaPlayer.setDisplay(display);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError();
        }
    }

    private void onPrepared(MediaPlayer mediaPlayer, PlayerStartParams params) {
        // A prepare finishing for a player that was since replaced or released is ignored.
        if (mediaPlayer != player) {
            return;
        }
        prepared = true;
        publish(PlayerState.SeekableChanged);
        publish(PlayerState.LengthChanged);
        // The start position is read from the current channel at prepare time, and a position of
        // zero or null starts from the beginning.
        Long startPosition = service.getCurrentChannel() != null
                ? service.getCurrentChannel().getStartPosition() : null;
        if (startPosition != null && startPosition > 0) {
            mediaPlayer.seekTo(startPosition.intValue());
        }
        // Only Boolean.TRUE keeps the stream paused; a null paused value starts playback.
        if (params != null && Boolean.TRUE.equals(params.paused)) {
            publish(PlayerState.Paused);
        } else {
            mediaPlayer.start();
            postPlaying();
        }
        // onReady runs after the Paused or Playing states have been published.
        if (params != null && params.onReady != null) {
            params.onReady.run();
        }
    }

    /**
     * Posts Playing, then VisualStarted on the first call since open, then VisualPlaying.
     */
    private void postPlaying() {
        publish(PlayerState.Playing);
        if (visualStartPending) {
            visualStartPending = false;
            publish(PlayerState.VisualStarted);
        }
        publish(PlayerState.VisualPlaying);
    }

    /**
     * A stream the system player can't open or play goes to the default player. No Error is
     * posted: the screen would take it as the end of playback and stop the player taking over;
     * the default player reports its own failure.
     */
    private void onError() {
        // The failed player is dropped before the fallback is posted.
        releasePlayer();
        postToService(fallback);
    }

    /**
     * player is cleared before release, so code that checks player already sees null.
     */
    private void releasePlayer() {
        MediaPlayer mediaPlayer = player;
        player = null;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void stopInternal() {
        postAction(this, () -> {
            // Only a prepared, running player is paused; otherwise nothing happens and no Paused
            // is posted.
            if (player != null && prepared && player.isPlaying()) {
                player.pause();
                publish(PlayerState.Paused);
            }
        });
    }

    @Override
    protected void resumeInternal() {
        postAction(this, () -> {
            // Only a prepared, halted player is started, and its Playing states follow.
            if (player != null && prepared && !player.isPlaying()) {
                player.start();
                postPlaying();
            }
        });
    }

    @Override
    protected void stopWithCallback(@NonNull Runnable callback) {
        postAction(this, () -> {
            // A parked start is cancelled as well. Stopped is posted only when a player existed,
            // so stopping an idle player stays silent. The callback runs after the release, on the
            // player thread.
            boolean hadPlayer = player != null;
            startPending = false;
            releasePlayer();
            if (hadPlayer) {
                publish(PlayerState.Stopped);
            }
            callback.run();
        });
    }

    @Override
    public void release() {
        super.release();
        // The MediaPlayer release is queued behind work already posted.
        postAction(this, this::releasePlayer);
    }

    @Override
    protected void doSeek(long position) {
        postAction(this, () -> {
            if (player != null && prepared) {
                // The position is narrowed to the int milliseconds that seekTo takes.
                player.seekTo((int) position);
            }
        });
    }

    @Override
    public void decreaseVolume() {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            // One step of the stream's range: with a maximum of 15, -1/15 lowers the volume by
            // one.
            setVolume(-1.0f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Override
    public void increaseVolume() {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            setVolume(1.0f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * Moves the stream volume by a share of its range. Returns false when the change hit a bound.
     */
    @Override
    public boolean setVolume(float volume) {
        AudioManager audioManager = getAudioManager();
        if (audioManager == null) {
            return false;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Example: max 15, current 14, volume 2/15 gives target 16, bounded 15, and returns false.
        // From 7 with 1/15, target 8 is set and true is returned.
        int target = Math.round(current + volume * max);
        int bounded = Math.max(0, Math.min(max, target));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, bounded, 0);
        return bounded == target;
    }

    /**
     * Audio track names.
     */
    @Override
    public Task<Tracks> getAudioTracks() {
        // Tracks are read inside the lifecycle tracker's task, from whichever player is current at
        // that time.
        return lifecycleTracker.supplyAsync(() -> listTracks(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO));
    }

    /**
     * Subtitle track names.
     */
    @Override
    public Task<Tracks> getSubtitleTracks() {
        return lifecycleTracker.supplyAsync(() -> listTracks(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT));
    }

    @Override
    protected Task selectAudioTrack(int index) {
        return lifecycleTracker.supplyAsync(() -> selectOfType(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, index));
    }

    @Override
    protected Task<Boolean> selectSubtitleTrack(int type, int index) {
        return lifecycleTracker.supplyAsync(() -> selectOfType(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, index));
    }

    /**
     * Returns empty Tracks before prepare. selected is the position among tracks of the type, or
     * -1. Names are display languages, or the 1-based position when the language is missing or
     * "und". Example: infos [video, audio en, audio und] with info 2 selected give names [English,
     * 2] and selected 1.
     */
    private Tracks listTracks(int trackType) {
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer == null || !prepared) {
            return new Tracks();
        }
        List<String> names = new ArrayList<>();
        int selected = -1;
        int selectedIndex = mediaPlayer.getSelectedTrack(trackType);
        MediaPlayer.TrackInfo[] infos = mediaPlayer.getTrackInfo();
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].getTrackType() == trackType) {
                if (i == selectedIndex) {
                    selected = names.size();
                }
                String language = infos[i].getLanguage();
                names.add(language == null || "und".equals(language)
                        ? String.valueOf(names.size() + 1)
                        : new Locale(language).getDisplayLanguage());
            }
        }
        return new Tracks(names, selected);
    }

    /**
     * index is a position among the tracks of the type.
     */
    private boolean selectOfType(int trackType, int index) {
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer == null || !prepared) {
            return false;
        }
        // Turns the position among tracks of the type into a getTrackInfo index. Example: infos
        // [video, audio, audio] with index 1 select info 2. An index past the last track of the
        // type returns false.
        MediaPlayer.TrackInfo[] infos = mediaPlayer.getTrackInfo();
        int position = 0;
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].getTrackType() == trackType) {
                if (position == index) {
                    mediaPlayer.selectTrack(i);
                    return true;
                }
                position++;
            }
        }
        return false;
    }

    @Override
    public StreamSettings.DecoderType getPlayerInfo() {
        return StreamSettings.DecoderType.HARDWARE;
    }

    @Override
    protected PlaybackState getPlaybackState() {
        return progress;
    }

    /**
     * Player state codes from the event bus status, as VlcPlayback maps them.
     */
    @NonNull
    @Override
    public int getState() {
        // Code 2 stays as it is, 3 and 4 swap, and any other code becomes 1.
        switch (ActionCodes.toPlaybackState(getController().getState())) {
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 3;
            default:
                return 1;
        }
    }

    @Override
    public void setVideoFormat(StreamSettings.AspectRatio aspectRatio) {
        postAction(this, () -> {
            if (player != null) {
                // CROP selects scale-to-fit with cropping; every other ratio uses plain fit. The
                // call does nothing while there is no player.
                player.setVideoScalingMode(aspectRatio == StreamSettings.AspectRatio.CROP
                        ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                        : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            }
        });
    }

    /**
     * Empty: this player changes neither video size nor scale.
     */
    @Override
    public void setVideoSize(VideoFormat format) {
    }

    @Override
    public void setScale(float scale) {
    }

    /**
     * Position and duration of the prepared stream; a stream without duration is live.
     */
    private final class Progress implements PlaybackState {
        private long lastPosition;
        /**
         * -1 stands for no known duration.
         */
        private long lastDuration = -1;

        void reset() {
            lastPosition = 0;
            lastDuration = -1;
        }

        @Override
        public boolean isPlaying() {
            // Answers with PlaybackUtils.isLive for this state, not with whether the MediaPlayer
            // is running.
            return PlaybackUtils.isLive(this);
        }

        @Override
        public long getDuration() {
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer != null && prepared) {
                // Values are read only from a prepared player; otherwise the last ones stand until
                // reset. A duration of zero or less becomes -1.
                int duration = mediaPlayer.getDuration();
                lastDuration = duration > 0 ? duration : -1;
            }
            return lastDuration;
        }

        @Override
        public long getPosition() {
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer != null && prepared) {
                lastPosition = mediaPlayer.getCurrentPosition();
            }
            return lastPosition;
        }
    }

    private void publish(PlayerState state) {
        PlayerEventBus bus = getController();
        // On the main thread the state is posted at once; from other threads it goes through
        // mainHandler, which keeps each thread's states in call order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(state);
        } else {
            mainHandler.post(() -> bus.post(state));
        }
    }

}

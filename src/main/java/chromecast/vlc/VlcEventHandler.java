/*
 * Translates libVLC player events into PlayerState posts on a PlayerEventBus and feeds length and
 * time updates to a PositionTracker. Events listed in a fixed table post their state directly.
 * Other events set pending flags, so Playing, VisualStarted and VisualPlaying are posted on a
 * later TimeChanged, once there is no cast remote media client or it reports playing. The owner
 * calls setPaused and setMediaChanged, which decide how later Stopped and MediaChanged events are
 * reported.
 */
package chromecast.vlc;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicReference;

import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import events.PlaybackListener;
import events.PlayerEventBus;
import events.PlayerState;

final class VlcEventHandler implements MediaPlayer.EventListener {

    private static final VlcEventLogger s_vlcEventLogger = new VlcEventLogger();

    /**
     * An event posts its mapped state only when its switch case falls through to the lookup at the
     * end of onEvent; cases that return, such as TimeChanged, never reach the lookup.
     */
    private static final SparseArray<PlayerState> EVENT_STATES = new SparseArray<>();
    static {
        EVENT_STATES.put(MediaPlayer.Event.EncounteredError, PlayerState.Error);
        EVENT_STATES.put(MediaPlayer.Event.Opening, PlayerState.Opening);
        EVENT_STATES.put(MediaPlayer.Event.Buffering, PlayerState.Buffering);
        EVENT_STATES.put(MediaPlayer.Event.Playing, PlayerState.Playing);
        EVENT_STATES.put(MediaPlayer.Event.Paused, PlayerState.Paused);
        EVENT_STATES.put(MediaPlayer.Event.SeekableChanged, PlayerState.SeekableChanged);
        EVENT_STATES.put(MediaPlayer.Event.LengthChanged, PlayerState.LengthChanged);
    }

    private final PlayerEventBus stateNotifier;
    private final Context context;
    /**
     * Shared with the owner and read on every TimeChanged; when it holds null, the position update
     * is skipped.
     */
    private final AtomicReference<MediaPlayer> playerRef;
    private final VlcVideoLayout layoutView;
    private final PositionTracker positionTracker;

    /**
     * Set through setPaused and cleared by Opening; while it is true, a libVLC Stopped event is
     * reported as Paused.
     */
    private boolean paused;
    /**
     * Armed by setMediaChanged; the next MediaChanged event posts MediaChanged once and clears it.
     */
    private boolean mediaChangedPending;
    /**
     * bufferingPending and playingPending are raised by Buffering, Playing or audio ESSelected
     * events and consumed on a later TimeChanged.
     */
    private boolean bufferingPending;
    private boolean playingPending;
    /**
     * Raised by Opening, so VisualStarted is posted once per opening, before the first
     * VisualPlaying.
     */
    private boolean visualStartPending;

    VlcEventHandler(Context context, VlcVideoLayout layoutView, PlaybackListener playerListener, PositionTracker positionTracker, AtomicReference<MediaPlayer> playerRef) {
        this.context = context;
        this.layoutView = layoutView;
        this.positionTracker = positionTracker;
        this.playerRef = playerRef;
        stateNotifier = new PlayerEventBus(playerListener);
    }

    @Override
    public final void onEvent(MediaPlayer.Event event) {

        switch (event.type) {
            case MediaPlayer.Event.MediaChanged:
                // Unless the bus is in state 3, MediaChanged is also run as an Opening:
                // bufferingPending and paused are cleared, visualStartPending is raised and
                // Opening is posted through the table.
                if (stateNotifier.getState() != 3)
                    onEvent(new OpeningEvent());

                if (mediaChangedPending) {
                    mediaChangedPending = false;
                    stateNotifier.post(PlayerState.MediaChanged);
                }
                break;
            case MediaPlayer.Event.LengthChanged:
                positionTracker.setLength(event.getLengthChanged());
                break;
            case MediaPlayer.Event.EndReached:
                // An end reached before the tracked length posts Error first, unless the bus is in
                // state 6. EndReached and Stopped follow in either case, and then the tracker pins
                // or clears its position.
                if (stateNotifier.getState() != 6 && !positionTracker.isAtEnd())
                    stateNotifier.post(PlayerState.Error);

                stateNotifier.post(PlayerState.EndReached);
                stateNotifier.post(PlayerState.Stopped);
                positionTracker.onEnd();
                break;
            case MediaPlayer.Event.Stopped:
                if (!paused)
                    stateNotifier.post(PlayerState.Stopped);
                else
                    stateNotifier.post(PlayerState.Paused);

                break;
            case MediaPlayer.Event.Opening:
                bufferingPending = false;
                visualStartPending = true;
                paused = false;
                Log.e("!!!!", "!!!! Opening event");
                break;
            case MediaPlayer.Event.Vout:
                Log.e("!!!!", "!!!! Vout event");
                // A non-zero count returns early. A zero count reaches the table, which has no
                // Vout entry, so neither case posts anything.
                if (event.getVoutCount() != 0)
                    return;
                break;
            case MediaPlayer.Event.Buffering:
                bufferingPending = true;
                break;
            case MediaPlayer.Event.Playing:
                playingPending = true;
                break;
            case MediaPlayer.Event.TimeChanged:
                // Every time update retries the video layout and gives the tracker the player's
                // own current time.
                layoutView.refreshLayout();
                MediaPlayer mediaPlayer = this.playerRef.get();

                if (mediaPlayer != null) {
                    positionTracker.onTimeChanged(mediaPlayer.getTime());
                }

                // When only buffering is pending, Playing is posted here on the first time update;
                // after a libVLC Playing event, Playing was already posted through the table.
                if (bufferingPending || playingPending) {
                    bufferingPending = false;
                    if (!playingPending)
                        stateNotifier.post(PlayerState.Playing);

                    com.google.android.gms.cast.framework.media.RemoteMediaClient client =
                            ChromecastService.getInstance(context).getRemoteMediaClient();

                    // The visual states wait until there is no media client or it is playing. Otherwise playingPending stays set and is retried on the next
                    // TimeChanged.
                    if (client == null || client.isPlaying()) {
                        playingPending = false;

                        if (visualStartPending) {
                            visualStartPending = false;
                            stateNotifier.post(PlayerState.VisualStarted);
                        }

                        stateNotifier.post(PlayerState.VisualPlaying);
                    }
                }
                return;
            case MediaPlayer.Event.ESAdded:
                // In libVLC's track types, 0 is audio, 1 is video and 2 is text, so adding a video
                // track posts nothing.
                switch (event.getEsChangedType()) {
                    case 0:
                        stateNotifier.post(PlayerState.AudioOutputAttached);
                        break;
                    case 2:
                        stateNotifier.post(PlayerState.SubtitleOutputAttached);
                        break;
                }
                return;
            case MediaPlayer.Event.ESSelected:
                switch (event.getEsChangedType()) {
                    case 1:
                        stateNotifier.post(PlayerState.VideoOutputSelected);
                        break;
                    case 0:
                        // A newly selected audio track arms playingPending, so the visual states
                        // are posted on the next time update.
                        playingPending = true;
                        break;
                }
                return;
        }

        PlayerState state = EVENT_STATES.get(event.type);

        if (state != null) {
            stateNotifier.post(state);
        }
    }

    /**
     * Pausing posts Paused at once; unpausing posts nothing and only changes how a later Stopped
     * is reported.
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            stateNotifier.post(PlayerState.Paused);
        }
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void setMediaChanged(boolean mediaChanged) {
        mediaChangedPending = mediaChanged;
    }
}

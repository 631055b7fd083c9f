package events;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each posted {@link PlayerState} to its listeners in the order they were added. A bus is a
 * listener itself, so buses can be chained. It also keeps the playback status that the posted
 * events lead to (see {@link #getState()}).
 */
public class PlayerEventBus implements PlaybackListener {
    public static final int STATE_IDLE = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING = 5;
    public static final int STATE_PLAYING = 6;
    public static final int STATE_ERROR = 7;

    private final CopyOnWriteArrayList<PlaybackListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int state = STATE_IDLE;

    public PlayerEventBus() {
    }

    public PlayerEventBus(PlaybackListener listener) {
        addListener(listener);
    }

    public final void addListener(PlaybackListener listener) {
        listeners.addIfAbsent(listener);
    }

    public final void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    public final boolean hasListener(PlaybackListener listener) {
        return listeners.contains(listener);
    }

    /**
     * The playback status after the last posted event: one of the STATE_ codes, STATE_IDLE before
     * the first event and after {@link #resetState()}. Events about tracks, lengths, seeks and
     * cast sessions leave it unchanged.
     */
    public final int getState() {
        return state;
    }

    public final void resetState() {
        state = STATE_IDLE;
    }

    public void post(PlayerState event) {
        switch (event) {
            case Opening:
                state = STATE_OPENING;
                break;
            case Playing:
            case VisualStarted:
            case VisualPlaying:
                state = STATE_PLAYING;
                break;
            case Paused:
                state = STATE_PAUSED;
                break;
            case Buffering:
                state = STATE_BUFFERING;
                break;
            case Stopped:
            case EndReached:
                state = STATE_STOPPED;
                break;
            case Error:
                state = STATE_ERROR;
                break;
            default:
                break;
        }
        for (PlaybackListener listener : listeners) {
            listener.onStateChanged(event);
        }
    }

    @Override
    public void onStateChanged(PlayerState event) {
        post(event);
    }
}

package events;

/**
 * Receives the events of a {@link PlayerEventBus}.
 */
public interface PlaybackListener {
    void onStateChanged(PlayerState state);
}

package events;

/**
 * Player events carried by the {@link PlayerEventBus}. Listeners switch on the ordinal, so the
 * declaration order is part of the contract.
 */
public enum PlayerState {
    AudioOutputAttached,
    SubtitleOutputAttached,
    VideoOutputSelected,
    Opening,
    Playing,
    Paused,
    Stopped,
    MediaChanged,
    Buffering,
    Error,
    VisualStarted,
    VisualPlaying,
    SeekableChanged,
    LengthChanged,
    EndReached,
    ChromecastSessionStart,
    ChromecastSessionEnd,
    SeekStart,
    SeekEnd
}

package app.playback;

/**
 * The restore state a reason source is asked about: whether the stream has played far enough for
 * an end to count as a failure.
 */
public interface Channel {
    boolean isEndPending();
}

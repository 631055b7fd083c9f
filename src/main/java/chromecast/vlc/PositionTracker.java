/*
 * Turns libVLC time and length updates into the position and duration reported through
 * PlaybackState. A position can be taken relative to an offset captured from an early update or
 * from a jump, so getPosition counts from that offset and never goes below zero. After reset or
 * resetWarmup, the next five updates skip jump detection. onEnd pins the position to a trusted
 * length or clears both values.
 */
package chromecast.vlc;

import player.listeners.PlaybackUtils;
import playback.service.PlaybackState;

public final class PositionTracker implements PlaybackState {
    private long lastPosition = -1;
    private long duration = -1;
    private long offset = -1;
    private int warmupCount;
    private long lastUpdate = -1;

    final void onTimeChanged(long position) {
        if (position != 0 || warmupCount != 0) {
            long now = System.currentTimeMillis();

            boolean rebase;

            if (warmupCount > 0) {
                warmupCount--;
                rebase = false;
            } else if (lastUpdate > 0) {
                // The stream's movement is compared with the wall-clock time that passed. If
                // lastPosition was 5000 and position is 60000 1000 ms later, diff is 54000, which
                // is over 10000, so rebase is true.
                long diff = position - lastPosition - (now - lastUpdate);
                rebase = Math.abs(diff) > 10_000L;
            } else {
                rebase = false;
            }

            lastUpdate = now;

            if (offset == -1 && (lastPosition == -1 && warmupCount == 0 || rebase)) {
                offset = position;
            }

            if ((duration <= 0 || position > duration) && offset <= 0 && (lastPosition <= 0 || rebase)) {
                offset = position;
            }

            lastPosition = position;
        }
    }

    final void onEnd() {
        if (getDuration() > 0) {
            lastPosition = getDuration();
        } else {
            lastPosition = duration = -1;
        }

        offset = lastUpdate = -1;
    }

    @Override
    public final boolean isPlaying() {
        return PlaybackUtils.isLive(this);
    }

    public final void reset() {
        lastPosition = duration = lastUpdate = offset = -1;
        warmupCount = 5;
    }

    final boolean isAtEnd() {
        return getDuration() > 0 && duration <= lastPosition;
    }

    final void setLength(long length) {
        duration = length;
    }

    public final void resetWarmup() {
        warmupCount = 5;
    }

    @Override
    public final long getDuration() {
        // The length counts only once a positive position lies within it; otherwise -1 is
        // returned.
        return duration >= lastPosition && lastPosition > 0 ? duration : -1;
    }

    @Override
    public final long getPosition() {
        final long pos = (offset > 0 ? lastPosition - offset : lastPosition);
        return pos > 0 ? pos : 0;
    }
}

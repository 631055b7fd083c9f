/*
 * Progress for on-demand playback with a known length. It reads position and duration from the
 * playback service, clamps the position into 0..duration, and reports both as seek-bar values and
 * as formatted times. Seek-bar values are the milliseconds themselves, so toPosition passes
 * progress through unchanged. There is no guide program.
 */
package player.progress;

import progress.ProgressState;
import progress.ProgressListener;

import androidx.annotation.NonNull;

import playback.service.PlaybackState;

import ru.bellevio.android.iptv.common.player.MediaControllerView;
import ru.bellevio.android.iptv.common.player.PlaybackService;

import schedule.Program;

final class MovieProgressSource implements ProgressSource {

    private final PlayerState playerState;

    MovieProgressSource(PlayerState state) {
        playerState = state;
    }

    @Override
    @NonNull
    public ProgressState getInfo() {
        PlaybackService service = playerState.getService();
        PlaybackState playbackProgress = service.getPlaybackProgress();

        long duration = playbackProgress.getDuration();
        long position = playbackProgress.getPosition();
        // Example: position 125000 with duration 120000 is reported as 120000, shown as 02:00.
        if (position > duration) {
            position = duration;
        } else if (position < 0) {
            position = 0;
        }

        TimeFormatter formatter = playerState.getFormatter();
        return new ProgressState(true,
                true,
                (int) position,
                (int) duration,
                formatter.formatTime(position, false),
                formatter.formatTime(duration, false),
                "movie");
    }

    @Override
    public void updateLabel(
            final long currentPosition,
            final long newPosition,
            ProgressListener view) {
        // The label shows the signed seek distance, for example -01:00 for one minute back.
        String text = playerState.getFormatter().formatTime(newPosition - currentPosition, true);
        ((MediaControllerView) view).showSeekMessage(text);
    }

    @Override
    public long toPosition(int progress) {
        return progress;
    }

    @Override
    public Program getProgram() {
        return null;
    }

    @Override
    public boolean isActive() {
        // Active only after a started event and while playback is not paused.
        return playerState.isStarted() && !playerState.isPaused();
    }

}

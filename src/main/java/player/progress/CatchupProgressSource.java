/*
 * Progress for catchup playback. The stream position is added to the guide time where catchup
 * started, which gives an absolute guide time. The program airing at that moment is looked up, and
 * progress is reported as the offset within that program, along with its start and end times. With
 * no program found, live info is returned if the player is seekable, otherwise the empty state.
 * Seek labels show the signed seek distance.
 */
package player.progress;

import progress.ProgressState;
import progress.ProgressListener;

import android.content.Context;

import androidx.annotation.NonNull;

import app.catchup.CatchupOptions;
import app.epg.ChannelProgress;

import com.secuoia.player.R;

import guide.ChannelCurrentProgram;

import java.util.Date;

import ru.bellevio.android.iptv.common.player.MediaControllerView;
import ru.bellevio.android.iptv.common.player.PlaybackService;

import schedule.Program;

public final class CatchupProgressSource extends BaseProgressSource {
    public CatchupProgressSource(@NonNull final PlayerState state) {
        super(state);
    }

    @Override
    public void updateLabel(final long currentPosition,
                            final long newPosition,
                            ProgressListener view) {
        // The label shows how far the seek moves, for example +00:30 for thirty seconds forward.
        String text = state.getFormatter().formatTime(newPosition - currentPosition, true);
        ((MediaControllerView) view).showSeekMessage(text);
    }

    @NonNull
    @Override
    public ProgressState getInfo() {
        Program program = getProgram();
        PlaybackService service = state.getService();
        if (program != null) {
            long playbackPos = service.getPlaybackProgress().getPosition();
            // A negative position reported by the service is treated as the stream start.
            if (playbackPos < 0)
                playbackPos = 0;

            ChannelCurrentProgram schedule = state.getSchedule();

            CatchupOptions catchupOptions = schedule.getStartingCatchupOptions();

            // Absolute guide time: the catchup start time plus the time played so far.
            long tvgPos = catchupOptions.getPositionTime() + playbackPos;
            // The duration is one second shorter than the program, so a 3600000 ms program gives
            // 3599000.
            int duration = (int) (program.getEndTime() - 1000L -
                    program.getStartTime());
            // Progress is capped at that duration; a guide time before the program start gives a
            // negative value.
            int progress = Math.min((int) (tvgPos - program.getStartTime()), duration);

            // Only used for the debug text below.
            ChannelProgress channelProgress = schedule.seekTo(tvgPos);

            ProgressState info;
            final String debug;
            if (state.isPaused()) {
                debug = "tvg seek program="
                        + program.getTitle()
                        + " now=" + new Date(tvgPos);
            } else {
                debug = "tvg !seek"
                        + ", tvg.start="
                        + new Date(catchupOptions.getProgram().getStartTime())
                        + " tvg.pos="
                        + new Date(catchupOptions.getPositionTime())
                        + " tvg.progress="
                        + channelProgress.getProgress();
            }

            final String debug2;
            // Programs whose title equals the placeholder no-title string are marked "fake" in the
            // debug text.
            if (isNoTitle(state.getContext(), program))
                debug2 = "fake " + debug;
            else
                debug2 = debug;

            // The second flag re-runs getProgram, which repeats the lookup against the service's
            // current position.
            info = new ProgressState(true,
                    getProgram() != null,
                    progress,
                    duration,
                    timeFormat.format(new Date(program.getStartTime())),
                    timeFormat.format(new Date(program.getEndTime())),
                    "catchup progress updater: playbackPos=" + playbackPos + "-> progress=" + progress
                            + ": " + debug2);

            return info;
        } else {
            if (state.isSeekable())
                return new LiveProgressSource(state).getInfo();
        }

        return ProgressSource.EMPTY;
    }

    public static boolean isNoTitle(Context context, final Program program) {
        return context.getString(R.string.program_no_title).equals(program.getTitle());
    }

    /**
     * Uses the same lookup as getInfo: catchup start plus the clamped position gives the guide
     * time, and the schedule's program at that time is returned. It reads the schedule and its
     * starting catchup options without a null check.
     */
    @Override
    public Program getProgram() {
        PlaybackService service = state.getService();
        long playbackTime = service.getPlaybackProgress().getPosition();
        if (playbackTime < 0)
            playbackTime = 0;

        ChannelCurrentProgram channelProgram = state.getSchedule();
        CatchupOptions catchupOptions = channelProgram.getStartingCatchupOptions();

        return channelProgram
                .seekTo(catchupOptions.getPositionTime() + playbackTime)
                .getProgram();
    }

    @Override
    public boolean isActive() {
        // Progress advances only while playback is not paused.
        return !state.isPaused();
    }
}

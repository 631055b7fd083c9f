/*
 * Drives the seek bar from playback events. Relevant events re-choose a progress source (none,
 * catchup, movie or live) from the service, channel, schedule and flags in PlayerState. When the
 * chosen source is active, a view refresh is posted on the handler. Seeks pass a seek-bar value
 * through the current source to get a stream position, start the player's seek and show a label.
 */
package player.progress;

import progress.ProgressState;
import progress.ProgressListener;

import android.content.Context;
import android.os.Handler;
import android.widget.SeekBar;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import app.catchup.CatchupOptions;
import app.epg.TvgManager;

import guide.ChannelCurrentProgram;

import ru.bellevio.android.iptv.common.player.BasePlayer;
import ru.bellevio.android.iptv.common.player.MediaControllerView;
import ru.bellevio.android.iptv.common.player.PlaybackService;

import schedule.Program;

public final class ProgressController implements events.PlaybackListener {
    /**
     * Starts as the empty source, so calls made before any event show the empty state.
     */
    private ProgressSource source = new NoProgressSource();
    private final TvgManager.Scheduler callbacks;
    private final Handler handler;
    private final ProgressListener view;
    private final PlayerState state;

    public ProgressController(@NonNull TvgManager.Scheduler callbacks,
                              @NonNull ProgressListener view,
                              @NonNull Handler handler) {
        this.callbacks = callbacks;
        this.view = view;
        this.handler = handler;
        this.state = new PlayerState(new LocalStateFactory(), callbacks);
    }

    /**
     * Checks run in order: no service or no channel gives the empty source. A schedule whose
     * catchup options the player can start gives the catchup source, which takes priority over the
     * movie source. A service that is not playing gives the movie source. Otherwise the live
     * source is used if seekable, and the empty source if not.
     */
    private ProgressSource selectSource() {
        PlayerState state = this.state;

        PlaybackService service = state.getService();

        if (service == null)
            return new NoProgressSource();

        if (service.getCurrentChannel() == null)
            return new NoProgressSource();

        ChannelCurrentProgram channelCurrentProgram = state.getSchedule();

        if (channelCurrentProgram != null) {
            CatchupOptions catchupOptions = channelCurrentProgram.getStartingCatchupOptions();
            if (service.getPlayer().isStartable(catchupOptions))
                return new CatchupProgressSource(state);
        }

        if (!service.getPlaybackProgress().isPlaying())
            return new MovieProgressSource(state);

        return state.isSeekable()
                ? new LiveProgressSource(state)
                : new NoProgressSource();
    }

    @Deprecated
    public int clampSeekProgress(final SeekBar seekBar, int progress,
            long duration) {

        // If the program start plus progress passes duration, progress is cut and written back to
        // the bar. Example: start 1000, duration 5000, progress 4500 gives 4000.
        Program program = source.getProgram();
        if (program != null) {
            if (program.getStartTime() + progress > duration) {
                progress = (int) (duration - program.getStartTime());
                seekBar.setProgress(progress);
            }
        }
        return progress;
    }

    @Override
    public void onStateChanged(events.PlayerState event) {
        // Cases are the ordinals of the playback events.
        switch (event.ordinal()) {
            case 3:
            case 4:
                // These events mark playback as started, then refresh the view.
                state.setStarted(true);
                break;

            case 6:
            case 9:
            case 14:
                // The source is chosen before the flags are cleared, so this choice still sees the
                // old seekable state. The posted refreshSource selects again after the flags are
                // cleared.
                source = selectSource();

                if (source.isActive())
                    handler.post(() -> refreshSource(this));

                state.setSeekable(false);
                state.setStarted(false);
                state.setPosition(0);
                break;

            case 10:
            case 11:
                state.setSeekable(true);
                // The current scheduler time becomes the live source's reference for elapsed time.
                state.setPosition(callbacks.getCurrentTime());
                break;

            case 13:
                // Changes no state but still refreshes the view.
                break;

            case 17:
                state.setPaused(true);
                // Pause and resume only flip the flag and skip the refresh.
                return;

            case 18:
                state.setPaused(false);
                return;

            default:
                return;
        }

        refreshViewAsync();
    }

    public static int refreshView(ProgressController controller) {
        // Uses the source as it is, without selecting a new one.
        ProgressState info = controller.source.getInfo();
        ((MediaControllerView) controller.view).updateProgress(info);
        return info.progress;
    }

    public static void refreshSource(ProgressController controller) {
        controller.source = controller.selectSource();
        controller.updateViewNow();
    }

    private void refreshViewAsync() {
        // The source is selected on the caller's thread, and only the view update is posted.
        source = selectSource();

        if (source.isActive())
            handler.post(() -> refreshView(this));
    }

    @Deprecated
    public Program getCurrentProgram() {
        return source.getProgram();
    }

    @MainThread
    public void seekTo(int progress, long waitTime) {
        PlaybackService service = state.getService();

        if (service == null)
            return;

        // Reselects and redraws first, so that toPosition uses the source for the current state.
        updateProgress();

        long newPosition = source.toPosition(progress);
        BasePlayer.SeekState seekState = service.getPlayer().startSeek(newPosition, waitTime);
        // When the player returns no seek state, no label is shown.
        if (seekState != null) {
            source.updateLabel(seekState.getStartPosition(), newPosition, view);
        }
    }

    private int updateViewNow() {
        int progress = 0;
        // An inactive source leaves the view as it is, and the method returns 0.
        if (source.isActive()) {
            ProgressState info = source.getInfo();
            ((MediaControllerView) view).updateProgress(info);
            progress = info.progress;
        }
        return progress;
    }

    @MainThread
    public long updateProgress() {
        source = selectSource();
        return updateViewNow();
    }

    public void setSchedule(ChannelCurrentProgram channelCurrentProgram) {
        state.setSchedule(channelCurrentProgram);
        // A new schedule can switch the controller to the catchup source.
        refreshViewAsync();
    }

    public void attach(Context context, PlaybackService service) {
        state.attach(context, service);
    }

    public void pause() {
        state.setPaused(true);
    }
}

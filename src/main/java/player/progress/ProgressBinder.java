/*
 * Connects a ProgressController to the app. attach registers the controller as a playback listener
 * once the service is available, and observes the current channel and current program holders;
 * detach removes the same registrations. A channel change that carries catchup options replaces
 * the schedule with one built from that single catchup program. Observers are kept in fields so
 * the instances passed to remove are the ones that were added.
 */
package player.progress;

import progress.ProgressListener;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;
import androidx.fragment.app.FragmentActivity;

import app.catchup.CatchupOptions;
import app.epg.PreloadedChannelProgress;
import app.epg.TvgManager;
import app.playback2.PlaybackTarget;

import guide.ChannelCurrentProgram;

import java.util.Collections;

import ru.bellevio.android.iptv.common.CurrentProgramManager;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;

public final class ProgressBinder {

    private final FragmentActivity activity;
    private final ProgressController progress;
    private final Observer<ChannelCurrentProgram> listener;
    private final Observer<PlaybackTarget> serviceListener;

    public ProgressBinder(FragmentActivity activity, ProgressListener view) {
        this.activity = activity;

        // The controller posts its view refreshes to the main thread through this handler.
        progress = new ProgressController(TvgManager.DEFAULT_SCHEDULER, view, new Handler(Looper.getMainLooper()));
        // Kept as one instance so removeObserver receives the exact object that was passed to
        // addObserver.
        listener = progress::setSchedule;
        serviceListener = stream -> onCatchupChanged(this, stream);
    }

    public void attach() {
        // The callback may run after attach returns. The service is passed as both the context and
        // the service.
        PlaybackServiceConnector.whenAvailable(activity, service -> onServiceConnected(this, service));

        CurrentProgramManager manager = CurrentProgramManager.getInstance();
        manager.getChannelHolder().addObserver(this.serviceListener);
        manager.getProgramHolder().addObserver(listener);
    }

    public ProgressController getProgress() {
        return progress;
    }

    public void detach() {
        // Unregistering also waits until the service is available.
        PlaybackServiceConnector.whenAvailable(activity,
                s -> removeProgressListener(this, s));

        CurrentProgramManager manager = CurrentProgramManager.getInstance();
        manager.getChannelHolder().removeObserver(serviceListener);
        manager.getProgramHolder().removeObserver(listener);
    }

    public static void onServiceConnected(ProgressBinder binder, PlaybackService service) {
        service.addPlaybackListener(binder.progress);
        binder.progress.attach(service, service);
    }

    public static void onCatchupChanged(ProgressBinder binder, PlaybackTarget stream) {
        // A null stream, or a stream without catchup options, leaves the current schedule
        // unchanged.
        if (stream != null) {
            CatchupOptions catchupOptions = stream.getRequest().getCatchupOptions();

            if (catchupOptions != null) {
                ChannelCurrentProgram currentProgram = new ChannelCurrentProgram(stream,
                        new PreloadedChannelProgress(stream.getRequest(),
                                Collections.singletonList(catchupOptions.getProgram())));

                binder.progress.setSchedule(currentProgram);
            }
        }
    }

    public static void removeProgressListener(ProgressBinder binder, PlaybackService service) {
        service.removePlaybackListener(binder.progress);
    }
}

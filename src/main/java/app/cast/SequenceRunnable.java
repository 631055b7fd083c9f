/*
 * Runs one of three actions chosen by a code: 0 stops a CastPlayer's remote media and then runs
 * the callback, 1 captures a frame through VideoSurfaceManager, and other codes run the runnable
 * and complete a Task through Dispatcher. The two-argument constructor fixes the code at 2.
 */
package app.cast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import app.player.internal.VideoSurfaceManager;
import app.tasks2.Task;
import app.tasks2.Dispatcher;

public final class SequenceRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final Runnable runnable;

    public SequenceRunnable(final Object target, final Runnable runnable, final int action) {
        this.action = action;
        this.target = target;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                final CastPlayer castPlayer = (CastPlayer) this.target;
                final Runnable callback = this.runnable;
                final RemoteMediaClient remoteMediaClient = castPlayer.remoteMediaClient;
                if (remoteMediaClient != null) {
                    remoteMediaClient.stop();
                    // The callback runs only when the result of the status request arrives, after
                    // stop has been sent.
                    remoteMediaClient.requestStatus().setResultCallback(new ForwardingCallback(callback));
                    return;
                } else {
                    // With no session the callback runs at once, so the caller of stopWithCallback
                    // is still notified.
                    callback.run();
                    return;
                }
            case 1:
                VideoSurfaceManager.captureFrame((VideoSurfaceManager) this.target, this.runnable);
                return;
            default:
                Dispatcher.runAndComplete(this.runnable, (Task) this.target);
        }
    }

    public SequenceRunnable(final Runnable runnable, final Task target) {
        this.action = 2;
        this.runnable = runnable;
        this.target = target;
    }
}

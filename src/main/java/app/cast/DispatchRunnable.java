/*
 * Runs one of three actions chosen by a code: 0 pauses a CastPlayer's remote client, 1 calls
 * MediaControllerFragment.moveClockToAppBar, and any other code calls
 * MediaControllerView.stopUpdatesIfSeekVisible. target must have the type its action expects, or
 * run throws ClassCastException.
 */
package app.cast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import ru.bellevio.android.iptv.common.player.MediaControllerFragment;
import ru.bellevio.android.iptv.common.player.MediaControllerView;

public final class DispatchRunnable implements Runnable {
    public final int action;
    public final Object target;

    @Override
    public final void run() {
        switch(this.action) {
            case 0:
                RemoteMediaClient client = ((CastPlayer)this.target).remoteMediaClient;
                // With no cast session the pause is skipped without error.
                if (client != null) {
                    client.pause();
                }
                return;
            case 1:
                MediaControllerFragment.moveClockToAppBar((MediaControllerFragment)target);
                return;
            default:
                MediaControllerView.stopUpdatesIfSeekVisible((MediaControllerView)target);
                return;
        }
    }

    public DispatchRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}

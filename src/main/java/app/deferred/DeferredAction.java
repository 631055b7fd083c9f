/*
 * Wraps a target object and an integer kind so that one Runnable can do one of four things later:
 * click a view, stop renderer discovery, lower playback volume, or report that an update file is
 * ready.
 */
package app.deferred;

import android.view.View;

import java.io.File;

import ru.bellevio.android.iptv.common.updates.UpdateService;

import chromecast.vlc.RendererConnector;
import chromecast.vlc.VlcPlayback;

public final class DeferredAction implements Runnable {

    public final int kind;

    public final Object target;

    public DeferredAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: ((View) target).performClick();
            return;

            case 1: RendererConnector.stopDiscovery((RendererConnector) target);
            return;

            case 2: VlcPlayback.decreaseVolume((VlcPlayback) target);
            return;

            // Any kind other than 0, 1 or 2 ends up here, so the target must then be a File or the
            // cast throws ClassCastException.
            default: UpdateService.notifyUpdateReady((File) target);
        }
    }
}

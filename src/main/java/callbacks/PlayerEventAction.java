package callbacks;

import android.app.Activity;

import org.videolan.libvlc.MediaPlayer;

import app.icons.IconLoaders;

import chromecast.vlc.RendererConnector;
import chromecast.vlc.VlcPlayback;

/**
 * A deferred player action. The kind selects the work and the type of the target: 1 reloads an
 * activity after storage access was granted, 3 starts
 * renderer discovery on a RendererConnector, 4 raises the volume of a VlcPlayback by one step and
 * 5 pauses a libVLC MediaPlayer.
 */
public final class PlayerEventAction implements Runnable {
    public final Object target;
    public final int kind;

    public PlayerEventAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // Storage access was granted: icons stored on the device can load now.
                IconLoaders.clearIconMap();
                ((Activity) target).recreate();
                break;
            case 3:
                RendererConnector.startDiscovery((RendererConnector) target);
                break;
            case 4:
                VlcPlayback.increaseVolume((VlcPlayback) target);
                break;
            case 5:
                ((MediaPlayer) target).pause();
                break;
        }
    }
}

/*
 * Defers a call to MediaControllerView.loadAudioTracks, passing the view and the visible flag that
 * were captured at construction.
 */
package app.player.internal;

import ru.bellevio.android.iptv.common.player.MediaControllerView;

public final class MediaControllerUpdate implements Runnable {
    public final MediaControllerView view;
    public final boolean visible;

    public MediaControllerUpdate(MediaControllerView mediaControllerView, boolean visible) {
        this.view = mediaControllerView;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaControllerView.loadAudioTracks(this.view, this.visible);
    }
}

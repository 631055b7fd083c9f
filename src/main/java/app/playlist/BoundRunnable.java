/*
 * Runnable that carries two targets and, by type, pairs them in one of four ways: posting the
 * playlist-type step onto the UI thread, releasing a VLC player, posting a runnable through a
 * ChannelRepository, or forwarding one Task to another. Both targets are cast inside run(), so
 * their types must match the chosen type.
 */
package app.playlist;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import org.videolan.libvlc.MediaPlayer;

import app.tasks2.Dispatcher;
import app.tasks2.Task;
import chromecast.vlc.VlcPlayback;
import player.listeners.ChannelRepository;

public final class BoundRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public BoundRunnable(Object obj, Object other, int i) {
        this.type = i;
        this.first = obj;
        this.second = other;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                AddPlaylistFragment addPlaylistFragment = (AddPlaylistFragment) this.first;
                FragmentActivity fragmentActivity = (FragmentActivity) this.second;
                int i = AddPlaylistFragment.DEFAULT_POSITION;
                // Fails with NullPointerException here, on the calling thread, rather than later
                // inside the posted UI action.
                Objects.requireNonNull(addPlaylistFragment);
                fragmentActivity.runOnUiThread(new DeferredAction(addPlaylistFragment, 0));
                break;
            }
            case 1: {
                VlcPlayback.releasePlayerAndReset(((VlcPlayback) this.first), ((MediaPlayer) this.second));
                break;
            }
            case 2: {
                ChannelRepository.postAction(((ChannelRepository) this.first), ((Runnable) this.second));
                break;
            }
            // Every type other than 0, 1 and 2 lands here.
            default: {
                Dispatcher.forwardTo((Task) this.first, ((Task) this.second));
                break;
            }
        }
    }
}

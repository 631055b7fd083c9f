/*
 * Runnable that runs one UI step on its target, chosen by type. The steps show an add-playlist
 * fragment's media-type step, end a cast session, show the channel list, refresh a progress
 * source, or, for any type outside 0 to 3, report a finished reorder. UiConsumer posts type 0
 * through runOnUiThread.
 */
package app.playlist;

import ru.bellevio.android.iptv.common.player.MediaControllerChannelsFragment;

import app.cast.CastMediaController;
import app.recycler.ReorderableAdapter;
import player.progress.ProgressController;

public final class MainThreadAction implements Runnable {
    public final int type;
    public final Object target;

    public MainThreadAction(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.type;
        if (i == 0) {
            AddPlaylistFragment.showMediaType((AddPlaylistFragment) this.target);
        } else if (i == 1) {
            CastMediaController.onSessionEnded((CastMediaController) this.target);
        } else if (i != 2) {
            if (i != 3) {
                ((ReorderableAdapter.ReorderListener) this.target).onReorderDone();
            } else {
                ProgressController.refreshSource((ProgressController) this.target);
            }
        } else {
            MediaControllerChannelsFragment.showChannelList(
                    (MediaControllerChannelsFragment) this.target);
        }
    }
}

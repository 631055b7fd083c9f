/*
 * Runnable that, by type, shows the playlist-type step of an add-playlist fragment, focuses a
 * channels activity's spinner, or starts a detail fragment's entrance transition. BoundRunnable
 * posts type 0 to the UI thread.
 */
package app.playlist;

import ru.bellevio.android.iptv.common.NavigationChannelsActivity;
import ru.bellevio.android.iptv.common.leanback.DetailFragment;

public final class DeferredAction implements Runnable {
  public final int type;
  public final Object target;

  public DeferredAction(Object obj, int i) {
    this.type = i;
    this.target = obj;
  }

  @Override
  public final void run() {
    switch (this.type) {
      case 0: {
        AddPlaylistFragment.showPlaylistType(((AddPlaylistFragment) this.target));
        break;
      }
      case 1: {
        NavigationChannelsActivity.focusSpinner(((NavigationChannelsActivity) this.target));
        break;
      }
      default: {
        ((DetailFragment) this.target).startEntranceTransition();
        break;
      }
    }
  }
}

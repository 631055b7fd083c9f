/*
 * Click listener that, by type, saves the name in a playlist-name dialog, forwards the click to
 * the activity's add-menu view, or turns off manual sorting on a reorderable adapter.
 */
package app.playlist;

import android.app.Activity;
import android.view.View;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.PlaylistsFragment;
import app.recycler.ReorderableAdapter;

public final class ButtonClickListener implements View.OnClickListener {
  public final int type;
  public final Object target;

  public ButtonClickListener(Object obj, int i) {
    this.type = i;
    this.target = obj;
  }

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 0: {
        PlaylistNameDialog.savePlaylist(((PlaylistNameDialog) this.target));
        break;
      }
      case 1: {
        PlaylistsFragment playlistsFragment = (PlaylistsFragment) this.target;
        int i = PlaylistsFragment.NONE;
        Activity activity = playlistsFragment.getActivity();
        // getActivity() is null while the fragment is detached, and the forwarded click is then
        // dropped.
        if (activity != null) {
          activity.findViewById(R.id.menu_add).performClick();
        }
        break;
      }
      default: {
        ((ReorderableAdapter) this.target).disableManualSort();
        break;
      }
    }
  }
}

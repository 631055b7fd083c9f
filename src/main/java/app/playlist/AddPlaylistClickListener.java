/*
 * Routes a click to one of two behaviours, chosen by the integer given at construction. Kind 0
 * treats the held fragment as an AddPlaylistFragment and pops up a two-item menu anchored on the
 * clicked view. Any other kind treats the fragment as a PlaylistsFragment and shows a dialog that
 * the application object creates. The fragment's real type must match the kind, because each
 * branch casts it.
 */
package app.playlist;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

import java.util.Objects;

import ru.bellevio.android.iptv.PlaylistsFragment;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.util.DialogUtils;

public final class AddPlaylistClickListener implements View.OnClickListener {

    /**
     * Fixed at construction: 0 opens the popup and every other value opens the dialog.
     */
    public final int kind;
    public final Fragment fragment;

    public AddPlaylistClickListener(Fragment fragment, int action) {
        this.kind = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.showAddPlaylistPopup((AddPlaylistFragment) this.fragment, view);
                break;
            default:
                this.showApplicationDialog((PlaylistsFragment) this.fragment, view);
                break;
        }
    }

    private void showAddPlaylistPopup(AddPlaylistFragment addPlaylistFragment, View anchor) {
        Objects.requireNonNull(addPlaylistFragment);
        Context context = anchor.getContext();
        PopupMenu popup = new PopupMenu(context, anchor);
        Menu menu = popup.getMenu();
        // Item ids 0 and 1 are what tell the receiving listener which entry was picked; the group
        // and order are left at defaults.
        menu.add(Menu.NONE, 0, 0, R.string.playlist);
        menu.add(Menu.NONE, 1, 0, R.string.media);

        // The fragment and selector 0 go to ActionDispatcher, which receives the menu item clicks.
        ActionDispatcher dispatcher = new ActionDispatcher(addPlaylistFragment, 0);
        popup.setOnMenuItemClickListener(dispatcher);
        popup.show();
    }

    private void showApplicationDialog(PlaylistsFragment playlistsFragment, View view) {
        // The dialog comes from the IptvApplication of the fragment's activity, so the fragment
        // must be attached when this runs.
        DialogFragment dialog = IptvApplication.fromActivity(playlistsFragment.requireActivity()).createDialog();
        DialogUtils.showDialog(playlistsFragment.getFragmentManager(), dialog);
    }
}

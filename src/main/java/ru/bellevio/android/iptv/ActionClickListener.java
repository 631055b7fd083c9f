/*
 * One listener type serving three different click actions, each of which casts the stored target
 * to the type that action expects.
 */
package ru.bellevio.android.iptv;

import android.view.View;

import androidx.fragment.app.Fragment;

import ru.bellevio.android.iptv.common.NavigationChannelsActivity;
import ru.bellevio.android.iptv.common.util.PermissionHelper;

/**
 * Click listener that runs one of several actions on its target, chosen by the action index.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ActionClickListener(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        // Action 0 expects a PlaylistsFragment and forwards to the primary playlist action of its
        // hosting PlaylistsActivity. Action 1 expects a NavigationChannelsActivity and toggles its
        // playlist drawer. Any other value expects a PermissionHelper and requests permissions. A
        // target of the wrong type throws ClassCastException.
        switch (action) {
            case 0: {
                final Fragment fragment = (PlaylistsFragment) target;
                int debug = PlaylistsFragment.DEBUG;
                ((PlaylistsActivity) fragment.requireActivity()).playlistActions.onPrimaryClick();
                break;
            }

            case 1:
                NavigationChannelsActivity.toggleDrawerPlaylists(
                        (NavigationChannelsActivity) target);
                break;

            default:
                ((PermissionHelper)target).requestPermissions();
        }
    }
}

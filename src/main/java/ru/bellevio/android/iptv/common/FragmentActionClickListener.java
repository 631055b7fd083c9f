/*
 * View click listener whose action is picked by the kind given at construction. Kind 0 shows the
 * categories list and kind 1 toggles channels on a MediaControllerChannelsFragment. Kind 2 shows
 * the next channel on a MediaControllerFragment. Any other kind clicks the activity's add-menu
 * view.
 */
package ru.bellevio.android.iptv.common;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.player.MediaControllerChannelsFragment;
import ru.bellevio.android.iptv.common.player.MediaControllerFragment;

public final class FragmentActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentActionClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        switch (kind) {
            case 0:
                MediaControllerChannelsFragment.showCategoriesList((MediaControllerChannelsFragment)fragment); return;
            case 1:
                MediaControllerChannelsFragment.toggleChannels((MediaControllerChannelsFragment)fragment); return;
            case 2:
                MediaControllerFragment.showNextChannel((MediaControllerFragment)fragment); return;
            default:
                // Throws if the activity has no view with that id, because findViewById then
                // returns null.
                fragment.requireActivity().findViewById(R.id.menu_add).performClick();
        }
    }
}

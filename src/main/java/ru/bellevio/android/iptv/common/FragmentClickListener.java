/*
 * Click handler that switches on type. Type 0 starts the export of an ExportConfigFragment, type 1
 * toggles the more layout of a PlaylistDialogFragment, and any other value clicks the add menu
 * item in a UdpProxiesFragment's activity.
 */
package ru.bellevio.android.iptv.common;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

import app.tornetra.UdpProxiesFragment;

public final class FragmentClickListener implements View.OnClickListener {
    public final int type;
    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0 -> {
                ExportConfigFragment f = (ExportConfigFragment) fragment;
                ExportConfigFragment.startExport(f);
            }
            case 1 -> {
                PlaylistDialogFragment f = (PlaylistDialogFragment) fragment;
                PlaylistDialogFragment.toggleMoreLayout(f);
            }
            default -> {
                UdpProxiesFragment f = (UdpProxiesFragment) fragment;
                // Reuses the menu_add click handling; getActivity is non-null only while the
                // fragment is attached.
                f.getActivity().findViewById(R.id.menu_add).performClick();
            }
        }
    }
}

/*
 * Click handler that switches on an integer type. Type 0 treats item as an
 * AbstractChannelsActivity and opens its playlists. Any other type treats item as a
 * PlaylistAdapter and shows its popup menu anchored to the clicked view.
 */
package ru.bellevio.android.iptv.common;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object item;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0 -> {
                AbstractChannelsActivity activity = (AbstractChannelsActivity) item;
                activity.openPlaylists();
            }
            default -> PlaylistsFragment.PlaylistAdapter.showPopupMenu((PlaylistsFragment.PlaylistAdapter) item, view);
        }
    }

    public ActionClickListener(Object object, int type) {
        this.type = type;
        this.item = object;
    }
}

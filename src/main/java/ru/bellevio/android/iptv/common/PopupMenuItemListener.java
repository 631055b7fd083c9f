/*
 * Popup menu listener that keeps a playlist row's adapter, position and id. It hands each chosen
 * item, together with them, to the adapter's outer handleContextItem and returns that call's
 * result as whether the click was consumed.
 */
package ru.bellevio.android.iptv.common;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final PlaylistsFragment.PlaylistAdapter owner;
    public final int position;
    public final long id;

    public PopupMenuItemListener(PlaylistsFragment.PlaylistAdapter owner, int position, long id) {
        this.owner = owner;
        this.position = position;
        this.id = id;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        PlaylistsFragment.PlaylistAdapter adapter = owner;
        int pos = position;
        long i = id;
        return adapter.outer.handleContextItem(menuItem, pos, i);
    }
}

/*
 * Routes a popup menu choice to the fragment's onItemMenuSelected, using the position and item id
 * captured when the popup opened; that method rejects the choice if the row no longer has that id.
 */
package app.epg;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final EpgSourcesFragment.SourcesAdapter adapter;
    public final int position;
    public final long itemId;

    public MenuItemClickListener(EpgSourcesFragment.SourcesAdapter adapter, int position, long itemId) {
        this.adapter = adapter;
        this.position = position;
        this.itemId = itemId;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        var adapter = this.adapter;
        return adapter.fragment.onItemMenuSelected(item, position, itemId);
    }
}

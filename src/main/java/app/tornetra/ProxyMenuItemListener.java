/*
 * Routes a click in a proxy row's popup menu to UdpProxiesFragment.handleMenuItem. It passes the
 * position and proxy id captured when the popup opened, so the fragment can check that the row
 * still holds that proxy.
 */
package app.tornetra;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public final class ProxyMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final UdpProxiesFragment.ProxyAdapter adapter;
    public final int position;
    public final long id;

    public ProxyMenuItemListener(UdpProxiesFragment.ProxyAdapter adapter, int position, long id) {
        this.adapter = adapter;
        this.position = position;
        this.id = id;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return adapter.fragment.handleMenuItem(item, position, id);
    }
}

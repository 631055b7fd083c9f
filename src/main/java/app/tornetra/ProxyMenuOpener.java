/*
 * Opens the edit/delete popup when a proxy row's menu image is tapped. It reads the row position
 * and proxy id at that moment and hands both to ProxyMenuItemListener.
 */
package app.tornetra;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

public final class ProxyMenuOpener implements View.OnClickListener {
    public final UdpProxiesFragment.ProxyAdapter adapter;

    public ProxyMenuOpener(UdpProxiesFragment.ProxyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Context context = v.getContext();

        PopupMenu popup = new PopupMenu(context, v);
        Menu menu = popup.getMenu();

        adapter.fragment.populateMenu(menu);

        // The tag must be an Integer. ProxyAdapter.getView resets it on every bind, so recycled
        // rows report their current position.
        int position = (Integer) v.getTag();
        long id = adapter.getItemId(position);

        popup.setOnMenuItemClickListener(new ProxyMenuItemListener(adapter, position, id));
        popup.show();
    }

}

/*
 * Opens the popup menu for a source row's menu icon. The icon's tag holds the adapter position set
 * by getView, and the fragment's populateItemMenu fills the menu for that position. The item id
 * read now travels with the position to MenuItemClickListener, so the chosen action can be
 * rejected if that row changed meanwhile.
 */
package app.epg;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import java.util.Objects;

public final class MenuButtonClickListener implements View.OnClickListener {
    public final EpgSourcesFragment.SourcesAdapter adapter;

    public MenuButtonClickListener(EpgSourcesFragment.SourcesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        var adapter = this.adapter;
        Objects.requireNonNull(adapter);
        var view2 = view;
        var context = view2.getContext();
        var popupMenu = new PopupMenu(context, view2);
        var menu = popupMenu.getMenu();
        int position = (Integer) view2.getTag();
        var fragment1 = adapter.fragment;
        Menu menu2 = menu;
        fragment1.populateItemMenu(menu2, position);
        long itemId = adapter.getItemId(position);
        var onMenuItemClickListener = new MenuItemClickListener(adapter, position, itemId);
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
        popupMenu.show();
    }
}

/*
 * Function with two modes. Mode 0 hands a category selection to
 * CategoryViewModel.observeCategories together with the owning view model. Any other mode returns
 * the owning menu item's id, boxed as an Integer.
 */
package app.channel.dao;

import android.view.MenuItem;

import androidx.arch.core.util.Function;

import ru.bellevio.android.iptv.common.player.BasePlayer;

public final class MenuItemIdFunction implements Function {

    public final int mode;
    public final Object owner;

    public MenuItemIdFunction(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public Object apply(Object o) {
        switch (mode) {
            case 0:
                return CategoryViewModel.observeCategories(
                        (CategoryViewModel) this.owner,
                        (CategoryViewModel.CategorySelection) o);
            default:
                MenuItem menuItem = (MenuItem) this.owner;
                BasePlayer.Tracks tracks = (BasePlayer.Tracks) o;
                // The result depends only on the menu item fixed at construction, not on the
                // tracks passed in.
                return menuItem.getItemId();
        }
    }
}

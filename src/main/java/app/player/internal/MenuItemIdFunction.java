/*
 * Casts its Tracks input but otherwise ignores it, and returns the item id of the MenuItem
 * captured at construction, boxed as an Integer.
 */
package app.player.internal;

import android.view.MenuItem;

import androidx.arch.core.util.Function;

import ru.bellevio.android.iptv.common.player.BasePlayer;
import ru.bellevio.android.iptv.common.player.VideoActivity;

public final class MenuItemIdFunction implements Function {
    public final MenuItem menuItem;

    public MenuItemIdFunction(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        MenuItem menuItem = this.menuItem;
        // A non-null value of any other type throws ClassCastException here.
        BasePlayer.Tracks tracks = (BasePlayer.Tracks) obj;
        int i = VideoActivity.DEFAULT_FLAG;
        return Integer.valueOf(menuItem.getItemId());
    }
}
